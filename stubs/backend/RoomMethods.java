// Backend stand-in (the app's server is not available): the voice-room methods. Rooms come from the
// seed's "rooms" (in RoomBean's shape, with an optional password); who is in each room, its seats,
// roles and chat live here. A change that others in the room see is pushed to each of them
// (PushServer) in the payload classes of the app's message module.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class RoomMethods {

    // codes the app reacts to
    static final int NO_ROOM = 103041001;
    static final int NOT_IN_ROOM = 103041005;
    static final int KICKED_OUT = 103041006;
    static final int SEAT_TAKEN = 103041008;
    static final int NOT_MANAGER = 103041040;
    static final int ADMIN_KICKS_ADMIN = 103041052;
    static final int WRONG_PASSWORD = 103041016;
    // and one it shows as the server's words
    static final int ROOM_EXISTS = 103041002;
    static final int NO_CALLS_LEFT = 103041111;
    static final int NO_PERMISSION = 103041004;
    static final int GATHER_START = 2317;
    static final int GATHER_CLOSE = 2320;

    // push message types
    static final int ON_SEAT = 2101;
    static final int LEFT_SEAT = 2102;
    static final int SEAT_INVITE = 2103;
    static final int MOVED_OFF_SEAT = 2104;
    static final int SEAT_LOCKED = 2105;
    static final int SEAT_UNLOCKED = 2106;
    static final int SEAT_MUTED = 2107;
    static final int SEAT_UNMUTED = 2108;
    static final int APPLY_QUEUE_CHANGED = 2328;
    static final int NEW_APPLY = 2329;
    static final int ENTER_ROOM = 2201;
    static final int KICKED = 2203;
    static final int USER_LIST = 2301;
    static final int SEAT_LIST = 2302;
    static final int CHAT = 2304;
    static final int ANNOUNCEMENT = 2310;
    static final int TAKE_MIC_MODE = 2327;

    /** A room: its RoomBean fields, password, seats and who is in it. */
    static final class Room {
        final JsonObject info;
        String password;
        Seat[] seats;
        /** Online users in the order they came in. */
        final Set<String> online = new LinkedHashSet<>();
        /** Joined members (1) and admins (3); the owner is 2. */
        final Map<String, Integer> roles = new LinkedHashMap<>();
        /** Seat invitations: invited user to the seat number and the invitation's token. */
        final Map<String, String[]> invites = new LinkedHashMap<>();
        /** Users put out of the room, who may not come back. */
        final Set<String> kicked = new LinkedHashSet<>();
        /** Users asking for a seat (apply mode), to the seat they asked for. */
        final Map<String, Integer> applicants = new LinkedHashMap<>();
        /** "Call users": running until this time (ms); the day and count of the calls made. */
        long gatherUntil;
        LocalDate gatherDay;
        int gathersToday;

        Room(JsonObject seed) {
            info = seed.deepCopy();
            JsonElement pwd = info.remove("password");
            password = pwd == null || pwd.isJsonNull() ? null : pwd.getAsString();
            info.addProperty("needPassword", password == null ? 0 : 1);
            seats = new Seat[info.get("roomMode").getAsInt()];
            for (int i = 0; i < seats.length; i++) {
                seats[i] = new Seat();
            }
        }

        String id() {
            return info.get("roomId").getAsString();
        }

        String owner() {
            return info.get("userId").getAsString();
        }

        int seatOf(String userId) {
            for (int i = 0; i < seats.length; i++) {
                if (seats[i].status == 1 && userId.equals(seats[i].userId)) {
                    return i;
                }
            }
            return -1;
        }
    }

    /** A mic seat: status 0 free, 1 taken, 2 locked; mute 1 when the owner closed its mic. */
    static final class Seat {
        int status;
        int mute;
        String userId;
    }

    private final Api api;
    private final Map<String, Room> rooms = new LinkedHashMap<>();
    /** Reports of users, newest last. */
    final List<JsonObject> reports = new ArrayList<>();

    RoomMethods(Api api) {
        this.api = api;
        for (JsonElement e : api.store.seed.getAsJsonArray("rooms")) {
            Room room = new Room(e.getAsJsonObject());
            rooms.put(room.id(), room);
        }
        api.methods.put("queryPopularRoomInfoList", this::queryPopularRoomInfoList);
        api.methods.put("enterRoom", this::enterRoom);
        api.methods.put("queryRoomInfo", this::queryRoomInfo);
        api.methods.put("queryRoomSeatInfoList", this::queryRoomSeatInfoList);
        api.methods.put("queryOnlineRoomUserList", this::queryOnlineRoomUserList);
        api.methods.put("queryUserIsInRoom", this::queryUserIsInRoom);
        api.methods.put("accessRoomCallBack", this::accessRoomCallBack);
        api.methods.put("leaveRoom", this::leaveRoom);
        api.methods.put("updateSeatInfo", this::updateSeatInfo);
        api.methods.put("queryApplySeatQueue", this::queryApplySeatQueue);
        api.methods.put("sendMsg", this::sendMsg);
        api.methods.put("manageRoomUser", this::manageRoomUser);
        api.methods.put("queryRoomMemberList", this::queryRoomMemberList);
        api.methods.put("manageJoinRoom", this::manageJoinRoom);
        api.methods.put("updateUserRole", this::updateUserRole);
        api.methods.put("queryUsersRole", this::queryUsersRole);
        api.methods.put("queryOfflineSeatUserInfoList", this::queryOfflineSeatUserInfoList);
        api.methods.put("user/reportUser", this::reportUser);
        api.methods.put("updateApplySeatQueue", this::updateApplySeatQueue);
        api.methods.put("updateRoomInfo", this::updateRoomInfo);
        api.methods.put("checkCreateRoom", this::checkCreateRoom);
        api.methods.put("createRoom", this::createRoom);
        api.methods.put("queryRoomContributionList", this::queryRoomContributionList);
        api.methods.put("querySeatCounterList", this::querySeatCounterList);
        api.methods.put("kickOutUser", this::kickOutUser);
        api.methods.put("queryGatherInfo", this::queryGatherInfo);
        api.methods.put("gatherUser", this::gatherUser);
        api.methods.put("closeGather", this::closeGather);
        api.methods.put("queryUsersRoomState", this::queryUsersRoomState);
    }

    /** The rooms of the caller's app, those with the most people in them first. */
    private JsonElement queryPopularRoomInfoList(Api.Call call) throws ApiError {
        JsonObject user = api.caller(call);
        synchronized (api.store) {
            List<Room> list = new ArrayList<>();
            for (Room room : rooms.values()) {
                if (room.info.get("appId").equals(user.get("appId"))) {
                    list.add(room);
                }
            }
            list.sort((a, b) -> b.online.size() - a.online.size());
            JsonArray page = new JsonArray();
            int size = call.num("pageSize", 10);
            int from = (call.num("pageNo", 1) - 1) * size;
            for (int i = from; i < Math.min(list.size(), from + size); i++) {
                page.add(roomBean(list.get(i), user));
            }
            call.extra.addProperty("totalCount", list.size());
            return page;
        }
    }

    /** The caller comes into the room (with its password, unless the caller owns it). */
    private JsonElement enterRoom(Api.Call call) throws ApiError {
        JsonObject user = api.caller(call);
        synchronized (api.store) {
            Room room = room(call);
            String userId = user.get("userId").getAsString();
            if (room.kicked.contains(userId)) {
                throw new ApiError(KICKED_OUT, "you were put out of this room");
            }
            if (room.password != null && !userId.equals(room.owner()) && !room.online.contains(userId)
                    && !room.password.equals(call.str("password"))) {
                throw new ApiError(WRONG_PASSWORD, "wrong room password");
            }
            if (room.online.add(userId)) {
                JsonObject enter = new JsonObject();
                enter.addProperty("roomId", room.id());
                enter.addProperty("userId", userId);
                enter.addProperty("userName", str(user, "nickname"));
                enter.addProperty("avatarUrl", str(user, "headImg"));
                enter.addProperty("nobleLevel", user.get("nobleLevel").getAsInt());
                pushToRoom(room, ENTER_ROOM, enter);
                pushUserList(room);
            }
            return roomBean(room, user);
        }
    }

    private JsonElement queryRoomInfo(Api.Call call) throws ApiError {
        JsonObject user = api.caller(call);
        synchronized (api.store) {
            return roomBean(room(call), user);
        }
    }

    private JsonElement queryRoomSeatInfoList(Api.Call call) throws ApiError {
        api.caller(call);
        synchronized (api.store) {
            return seatList(room(call));
        }
    }

    /** A page of the room's online users, with their total count. */
    private JsonElement queryOnlineRoomUserList(Api.Call call) throws ApiError {
        api.caller(call);
        synchronized (api.store) {
            Room room = room(call);
            return page(call, new ArrayList<>(room.online), userId -> member(room, userId));
        }
    }

    /** Whether the server still has the caller in the room. */
    private JsonElement queryUserIsInRoom(Api.Call call) throws ApiError {
        JsonObject user = api.caller(call);
        synchronized (api.store) {
            return new JsonPrimitive(room(call).online.contains(user.get("userId").getAsString()));
        }
    }

    /** The room each of the users (uids) is in now; those in none are left out. */
    private JsonElement queryUsersRoomState(Api.Call call) throws ApiError {
        JsonObject caller = api.caller(call);
        JsonArray answer = new JsonArray();
        synchronized (api.store) {
            for (JsonElement uid : call.business.getAsJsonArray("users")) {
                for (Room room : rooms.values()) {
                    if (room.online.contains("u" + uid.getAsString())) {
                        JsonObject bean = roomBean(room, caller);
                        bean.addProperty("uid", uid.getAsInt());
                        answer.add(bean);
                        break;
                    }
                }
            }
        }
        return answer;
    }

    /** The app's report that the caller joined (1002) or left (1003) the room's voice channel. */
    private JsonElement accessRoomCallBack(Api.Call call) throws ApiError {
        JsonObject user = api.caller(call);
        synchronized (api.store) {
            if (!room(call).online.contains(user.get("userId").getAsString())) {
                throw new ApiError(NOT_IN_ROOM, "not in the room");
            }
            return JsonNull.INSTANCE;
        }
    }

    /** The caller goes out of the room, leaving the seat it held. */
    private JsonElement leaveRoom(Api.Call call) throws ApiError {
        JsonObject user = api.caller(call);
        synchronized (api.store) {
            leave(room(call), user.get("userId").getAsString());
            return JsonNull.INSTANCE;
        }
    }

    /** A page (MemberAo pageNo/pageSize) of the users as beans, with their total count beside it. */
    private static JsonArray page(Api.Call call, List<String> userIds, java.util.function.Function<String, JsonObject> bean) {
        JsonArray page = new JsonArray();
        int size = call.num("pageSize", 20);
        int from = (call.num("pageNo", 1) - 1) * size;
        for (int i = Math.max(from, 0); i < Math.min(userIds.size(), from + size); i++) {
            page.add(bean.apply(userIds.get(i)));
        }
        call.extra.addProperty("totalCount", userIds.size());
        return page;
    }

    /** The user is out of the room: the seat held is free, invitations and applications end. */
    private void leave(Room room, String userId) {
        if (room.online.remove(userId)) {
            int seat = room.seatOf(userId);
            room.invites.remove(userId);
            room.applicants.remove(userId);
            if (seat >= 0) {
                freeSeat(room, seat, LEFT_SEAT, null);
                pushToRoom(room, SEAT_LIST, seatChange(room));
            }
            pushUserList(room);
        }
    }

    /**
     * A seat action (MicroAo.eventType): 2001 take a seat, 2002 leave one's seat, 2003 invite the
     * target to a seat, 2004/2005 accept/refuse that invitation, 2006/2008 lock/unlock a free seat,
     * 2007/2009 close/open a seat's mic, 2010 move the target off its seat, 2011/2012 apply for a
     * seat / withdraw. Managers (owner, admins) may invite, lock, close mics and move others; in
     * apply mode (takeMicMode 1) others apply instead of taking a seat.
     */
    private JsonElement updateSeatInfo(Api.Call call) throws ApiError {
        JsonObject user = api.caller(call);
        synchronized (api.store) {
            Room room = room(call);
            String userId = user.get("userId").getAsString();
            if (!room.online.contains(userId)) {
                throw new ApiError(NOT_IN_ROOM, "not in the room");
            }
            int orderNo = call.num("orderNo", -1);
            int event = call.num("eventType", 0);
            boolean manager = identification(room, userId) >= 2;
            if (!manager && (event == 2003 || event >= 2006 && event <= 2010)) {
                throw new ApiError(NOT_MANAGER, "only the owner or an admin may do this");
            }
            switch (event) {
                case 2001:
                    if (!manager && room.info.get("takeMicMode").getAsInt() == 1) {
                        throw new ApiError(NOT_MANAGER, "apply for a seat first");
                    }
                    takeSeat(room, orderNo, userId);
                    break;
                case 2002:
                    if (room.seatOf(userId) >= 0) {
                        freeSeat(room, room.seatOf(userId), LEFT_SEAT, null);
                    }
                    break;
                case 2003:
                    String target = call.str("targetUserId");
                    if (target == null || !room.online.contains(target) || seat(room, orderNo).status != 0) {
                        throw new ApiError(SEAT_TAKEN, "the seat or the user is not free");
                    }
                    String token = Store.randomHex(8);
                    room.invites.put(target, new String[]{String.valueOf(orderNo), token});
                    JsonObject invite = seatEvent(room, orderNo);
                    JsonObject inviter = member(room, userId);
                    invite.addProperty("userId", target);
                    invite.addProperty("token", token);
                    invite.addProperty("senderUserId", userId);
                    invite.addProperty("senderAppId", str(user, "appId"));
                    invite.addProperty("username", str(user, "nickname"));
                    invite.addProperty("avatarUrl", str(user, "headImg"));
                    invite.addProperty("gender", user.get("sex").getAsInt());
                    invite.addProperty("level", user.get("userGrade").getAsInt());
                    invite.addProperty("countryCode", str(user, "countryCode"));
                    invite.addProperty("age", inviter.get("age").getAsString().isEmpty() ? 0 : inviter.get("age").getAsInt());
                    BackendServer.get().push.push(target, SEAT_INVITE, invite);
                    return new JsonObject();
                case 2004:
                case 2005:
                    String[] asked = room.invites.remove(userId);
                    if (asked == null || !asked[1].equals(call.str("token"))) {
                        throw new ApiError(SEAT_TAKEN, "no such invitation");
                    }
                    if (event == 2004) {
                        takeSeat(room, Integer.parseInt(asked[0]), userId);
                    }
                    break;
                case 2006:
                case 2008:
                    Seat lock = seat(room, orderNo);
                    if (lock.status == 1) {
                        throw new ApiError(SEAT_TAKEN, "someone is on the seat");
                    }
                    lock.status = event == 2006 ? 2 : 0;
                    lock.mute = 0;
                    pushToRoom(room, event == 2006 ? SEAT_LOCKED : SEAT_UNLOCKED, seatEvent(room, orderNo));
                    break;
                case 2007:
                case 2009:
                    seat(room, orderNo).mute = event == 2007 ? 1 : 0;
                    pushToRoom(room, event == 2007 ? SEAT_MUTED : SEAT_UNMUTED, seatEvent(room, orderNo));
                    break;
                case 2010:
                    int seatNo = call.str("targetUserId") == null ? -1 : room.seatOf(call.str("targetUserId"));
                    if (seatNo < 0) {
                        throw new ApiError(SEAT_TAKEN, "the user is not on a seat");
                    }
                    freeSeat(room, seatNo, MOVED_OFF_SEAT, call.str("targetUserId"));
                    break;
                case 2011:
                case 2012:
                    if (event == 2011) {
                        room.applicants.put(userId, Math.max(orderNo, 0));
                    } else {
                        room.applicants.remove(userId);
                    }
                    JsonObject apply = new JsonObject();
                    apply.addProperty("roomId", room.id());
                    apply.addProperty("userId", userId);
                    apply.addProperty("nickName", str(user, "nickname"));
                    pushToRoom(room, event == 2011 ? NEW_APPLY : APPLY_QUEUE_CHANGED, apply);
                    return new JsonObject();
                default:
                    throw new ApiError(NOT_MANAGER, "unknown seat action");
            }
            pushToRoom(room, SEAT_LIST, seatChange(room));
            return new JsonObject();
        }
    }

    /**
     * A chat message (RoomChatCommentAo.msg, a ChatResMessage as JSON) goes to everyone in the
     * room, the sender included (2304), as sent by the caller.
     */
    private JsonElement sendMsg(Api.Call call) throws ApiError {
        JsonObject user = api.caller(call);
        synchronized (api.store) {
            Room room = room(call);
            String userId = user.get("userId").getAsString();
            if (!room.online.contains(userId)) {
                throw new ApiError(NOT_IN_ROOM, "not in the room");
            }
            JsonObject message = JsonParser.parseString(call.str("msg")).getAsJsonObject();
            message.addProperty("roomId", room.id());
            message.addProperty("userId", userId);
            message.addProperty("userName", str(user, "nickname"));
            message.addProperty("uid", user.get("uid").getAsInt());
            message.addProperty("identification", identification(room, userId));
            pushToRoom(room, CHAT, message);
            return new JsonObject();
        }
    }

    /**
     * A manager puts the target out of the room (RoomAo.eventType 1004): everyone in the room,
     * the target included, hears it (2203). Nobody puts out the owner; an admin only guests.
     */
    private JsonElement manageRoomUser(Api.Call call) throws ApiError {
        JsonObject user = api.caller(call);
        synchronized (api.store) {
            Room room = room(call);
            String target = call.str("targetUserId");
            int role = identification(room, user.get("userId").getAsString());
            if (role < 2 || target == null || target.equals(room.owner()) || call.num("eventType", 0) != 1004) {
                throw new ApiError(NOT_MANAGER, "only the owner or an admin may do this");
            }
            if (role == 3 && identification(room, target) == 3) {
                throw new ApiError(ADMIN_KICKS_ADMIN, "an admin cannot put out another admin");
            }
            if (!room.online.contains(target)) {
                throw new ApiError(NOT_IN_ROOM, "the user is not in the room");
            }
            putOut(room, target, user);
            return JsonNull.INSTANCE;
        }
    }

    /**
     * The platform's super admin (role 5) blocks a user in a room (MemberAo targetUserId): put out
     * as by a kick, the user may not come back and is no member any more.
     */
    private JsonElement kickOutUser(Api.Call call) throws ApiError {
        JsonObject user = api.caller(call);
        synchronized (api.store) {
            Room room = room(call);
            String target = call.str("targetUserId");
            if (!java.util.Arrays.asList(String.valueOf(str(user, "role")).split(",")).contains("5")
                    || target == null || api.store.user(target) == null || target.equals(user.get("userId").getAsString())) {
                throw new ApiError(NOT_MANAGER, "only a super admin may block a user");
            }
            room.roles.remove(target);
            if (room.online.contains(target)) {
                putOut(room, target, user);
            } else {
                room.kicked.add(target);
            }
            return JsonNull.INSTANCE;
        }
    }

    /** The target is put out of the room (pushed to everyone in it) and may not come back. */
    private void putOut(Room room, String target, JsonObject user) {
        JsonObject kicked = new JsonObject();
        kicked.addProperty("appId", str(api.store.user(target), "appId"));
        kicked.addProperty("roomId", room.id());
        kicked.addProperty("userId", target);
        kicked.addProperty("nickName", str(api.store.user(target), "nickname"));
        kicked.addProperty("operatorNickName", str(user, "nickname"));
        kicked.addProperty("operatorDisplayId", Long.parseLong(user.get("displayId").getAsString()));
        pushToRoom(room, KICKED, kicked);
        room.kicked.add(target);
        leave(room, target);
    }

    /** A page of the room's members (owner, admins, joined members), with their total count. */
    private JsonElement queryRoomMemberList(Api.Call call) throws ApiError {
        api.caller(call);
        synchronized (api.store) {
            Room room = room(call);
            List<String> members = new ArrayList<>();
            members.add(room.owner());
            members.addAll(room.roles.keySet());
            return page(call, members, userId -> member(room, userId));
        }
    }

    /** The online users on no seat, whom a manager may invite to one. */
    private JsonElement queryOfflineSeatUserInfoList(Api.Call call) throws ApiError {
        api.caller(call);
        synchronized (api.store) {
            Room room = room(call);
            List<String> free = new ArrayList<>();
            for (String userId : room.online) {
                if (room.seatOf(userId) < 0) {
                    free.add(userId);
                }
            }
            return page(call, free, userId -> member(room, userId));
        }
    }

    /** The caller joins the room as a member (status 1) or quits it (0); the owner stays. */
    private JsonElement manageJoinRoom(Api.Call call) throws ApiError {
        JsonObject user = api.caller(call);
        synchronized (api.store) {
            Room room = room(call);
            String userId = user.get("userId").getAsString();
            if (userId.equals(room.owner())) {
                throw new ApiError(NOT_MANAGER, "the owner cannot join or quit the own room");
            }
            if (call.num("status", 0) == 1) {
                room.roles.putIfAbsent(userId, 1);
            } else {
                room.roles.remove(userId);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("identification", identification(room, userId));
            return answer;
        }
    }

    /** The owner makes a member an admin (role 3) or a plain member again (1). */
    private JsonElement updateUserRole(Api.Call call) throws ApiError {
        JsonObject user = api.caller(call);
        synchronized (api.store) {
            Room room = room(call);
            String target = call.str("beOperatedUserId");
            if (!user.get("userId").getAsString().equals(room.owner()) || target == null || target.equals(room.owner())
                    || api.store.user(target) == null) {
                throw new ApiError(NOT_MANAGER, "only the owner may change roles");
            }
            room.roles.put(target, call.num("role", 1) == 3 ? 3 : 1);
            return JsonNull.INSTANCE;
        }
    }

    /** The role in the room of each user asked about (RoomUserAo.users), as RoomBean. */
    private JsonElement queryUsersRole(Api.Call call) throws ApiError {
        api.caller(call);
        synchronized (api.store) {
            Room room = room(call);
            JsonArray list = new JsonArray();
            if (call.business.has("users")) {
                for (JsonElement e : call.business.getAsJsonArray("users")) {
                    String userId = Api.str(e.getAsJsonObject(), "userId");
                    if (userId != null && api.store.user(userId) != null) {
                        JsonObject bean = new JsonObject();
                        bean.addProperty("roomId", room.id());
                        bean.addProperty("userId", userId);
                        bean.addProperty("identification", identification(room, userId));
                        list.add(bean);
                    }
                }
            }
            return list;
        }
    }

    /** A report of a user (module user): kept with its reason for the server's staff. */
    private JsonElement reportUser(Api.Call call) throws ApiError {
        JsonObject user = api.caller(call);
        synchronized (api.store) {
            JsonObject report = call.business.deepCopy();
            report.addProperty("reporter", user.get("userId").getAsString());
            reports.add(report);
            return new JsonObject();
        }
    }

    /**
     * The owner or an admin edits the room (RoomAo): the fields sent change; initPassword 1 clears
     * the password, a sent password sets it; a new seat count (5 or 10) keeps the first seats and
     * is pushed to the room as its new seat list, a new announcement (2310) and a new way of taking
     * seats (2327) are pushed to the room too.
     */
    private JsonElement updateRoomInfo(Api.Call call) throws ApiError {
        JsonObject user = api.caller(call);
        synchronized (api.store) {
            Room room = room(call);
            if (identification(room, user.get("userId").getAsString()) < 2) {
                throw new ApiError(NOT_MANAGER, "only the owner or an admin may edit the room");
            }
            JsonObject before = room.info.deepCopy();
            for (String field : new String[] {"title", "tag", "announcement", "cover", "lang", "takeMicMode", "tagType"}) {
                if (call.business.has(field) && !call.business.get(field).isJsonNull()) {
                    room.info.add(field, call.business.get(field));
                }
            }
            if (!room.info.get("announcement").equals(before.get("announcement"))) {
                JsonObject notice = new JsonObject();
                notice.addProperty("roomId", room.id());
                notice.add("announcement", room.info.get("announcement"));
                pushToRoom(room, ANNOUNCEMENT, notice);
            }
            if (!room.info.get("takeMicMode").equals(before.get("takeMicMode"))) {
                JsonObject mode = new JsonObject();
                mode.addProperty("roomId", room.id());
                mode.add("takeMicMode", room.info.get("takeMicMode"));
                pushToRoom(room, TAKE_MIC_MODE, mode);
            }
            if (call.num("initPassword", 0) == 1) {
                room.password = null;
            } else if (call.str("password") != null && !call.str("password").isEmpty()) {
                room.password = call.str("password");
            }
            room.info.addProperty("needPassword", room.password == null ? 0 : 1);
            int mode = call.num("roomMode", room.seats.length);
            if (mode != room.seats.length && (mode == 5 || mode == 10)) {
                Seat[] seats = java.util.Arrays.copyOf(room.seats, mode);
                for (int i = room.seats.length; i < mode; i++) {
                    seats[i] = new Seat();
                }
                room.seats = seats;
                room.info.addProperty("roomMode", mode);
                pushToRoom(room, SEAT_LIST, seatChange(room));
            }
            return new JsonObject();
        }
    }

    /** The caller's own room of this app, as its channel name (cname roomId_streamType), or none. */
    private JsonElement checkCreateRoom(Api.Call call) throws ApiError {
        JsonObject user = api.caller(call);
        synchronized (api.store) {
            JsonObject answer = new JsonObject();
            for (Room room : rooms.values()) {
                if (room.owner().equals(user.get("userId").getAsString())) {
                    answer.addProperty("cname", room.id() + "_" + room.info.get("streamType").getAsInt());
                }
            }
            return answer;
        }
    }

    /**
     * A new room (RoomAo title, cover, tag) owned by the caller, one a user; answers its cname. A room
     * sent without a tag takes the tag of its tagType's topic, or else of its app's first topic.
     */
    private JsonElement createRoom(Api.Call call) throws ApiError {
        JsonObject user = api.caller(call);
        synchronized (api.store) {
            String userId = user.get("userId").getAsString();
            if (checkCreateRoom(call).getAsJsonObject().has("cname")) {
                throw new ApiError(ROOM_EXISTS, "you have a room already");
            }
            String title = call.str("title");
            JsonObject seed = new JsonObject();
            long last = rooms.keySet().stream().mapToLong(Long::parseLong).max().orElse(200000);
            seed.addProperty("roomId", String.valueOf(last + 1));
            seed.addProperty("title", title);
            seed.addProperty("tag", call.str("tag") == null || call.str("tag").isEmpty() ? topicTag(str(user, "appId"), call.num("tagType", 0)) : call.str("tag"));
            if (call.num("tagType", 0) != 0) {
                seed.addProperty("tagType", call.num("tagType", 0));
            }
            seed.addProperty("cover", call.str("cover") == null ? str(user, "headImg") : call.str("cover"));
            seed.addProperty("appId", str(user, "appId"));
            seed.addProperty("userId", userId);
            seed.addProperty("userName", str(user, "nickname"));
            seed.addProperty("uid", user.get("uid").getAsInt());
            seed.addProperty("streamType", call.num("streamType", 1));
            seed.addProperty("roomMode", 5);
            seed.addProperty("takeMicMode", 0);
            seed.addProperty("grade", 0);
            seed.addProperty("exp", 0);
            seed.addProperty("countryCode", str(user, "countryCode"));
            seed.addProperty("announcement", "");
            seed.addProperty("type", 0);
            if (call.str("password") != null && !call.str("password").isEmpty()) {
                seed.addProperty("password", call.str("password"));
            }
            Room room = new Room(seed);
            rooms.put(room.id(), room);
            JsonObject answer = new JsonObject();
            answer.addProperty("roomId", room.id());
            answer.addProperty("cname", room.id() + "_" + seed.get("streamType").getAsInt());
            return answer;
        }
    }

    /** The tag of the app's topic of this tag type, or else of the app's first topic; none without topics. */
    private String topicTag(String appId, int tagType) {
        String first = "";
        for (JsonElement e : api.store.seed.getAsJsonObject("home").getAsJsonArray("topics")) {
            JsonObject topic = e.getAsJsonObject();
            if (topic.get("appId").getAsString().equals(appId)) {
                if (topic.get("tagType").getAsInt() == tagType) {
                    return topic.get("tag").getAsString();
                }
                first = first.isEmpty() ? topic.get("tag").getAsString() : first;
            }
        }
        return first;
    }

    /**
     * The room's contribution rank (RoomContributionBean): coins sent in gifts in the room today
     * (listType 0) or this week (1), by sender, largest first; the caller's own place beside it.
     */
    private JsonElement queryRoomContributionList(Api.Call call) throws ApiError {
        JsonObject user = api.caller(call);
        synchronized (api.store) {
            Room room = room(call);
            long[] period = RankMethods.period(call.num("listType", 0), 1, System.currentTimeMillis());
            Map<String, Long> sums = new LinkedHashMap<>();
            long total = 0;
            for (JsonObject send : api.store.sends()) {
                long time = send.get("time").getAsLong();
                if (room.id().equals(str(send, "roomId")) && time >= period[0] && time < period[1]) {
                    sums.merge(send.get("from").getAsString(), send.get("coins").getAsLong(), Long::sum);
                    total += send.get("coins").getAsLong();
                }
            }
            List<Map.Entry<String, Long>> ranked = new ArrayList<>(sums.entrySet());
            ranked.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
            JsonArray list = new JsonArray();
            String self = user.get("userId").getAsString();
            JsonObject selfInfo = contribution(self, 0, sums.getOrDefault(self, 0L));
            for (int i = 0; i < ranked.size(); i++) {
                JsonObject row = contribution(ranked.get(i).getKey(), i + 1, ranked.get(i).getValue());
                list.add(row);
                if (self.equals(ranked.get(i).getKey())) {
                    selfInfo = row;
                }
            }
            JsonObject bean = new JsonObject();
            bean.addProperty("scoreTotal", total);
            bean.add("selfInfo", selfInfo);
            bean.add("rankList", list);
            return bean;
        }
    }

    private JsonObject contribution(String userId, int rank, long score) {
        JsonObject user = api.store.user(userId);
        JsonObject row = new JsonObject();
        row.addProperty("uid", user.get("uid").getAsLong());
        row.addProperty("userId", userId);
        row.addProperty("avatar", str(user, "headImg"));
        row.addProperty("nickName", str(user, "nickname"));
        row.addProperty("userGrade", user.get("userGrade").getAsInt());
        row.addProperty("rank", rank);
        row.addProperty("score", score);
        return row;
    }

    /** The seat counter of a user (PickAo userId): who sent that user gifts in the room, by coins, largest first. */
    private JsonElement querySeatCounterList(Api.Call call) throws ApiError {
        api.caller(call);
        synchronized (api.store) {
            Room room = room(call);
            String target = call.str("userId");
            Map<String, Long> sums = new LinkedHashMap<>();
            for (JsonObject send : api.store.sends()) {
                if (room.id().equals(str(send, "roomId")) && send.get("to").getAsString().equals(target)) {
                    sums.merge(send.get("from").getAsString(), send.get("coins").getAsLong(), Long::sum);
                }
            }
            List<Map.Entry<String, Long>> ranked = new ArrayList<>(sums.entrySet());
            ranked.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
            JsonArray list = new JsonArray();
            for (Map.Entry<String, Long> e : ranked) {
                JsonObject sender = api.store.user(e.getKey());
                JsonObject row = new JsonObject();
                row.addProperty("userId", e.getKey());
                row.addProperty("appId", str(sender, "appId"));
                row.addProperty("nickname", str(sender, "nickname"));
                row.addProperty("headImg", str(sender, "headImg"));
                row.addProperty("giftValue", e.getValue());
                list.add(row);
            }
            return list;
        }
    }

    /** The room's "call users" state (RoomInviteStart). */
    private JsonElement queryGatherInfo(Api.Call call) throws ApiError {
        api.caller(call);
        synchronized (api.store) {
            return gather(room(call));
        }
    }

    /**
     * The owner or an admin calls users to the room: it runs for the seed's seconds and is pushed
     * to everyone in the room; a call that counts (countFlag 1) uses one of the day's calls.
     */
    private JsonElement gatherUser(Api.Call call) throws ApiError {
        JsonObject user = api.caller(call);
        synchronized (api.store) {
            Room room = room(call);
            if (identification(room, user.get("userId").getAsString()) < 2) {
                throw new ApiError(NOT_MANAGER, "only the owner or an admin may call users");
            }
            JsonObject settings = api.store.seed.getAsJsonObject("roomGather");
            if (call.num("countFlag", 0) == 1) {
                if (gather(room).get("rest").getAsInt() <= 0) {
                    throw new ApiError(NO_CALLS_LEFT, "no calls left today");
                }
                room.gathersToday = (LocalDate.now().equals(room.gatherDay) ? room.gathersToday : 0) + 1;
                room.gatherDay = LocalDate.now();
            }
            room.gatherUntil = System.currentTimeMillis() + settings.get("seconds").getAsLong() * 1000;
            JsonObject bean = gather(room);
            pushToRoom(room, GATHER_START, bean);
            return bean;
        }
    }

    /** The owner or an admin ends the call to users; the room hears it closed. */
    private JsonElement closeGather(Api.Call call) throws ApiError {
        JsonObject user = api.caller(call);
        synchronized (api.store) {
            Room room = room(call);
            if (identification(room, user.get("userId").getAsString()) < 2) {
                throw new ApiError(NO_PERMISSION, "only the owner or an admin may end the call");
            }
            room.gatherUntil = 0;
            JsonObject close = new JsonObject();
            close.addProperty("roomId", room.id());
            pushToRoom(room, GATHER_CLOSE, close);
            return new JsonObject();
        }
    }

    private JsonObject gather(Room room) {
        JsonObject settings = api.store.seed.getAsJsonObject("roomGather");
        long left = room.gatherUntil - System.currentTimeMillis();
        int total = settings.get("callsPerDay").getAsInt();
        int used = LocalDate.now().equals(room.gatherDay) ? room.gathersToday : 0;
        JsonObject bean = new JsonObject();
        bean.addProperty("state", left > 0 ? 1 : 0);
        bean.addProperty("total", total);
        bean.addProperty("rest", total - used);
        bean.addProperty("expireTime", left > 0 ? left / 1000 : settings.get("seconds").getAsLong());
        return bean;
    }

    /** The apply queue as ApplyerBean: its applicants for managers, the caller's own state. */
    private JsonElement queryApplySeatQueue(Api.Call call) throws ApiError {
        JsonObject user = api.caller(call);
        synchronized (api.store) {
            Room room = room(call);
            String userId = user.get("userId").getAsString();
            JsonArray items = new JsonArray();
            for (String applicant : room.applicants.keySet()) {
                JsonObject one = api.store.user(applicant);
                JsonObject item = new JsonObject();
                item.addProperty("userId", applicant);
                item.addProperty("appId", str(one, "appId"));
                item.addProperty("nickname", str(one, "nickname"));
                item.addProperty("headImg", str(one, "headImg"));
                item.addProperty("gender", one.get("sex").getAsInt());
                item.addProperty("age", age(one));
                item.addProperty("userGrade", one.get("userGrade").getAsInt());
                item.addProperty("nobleLevel", one.get("nobleLevel").getAsInt());
                items.add(item);
            }
            JsonObject bean = new JsonObject();
            bean.addProperty("roomId", Integer.parseInt(room.id()));
            bean.addProperty("identity", identification(room, userId));
            bean.addProperty("takeMicMode", room.info.get("takeMicMode").getAsInt());
            bean.addProperty("status", room.seatOf(userId) >= 0 ? 1 : room.applicants.containsKey(userId) ? 2 : 0);
            bean.addProperty("totalCount", items.size());
            bean.addProperty("pageNo", 1);
            bean.addProperty("pageSize", items.size());
            bean.addProperty("hasMore", false);
            bean.add("items", items);
            return bean;
        }
    }

    /** A manager's answer to an applicant: type 1 seats the applicant on a free seat, 2 refuses. */
    private JsonElement updateApplySeatQueue(Api.Call call) throws ApiError {
        JsonObject user = api.caller(call);
        synchronized (api.store) {
            Room room = room(call);
            if (identification(room, user.get("userId").getAsString()) < 2) {
                throw new ApiError(NOT_MANAGER, "only the owner or an admin may do this");
            }
            String target = call.str("targetUserId");
            Integer asked = target == null ? null : room.applicants.remove(target);
            if (asked == null) {
                throw new ApiError(SEAT_TAKEN, "no such application");
            }
            if (call.num("type", 0) == 1) {
                int orderNo = asked < room.seats.length && room.seats[asked].status == 0 ? asked : freeSeatNo(room);
                takeSeat(room, orderNo, target);
                pushToRoom(room, SEAT_LIST, seatChange(room));
            }
            JsonObject change = new JsonObject();
            change.addProperty("roomId", room.id());
            pushToRoom(room, APPLY_QUEUE_CHANGED, change);
            return JsonNull.INSTANCE;
        }
    }

    private void takeSeat(Room room, int orderNo, String userId) throws ApiError {
        Seat seat = seat(room, orderNo);
        if (seat.status != 0) {
            throw new ApiError(SEAT_TAKEN, "the seat is not free");
        }
        int own = room.seatOf(userId);
        if (own >= 0) {
            freeSeat(room, own, LEFT_SEAT, null);
        }
        room.applicants.remove(userId);
        seat.status = 1;
        seat.userId = userId;
        JsonObject on = seatEvent(room, orderNo);
        on.addProperty("content", member(room, userId).toString());
        pushToRoom(room, ON_SEAT, on);
        api.calls.seatTaken(room.info, orderNo, userId);
    }

    private static int freeSeatNo(Room room) throws ApiError {
        for (int i = 0; i < room.seats.length; i++) {
            if (room.seats[i].status == 0) {
                return i;
            }
        }
        throw new ApiError(SEAT_TAKEN, "no free seat");
    }

    /** The seat becomes free; the push (2102 left, 2104 moved off by a manager) names the user moved. */
    private void freeSeat(Room room, int orderNo, int msgType, String movedUserId) {
        room.seats[orderNo].status = 0;
        room.seats[orderNo].userId = null;
        JsonObject event = seatEvent(room, orderNo);
        if (movedUserId != null) {
            event.addProperty("userId", movedUserId);
        }
        pushToRoom(room, msgType, event);
        api.calls.seatFreed(room.id(), orderNo);
    }

    private static Seat seat(Room room, int orderNo) throws ApiError {
        if (orderNo < 0 || orderNo >= room.seats.length) {
            throw new ApiError(SEAT_TAKEN, "no such seat");
        }
        return room.seats[orderNo];
    }

    /** The seat's number and status, as the seat pushes (2101-2108) carry them. */
    private static JsonObject seatEvent(Room room, int orderNo) {
        JsonObject event = new JsonObject();
        event.addProperty("roomId", room.id());
        event.addProperty("orderNo", orderNo);
        event.addProperty("status", room.seats[orderNo].status);
        return event;
    }

    /** The seat invitation waiting for the user in the room: the seat's number and the token (null when none). */
    String[] invitation(String roomId, String userId) {
        synchronized (api.store) {
            return rooms.get(roomId).invites.get(userId);
        }
    }

    private Room room(Api.Call call) throws ApiError {
        Room room = call.str("roomId") == null ? null : rooms.get(call.str("roomId"));
        if (room == null) {
            throw new ApiError(NO_ROOM, "room does not exist");
        }
        return room;
    }

    /** The room as RoomBean, with the caller's role in it (0 guest, 1 member, 2 owner, 3 admin). */
    private JsonObject roomBean(Room room, JsonObject user) {
        JsonObject bean = room.info.deepCopy();
        String userId = user.get("userId").getAsString();
        bean.addProperty("onlineNumber", room.online.size());
        bean.addProperty("roomMembers", 1 + room.roles.size());
        bean.addProperty("identification", identification(room, userId));
        bean.addProperty("curUserInRoomFlag", room.online.contains(userId));
        bean.addProperty("token", "voice-" + room.id() + "-" + user.get("uid").getAsInt());
        api.activities.counter(room.id(), bean);
        return bean;
    }

    private static int identification(Room room, String userId) {
        return userId.equals(room.owner()) ? 2 : room.roles.getOrDefault(userId, 0);
    }

    /** One online user as MemberBean. */
    private JsonObject member(Room room, String userId) {
        JsonObject user = api.store.user(userId);
        JsonObject bean = new JsonObject();
        bean.addProperty("userId", userId);
        bean.addProperty("uid", user.get("uid").getAsInt());
        bean.addProperty("appId", str(user, "appId"));
        bean.addProperty("userName", str(user, "nickname"));
        bean.addProperty("avatarUrl", str(user, "headImg"));
        bean.addProperty("gender", user.get("sex").getAsInt());
        bean.addProperty("age", age(user));
        bean.addProperty("identification", identification(room, userId));
        bean.addProperty("nobleLevel", user.get("nobleLevel").getAsInt());
        bean.addProperty("userGrade", user.get("userGrade").getAsInt());
        bean.addProperty("displayId", Long.parseLong(user.get("displayId").getAsString()));
        bean.addProperty("onLine", 1);
        return bean;
    }

    /** The seats as MicroBean (and the push's MicSort), the user on a taken seat flattened in. */
    private JsonArray seatList(Room room) {
        JsonArray list = new JsonArray();
        for (int i = 0; i < room.seats.length; i++) {
            Seat seat = room.seats[i];
            JsonObject bean = seat.status == 1 ? member(room, seat.userId) : new JsonObject();
            bean.remove("onLine");
            bean.addProperty("orderNo", i);
            bean.addProperty("status", seat.status);
            bean.addProperty("mute", seat.mute);
            if (seat.status == 1 && java.util.Arrays.asList(Api.nullToEmpty(str(api.store.user(seat.userId), "role")).split(",")).contains("3")) {
                bean.addProperty("role", 3); // an anchor on the seat: the one a boss gift goes to
            }
            list.add(bean);
        }
        return list;
    }

    private JsonObject seatChange(Room room) {
        JsonObject change = new JsonObject();
        change.addProperty("roomId", room.id());
        change.add("maiList", seatList(room));
        return change;
    }

    private void pushUserList(Room room) {
        JsonArray users = new JsonArray();
        for (String userId : room.online) {
            users.add(member(room, userId));
        }
        JsonObject change = new JsonObject();
        change.addProperty("roomId", room.id());
        change.addProperty("totalNum", room.online.size());
        change.add("userList", users);
        pushToRoom(room, USER_LIST, change);
    }

    /** Pushes the event to everyone in the room. */
    private static void pushToRoom(Room room, int msgType, JsonObject content) {
        for (String userId : room.online) {
            BackendServer.get().push.push(userId, msgType, content);
        }
    }

    /** Whole years since the user's birthday ("" without one). */
    static String age(JsonObject user) {
        String birthday = str(user, "birthday");
        if (birthday == null || birthday.length() < 10) {
            return "";
        }
        return String.valueOf(Period.between(LocalDate.parse(birthday.substring(0, 10)), LocalDate.now()).getYears());
    }

    private static String str(JsonObject o, String key) {
        return Api.str(o, key);
    }

    /** Who is in the room now, in the order they came (none for an unknown room), for the areas that push to a room. */
    List<String> online(String roomId) {
        synchronized (api.store) {
            Room room = roomId == null ? null : rooms.get(roomId);
            return room == null ? new ArrayList<>() : new ArrayList<>(room.online);
        }
    }

    /** The users on the room's seats. */
    List<String> seated(String roomId) {
        synchronized (api.store) {
            List<String> users = new ArrayList<>();
            for (Seat seat : rooms.containsKey(roomId) ? rooms.get(roomId).seats : new Seat[0]) {
                if (seat.status == 1) {
                    users.add(seat.userId);
                }
            }
            return users;
        }
    }

    /** The room's RoomBean fields (title, cover, owner's userId ...), or null. */
    JsonObject info(String roomId) {
        synchronized (api.store) {
            Room room = roomId == null ? null : rooms.get(roomId);
            return room == null ? null : room.info.deepCopy();
        }
    }

    /** The rooms' ids, in the seed's order. */
    List<String> ids() {
        synchronized (api.store) {
            return new ArrayList<>(rooms.keySet());
        }
    }
}
