// Backend stand-in (the app's server is not available): PK. A seat battle (module vivalive-activity:
// createPkGame, vote, queryPkInfo, queryPkSupporters) sets two users on a room's seats against each
// other, scored by votes or by the coins of the gifts sent to them, pushed to everyone in the room as
// it goes (3107 start, 3108 score, 3109 end). A room-versus-room PK (module vivalive-voice-room) starts
// from an invitation that the other room's owner accepts or refuses (2324 invite, 2325 refused) or
// from a random match; it is scored by the coins of the gifts sent in each room (2321 start, 2323
// score, 2322 end, then the punishment time) and pushed to both rooms. Settings under the seed's "pk".
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

final class PkMethods {

    // codes the app reacts to
    static final int BATTLE_RUNNING = 3015064;
    static final int LEFT_SEAT = 3015065;
    static final int BATTLE_OVER = 3015067;
    static final int IN_ROOM_PK = 103041068;
    static final int INVITE_GONE = 103041073;
    static final int REFUSED = 3015066;

    /** A seat battle: two users, their scores and who supported each. */
    private static final class Battle {
        int pkId;
        String roomId;
        String creator;
        int channel;
        long endAt;
        boolean ended;
        final String[] users = new String[2];
        final long[] poll = new long[2];
        final Map<String, String> votes = new HashMap<>();
        final List<Map<String, Long>> support = List.of(new LinkedHashMap<>(), new LinkedHashMap<>());
    }

    /** An invitation from one room to another, or a room waiting for a random match (to null). */
    private static final class Invite {
        long id;
        String from;
        String to;
        String inviter;
        long fireDuration;
        int pkMode;
        long expireAt;
    }

    /** A room-versus-room PK: the launching room first; state 20 running, 30 punishment. */
    private static final class RoomPk {
        long pkId;
        final String[] rooms = new String[2];
        int pkMode;
        long fireDuration;
        int state;
        long stateEndsAt;
        final long[] poll = new long[2];
        final List<Map<String, Long>> records = List.of(new LinkedHashMap<>(), new LinkedHashMap<>());
    }

    private final Api api;
    private final JsonObject settings;
    private final ScheduledExecutorService clock = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "backend-pk");
        t.setDaemon(true);
        return t;
    });
    private final Map<Integer, Battle> battles = new HashMap<>();
    private final Map<Long, Invite> invites = new LinkedHashMap<>();
    private final Map<String, RoomPk> roomPks = new HashMap<>();
    private long nextId = 1;

    PkMethods(Api api) {
        this.api = api;
        this.settings = api.store.seed.getAsJsonObject("pk");
        api.store.onSend(this::onSend);
        api.methods.put("createPkGame", this::createPkGame);
        api.methods.put("vote", this::vote);
        api.methods.put("vivalive-activity/queryPkInfo", this::queryBattle);
        api.methods.put("vivalive-activity/queryPkSupporters", this::battleSupporters);
        api.methods.put("queryRoomPkTimeOption", this::queryRoomPkTimeOption);
        api.methods.put("queryFreeRooms", this::queryFreeRooms);
        api.methods.put("invite", this::invite);
        api.methods.put("inviteCancel", this::inviteCancel);
        api.methods.put("queryInviteMsg", this::queryInviteMsg);
        api.methods.put("inviteHandle", this::inviteHandle);
        api.methods.put("initMatch", this::initMatch);
        api.methods.put("cancelPkMatch", this::cancelPkMatch);
        api.methods.put("queryPendingInfo", this::queryPendingInfo);
        api.methods.put("vivalive-voice-room/queryPkInfo", this::queryRoomPk);
        api.methods.put("vivalive-voice-room/queryPkSupporters", this::roomPkSupporters);
    }

    // ---- seat battles

    /** Two users on the room's seats go into battle: channel 0 by votes, 1 by gift coins. */
    private JsonElement createPkGame(Api.Call call) throws ApiError {
        String caller = api.caller(call).get("userId").getAsString();
        Battle battle = new Battle();
        synchronized (this) {
            battle.roomId = call.str("roomId");
            Battle running = running(battle.roomId);
            if (running != null) {
                throw new ApiError(BATTLE_RUNNING, "a PK is going on in this room");
            }
            JsonArray users = call.business.getAsJsonArray("users");
            List<String> seated = api.rooms.seated(battle.roomId);
            for (int i = 0; i < 2; i++) {
                battle.users[i] = users == null || users.size() != 2 ? null : Api.str(users.get(i).getAsJsonObject(), "userId");
                if (!seated.contains(battle.users[i])) {
                    throw new ApiError(LEFT_SEAT, "the user is not on a seat");
                }
            }
            battle.pkId = (int) nextId++;
            battle.creator = caller;
            battle.channel = call.num("channel", 0);
            battle.endAt = System.currentTimeMillis() + call.num("durationTime", 15) * 1000L;
            battles.put(battle.pkId, battle);
        }
        clock.schedule(() -> endBattle(battle), battle.endAt - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
        pushBattle(battle, 3107);
        return battleInfo(battle, 3107, caller);
    }

    /** A vote for one side of a vote battle, once per user. */
    private JsonElement vote(Api.Call call) throws ApiError {
        String caller = api.caller(call).get("userId").getAsString();
        Battle battle;
        synchronized (this) {
            battle = battles.get(call.num("pkId", 0));
            if (battle == null || battle.ended) {
                throw new ApiError(BATTLE_OVER, "the PK is over");
            }
            JsonObject target = call.business.getAsJsonObject("targetUser");
            int side = side(battle, target == null ? null : Api.str(target, "userId"));
            if (battle.channel != 0 || side < 0 || battle.votes.containsKey(caller)) {
                throw new ApiError(REFUSED, battle.channel != 0 ? "send a gift to support" : "you have voted");
            }
            battle.votes.put(caller, battle.users[side]);
            battle.poll[side]++;
            battle.support.get(side).merge(caller, 1L, Long::sum);
        }
        pushBattle(battle, 3108);
        return battleInfo(battle, 0, caller);
    }

    /** The room's battle going on now, or none. */
    private JsonElement queryBattle(Api.Call call) throws ApiError {
        String caller = api.caller(call).get("userId").getAsString();
        synchronized (this) {
            Battle battle = running(call.str("roomId"));
            return battle == null ? JsonNull.INSTANCE : battleInfo(battle, 0, caller);
        }
    }

    /** The supporters of one side of a battle, most first, and the caller's own place. */
    private JsonElement battleSupporters(Api.Call call) throws ApiError {
        String caller = api.caller(call).get("userId").getAsString();
        synchronized (this) {
            Battle battle = battles.get(call.num("pkId", 0));
            int side = battle == null ? -1 : side(battle, call.str("pkUserId"));
            return supporters(side < 0 ? new HashMap<>() : battle.support.get(side), caller);
        }
    }

    private void endBattle(Battle battle) {
        synchronized (this) {
            if (battle.ended || !current()) {
                return;
            }
            battle.ended = true;
        }
        pushBattle(battle, 3109);
    }

    private Battle running(String roomId) {
        for (Battle battle : battles.values()) {
            if (!battle.ended && battle.roomId.equals(roomId)) {
                return battle;
            }
        }
        return null;
    }

    private static int side(Battle battle, String userId) {
        return battle.users[0].equals(userId) ? 0 : battle.users[1].equals(userId) ? 1 : -1;
    }

    /** The battle as PkInfoMessage for one viewer (whose vote it shows); sides win 1, lose 2, draw 3 at the end. */
    private synchronized JsonObject battleInfo(Battle battle, int msgType, String viewer) {
        JsonObject info = new JsonObject();
        info.addProperty("pkId", battle.pkId);
        info.addProperty("msgType", msgType);
        info.addProperty("roomId", battle.roomId);
        info.addProperty("creatorNickname", Api.str(api.store.user(battle.creator), "nickname"));
        info.addProperty("channel", battle.channel);
        info.addProperty("state", battle.ended ? 1 : 0);
        info.addProperty("remainTime", Math.max(0, (battle.endAt - System.currentTimeMillis() + 999) / 1000));
        if (battle.votes.containsKey(viewer)) {
            JsonObject voter = new JsonObject();
            voter.addProperty("userId", battle.votes.get(viewer));
            info.add("voter", voter);
        }
        JsonArray users = new JsonArray();
        for (int i = 0; i < 2; i++) {
            JsonObject user = api.store.user(battle.users[i]);
            JsonObject side = new JsonObject();
            side.addProperty("userId", battle.users[i]);
            side.add("appId", user.get("appId"));
            side.add("nickname", user.get("nickname"));
            side.add("headImg", user.get("headImg"));
            side.addProperty("poll", battle.poll[i]);
            long other = battle.poll[1 - i];
            side.addProperty("state", !battle.ended ? 0 : battle.poll[i] > other ? 1 : battle.poll[i] < other ? 2 : 3);
            side.addProperty("winGold", battle.ended && battle.channel == 2 && battle.poll[i] > other ? other : 0);
            side.add("supporters", faces(battle.support.get(i)));
            users.add(side);
        }
        info.add("users", users);
        return info;
    }

    private void pushBattle(Battle battle, int msgType) {
        for (String userId : api.rooms.online(battle.roomId)) {
            push(userId, msgType, battleInfo(battle, msgType, userId));
        }
    }

    // ---- room-versus-room PK

    /** The PK durations the server offers (ms). */
    private JsonElement queryRoomPkTimeOption(Api.Call call) throws ApiError {
        api.caller(call);
        JsonArray list = new JsonArray();
        for (JsonElement time : settings.getAsJsonArray("roomPkTimes")) {
            JsonObject option = new JsonObject();
            option.add("timeOption", time);
            list.add(option);
        }
        return list;
    }

    /** A page of the other rooms that are in no PK, the fullest first. */
    private JsonElement queryFreeRooms(Api.Call call) throws ApiError {
        api.caller(call);
        List<String> free = new ArrayList<>();
        synchronized (this) {
            for (String roomId : api.rooms.ids()) {
                if (!roomId.equals(call.str("roomId")) && !roomPks.containsKey(roomId)) {
                    free.add(roomId);
                }
            }
        }
        free.sort((a, b) -> api.rooms.online(b).size() - api.rooms.online(a).size());
        JsonArray page = new JsonArray();
        int size = call.num("pageSize", 10);
        for (int i = (call.num("pageNo", 1) - 1) * size; i >= 0 && i < Math.min(free.size(), call.num("pageNo", 1) * size); i++) {
            page.add(roomRow(free.get(i), 0));
        }
        return page;
    }

    /** The caller's room invites another room; its owner hears of it (2324). */
    private JsonElement invite(Api.Call call) throws ApiError {
        JsonObject caller = api.caller(call);
        Invite invite = new Invite();
        synchronized (this) {
            invite.from = call.str("roomId");
            invite.to = call.str("targetRoomId");
            if (roomPks.containsKey(invite.from)) {
                throw new ApiError(IN_ROOM_PK, "your room is in a PK");
            }
            if (api.rooms.info(invite.to) == null || invite.to.equals(invite.from)) {
                throw new ApiError(RoomMethods.NO_ROOM, "room does not exist");
            }
            if (roomPks.containsKey(invite.to)) {
                throw new ApiError(REFUSED, "that room is in a PK");
            }
            invite.id = nextId++;
            invite.inviter = caller.get("userId").getAsString();
            invite.fireDuration = call.business.has("fireDuration") ? call.business.get("fireDuration").getAsLong() : 0;
            invite.pkMode = call.num("pkMode", 0);
            invite.expireAt = System.currentTimeMillis() + num("inviteMs");
            invites.put(invite.id, invite);
        }
        JsonObject from = api.rooms.info(invite.from);
        JsonObject msg = new JsonObject();
        msg.addProperty("sendRoomId", invite.from);
        msg.addProperty("inviteId", invite.id);
        msg.addProperty("roomId", invite.to);
        msg.add("title", from.get("title"));
        msg.add("cover", from.get("cover"));
        msg.addProperty("fireDuration", invite.fireDuration);
        msg.addProperty("pkMode", invite.pkMode);
        msg.addProperty("showPoint", true);
        msg.add("avatar", caller.get("headImg"));
        msg.add("name", caller.get("nickname"));
        push(Api.str(api.rooms.info(invite.to), "userId"), 2324, msg);
        return inviteBean(invite);
    }

    private JsonElement inviteCancel(Api.Call call) throws ApiError {
        api.caller(call);
        synchronized (this) {
            invites.remove(call.business.has("inviteId") ? call.business.get("inviteId").getAsLong() : 0);
        }
        return JsonNull.INSTANCE;
    }

    /** A page of the invitations to the caller's room that still stand. */
    private JsonElement queryInviteMsg(Api.Call call) throws ApiError {
        api.caller(call);
        JsonArray list = new JsonArray();
        int size = call.num("pageSize", 10);
        int first = (call.num("pageNo", 1) - 1) * size;
        int index = 0;
        synchronized (this) {
            for (Invite invite : invites.values()) {
                if (call.str("roomId") != null && call.str("roomId").equals(invite.to) && invite.expireAt > System.currentTimeMillis()
                        && index++ >= first && list.size() < size) {
                    JsonObject row = roomRow(invite.from, 0);
                    row.addProperty("inviteId", invite.id);
                    list.add(row);
                }
            }
        }
        return list;
    }

    /** The invited room's owner accepts (state 1: the PK starts) or refuses (2: the inviter hears, 2325). */
    private JsonElement inviteHandle(Api.Call call) throws ApiError {
        String caller = api.caller(call).get("userId").getAsString();
        Invite invite;
        RoomPk pk;
        synchronized (this) {
            invite = invites.get(call.business.has("inviteId") ? call.business.get("inviteId").getAsLong() : 0);
            if (invite == null || invite.expireAt < System.currentTimeMillis()) {
                throw new ApiError(INVITE_GONE, "the invitation is no longer valid");
            }
            if (!caller.equals(Api.str(api.rooms.info(invite.to), "userId"))) {
                throw new ApiError(REFUSED, "only the room's owner answers an invitation");
            }
            invites.remove(invite.id);
            if (call.num("state", 1) != 1) {
                pk = null;
            } else if (roomPks.containsKey(invite.from) || roomPks.containsKey(invite.to)) {
                throw new ApiError(IN_ROOM_PK, "the room is in a PK");
            } else {
                pk = startRoomPk(invite.from, invite.to, invite.pkMode, invite.fireDuration);
            }
        }
        if (pk == null) {
            JsonObject refused = new JsonObject();
            refused.addProperty("inviteId", invite.id);
            refused.addProperty("roomId", invite.from);
            push(invite.inviter, 2325, refused);
            return JsonNull.INSTANCE;
        }
        pushRoomPk(pk, 2321);
        return roomPkInfo(pk, 2321);
    }

    /** A random match: with another room waiting, the PK starts; else the room waits. */
    private JsonElement initMatch(Api.Call call) throws ApiError {
        api.caller(call);
        String roomId = call.str("roomId");
        Invite match = new Invite();
        RoomPk pk = null;
        synchronized (this) {
            if (roomPks.containsKey(roomId)) {
                throw new ApiError(IN_ROOM_PK, "your room is in a PK");
            }
            match.id = nextId++;
            match.from = roomId;
            match.fireDuration = settings.getAsJsonArray("roomPkTimes").get(0).getAsLong();
            match.expireAt = System.currentTimeMillis() + num("inviteMs");
            for (Invite waiting : new ArrayList<>(invites.values())) {
                if (waiting.to == null && !waiting.from.equals(roomId) && waiting.expireAt > System.currentTimeMillis()) {
                    invites.remove(waiting.id);
                    pk = startRoomPk(waiting.from, roomId, 0, match.fireDuration);
                    break;
                }
            }
            if (pk == null) {
                invites.put(match.id, match);
            }
        }
        if (pk != null) {
            pushRoomPk(pk, 2321);
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("matchId", match.id);
        bean.addProperty("expireTime", match.expireAt - System.currentTimeMillis());
        bean.addProperty("pkMode", 0);
        bean.addProperty("fireDuration", match.fireDuration);
        return bean;
    }

    private JsonElement cancelPkMatch(Api.Call call) throws ApiError {
        api.caller(call);
        synchronized (this) {
            invites.values().removeIf(i -> i.to == null && i.from.equals(call.str("roomId")));
        }
        return JsonNull.INSTANCE;
    }

    /** The room's invitations out and its waiting match. */
    private JsonElement queryPendingInfo(Api.Call call) throws ApiError {
        api.caller(call);
        JsonObject pending = new JsonObject();
        JsonArray sent = new JsonArray();
        synchronized (this) {
            for (Invite invite : invites.values()) {
                if (invite.from.equals(call.str("roomId")) && invite.expireAt > System.currentTimeMillis()) {
                    if (invite.to != null) {
                        sent.add(inviteBean(invite));
                    } else {
                        pending.add("matchInfo", inviteBean(invite));
                    }
                }
            }
        }
        pending.add("inviteInfos", sent);
        return pending;
    }

    /** The caller's room's PK now, or none. */
    private JsonElement queryRoomPk(Api.Call call) throws ApiError {
        api.caller(call);
        synchronized (this) {
            RoomPk pk = roomPks.get(call.str("roomId"));
            return pk == null ? JsonNull.INSTANCE : roomPkInfo(pk, 0);
        }
    }

    /** Who sent the most to one room in its PK, and the caller's own place. */
    private JsonElement roomPkSupporters(Api.Call call) throws ApiError {
        String caller = api.caller(call).get("userId").getAsString();
        synchronized (this) {
            RoomPk pk = roomPks.get(call.str("roomId"));
            int side = pk == null ? -1 : pk.rooms[0].equals(call.str("roomId")) ? 0 : 1;
            return supporters(side < 0 ? new HashMap<>() : pk.records.get(side), caller);
        }
    }

    private RoomPk startRoomPk(String launchRoom, String otherRoom, int pkMode, long fireDuration) {
        RoomPk pk = new RoomPk();
        pk.pkId = nextId++;
        pk.rooms[0] = launchRoom;
        pk.rooms[1] = otherRoom;
        pk.pkMode = pkMode;
        pk.fireDuration = fireDuration;
        pk.state = 20;
        pk.stateEndsAt = System.currentTimeMillis() + fireDuration;
        roomPks.put(launchRoom, pk);
        roomPks.put(otherRoom, pk);
        clock.schedule(() -> endRoomPk(pk), fireDuration, TimeUnit.MILLISECONDS);
        return pk;
    }

    /** Time is up: the results (2322), then the punishment time, then the PK is over. */
    private void endRoomPk(RoomPk pk) {
        synchronized (this) {
            if (!current()) {
                return;
            }
            pk.state = 30;
            pk.stateEndsAt = System.currentTimeMillis() + num("punishMs");
        }
        pushRoomPk(pk, 2322);
        clock.schedule(() -> {
            synchronized (this) {
                roomPks.values().removeIf(p -> p == pk);
            }
        }, num("punishMs"), TimeUnit.MILLISECONDS);
    }

    /** The PK as RoomPkInfoMsg; at the end each room has won (1), lost (2) or drawn (3). */
    private synchronized JsonObject roomPkInfo(RoomPk pk, int msgType) {
        JsonObject info = new JsonObject();
        info.addProperty("pkId", pk.pkId);
        info.addProperty("msgType", msgType);
        info.addProperty("pkMode", pk.pkMode);
        info.addProperty("launchRoomId", pk.rooms[0]);
        info.addProperty("state", pk.state);
        info.addProperty("tickTime", Math.max(0, pk.stateEndsAt - System.currentTimeMillis()));
        info.addProperty("stateDuration", pk.state == 20 ? pk.fireDuration : num("punishMs"));
        info.addProperty("crossHostSwitch", 0);
        info.addProperty("cname", "pk-" + pk.pkId);
        boolean ended = pk.state != 20;
        info.addProperty("winCoins", ended && pk.pkMode != 0 ? Math.min(pk.poll[0], pk.poll[1]) : 0);
        JsonArray list = new JsonArray();
        for (int i = 0; i < 2; i++) {
            JsonObject room = api.rooms.info(pk.rooms[i]);
            JsonObject bean = new JsonObject();
            bean.addProperty("roomId", Long.parseLong(pk.rooms[i]));
            for (String key : new String[]{"title", "cover", "roomMode", "needPassword"}) {
                bean.add(key, room.get(key));
            }
            bean.add("ownerName", room.get("userName"));
            bean.addProperty("poll", pk.poll[i]);
            long other = pk.poll[1 - i];
            bean.addProperty("state", !ended ? 0 : pk.poll[i] > other ? 1 : pk.poll[i] < other ? 2 : 3);
            JsonArray records = new JsonArray();
            List<Map.Entry<String, Long>> ranked = ranked(pk.records.get(i));
            for (Map.Entry<String, Long> e : ranked) {
                JsonObject user = api.store.user(e.getKey());
                JsonObject sender = new JsonObject();
                sender.addProperty("userId", e.getKey());
                sender.add("appId", user.get("appId"));
                sender.add("nickName", user.get("nickname"));
                sender.add("headImg", user.get("headImg"));
                sender.addProperty("poll", e.getValue());
                records.add(sender);
            }
            bean.add("records", records);
            bean.add("pkSupporters", faces(pk.records.get(i)));
            list.add(bean);
        }
        info.add("roomList", list);
        return info;
    }

    private void pushRoomPk(RoomPk pk, int msgType) {
        JsonObject info = roomPkInfo(pk, msgType);
        for (String roomId : pk.rooms) {
            for (String userId : api.rooms.online(roomId)) {
                push(userId, msgType, info);
            }
        }
    }

    private JsonObject roomRow(String roomId, int state) {
        JsonObject room = api.rooms.info(roomId);
        JsonObject row = new JsonObject();
        row.addProperty("roomId", roomId);
        row.add("title", room.get("title"));
        row.add("cover", room.get("cover"));
        row.addProperty("onlineUserNum", api.rooms.online(roomId).size());
        row.addProperty("state", state);
        return row;
    }

    private static JsonObject inviteBean(Invite invite) {
        JsonObject bean = new JsonObject();
        bean.addProperty(invite.to == null ? "matchId" : "inviteId", invite.id);
        bean.addProperty("expireTime", Math.max(0, invite.expireAt - System.currentTimeMillis()));
        bean.addProperty("targetRoomId", invite.to);
        bean.addProperty("pkMode", invite.pkMode);
        bean.addProperty("fireDuration", invite.fireDuration);
        return bean;
    }

    // ---- both

    /** A gift sent in a room scores for its side: a coin battle's receiver, or the room in its PK. */
    private void onSend(JsonObject send) {
        String roomId = Api.str(send, "roomId");
        long coins = send.get("coins").getAsLong();
        Battle battle;
        RoomPk pk;
        int side;
        synchronized (this) {
            battle = running(roomId);
            side = battle == null || battle.channel == 0 ? -1 : side(battle, Api.str(send, "to"));
            if (side >= 0) {
                battle.poll[side] += coins;
                battle.support.get(side).merge(Api.str(send, "from"), coins, Long::sum);
            }
            pk = roomPks.get(roomId);
            if (pk != null && pk.state == 20) {
                int room = pk.rooms[0].equals(roomId) ? 0 : 1;
                pk.poll[room] += coins;
                pk.records.get(room).merge(Api.str(send, "from"), coins, Long::sum);
            } else {
                pk = null;
            }
        }
        if (side >= 0) {
            pushBattle(battle, 3108);
        }
        if (pk != null) {
            pushRoomPk(pk, 2323);
        }
    }

    /** SupporterDetailsBean: the supporters most first (rank, nickname, headImg, poll) and the caller's own. */
    private JsonObject supporters(Map<String, Long> support, String caller) {
        JsonArray list = new JsonArray();
        JsonObject self = null;
        List<Map.Entry<String, Long>> ranked = ranked(support);
        for (int i = 0; i < ranked.size(); i++) {
            JsonObject row = supporter(ranked.get(i).getKey(), i + 1, ranked.get(i).getValue());
            list.add(row);
            self = ranked.get(i).getKey().equals(caller) ? row : self;
        }
        JsonObject bean = new JsonObject();
        bean.add("supporters", list);
        bean.add("self", self != null ? self : supporter(caller, 0, 0));
        return bean;
    }

    private JsonObject supporter(String userId, int rank, long poll) {
        JsonObject user = api.store.user(userId);
        JsonObject row = new JsonObject();
        row.addProperty("rank", rank);
        row.add("nickname", user.get("nickname"));
        row.add("headImg", user.get("headImg"));
        row.addProperty("poll", poll);
        return row;
    }

    /** The faces of the three who gave the most. */
    private JsonArray faces(Map<String, Long> support) {
        JsonArray faces = new JsonArray();
        List<Map.Entry<String, Long>> ranked = ranked(support);
        for (int i = 0; i < ranked.size() && i < 3; i++) {
            JsonObject face = new JsonObject();
            face.add("headImg", api.store.user(ranked.get(i).getKey()).get("headImg"));
            faces.add(face);
        }
        return faces;
    }

    private static List<Map.Entry<String, Long>> ranked(Map<String, Long> support) {
        List<Map.Entry<String, Long>> list = new ArrayList<>(support.entrySet());
        list.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        return list;
    }

    /** Whether this is still the running server's state (a timer may outlive a restart). */
    private boolean current() {
        return BackendServer.get() != null && BackendServer.get().api == api;
    }

    private void push(String userId, int msgType, JsonObject content) {
        if (current() && userId != null) {
            BackendServer.get().push.push(userId, msgType, content);
        }
    }

    private long num(String setting) {
        return settings.get(setting).getAsLong();
    }
}
