// Backend stand-in (the app's server is not available): friends and couples (CP). Friendships,
// friend requests, blocks and teams, the user and room search, couples, proposals, break-ups and
// the users' rings, seeded from the "friends" and "cp" keys of seed.json (rings are the users'
// "props" of category 3). Notices the real server sends through the IM service (friend requests,
// CP cards) go into the IM stand-in as messages from the seed's notice account. Gifts add to the
// sender's guard score; reaching the unlock score opens the sender's CP home, told by push.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import io.rong.imlib.RongIMClient;

final class FriendMethods {

    // codes the app reacts to
    static final int NOT_FRIENDS = 103041034;
    static final int NO_SUCH_USER = 30010301;
    static final int FRIEND_IN_TEAM = 3015084;
    static final int SAME_TEAM = 3015086;
    static final int CP_MARRYING = 3021021;
    static final int CP_NOT_FRIEND = 3021022;
    static final int CP_REFUSED_LATELY = 3021023;
    static final int CP_SUPPORT_LOW = 3021024;
    static final int CP_BLOCKING = 3021025;
    static final int CP_BLOCKED = 3021026;
    static final int CP_MARRIED = 3021027;
    static final int CP_INVITED = 3021028;
    /** The push telling a guard that the CP home opened. */
    static final int CP_HOME_UNLOCKED = 3201001;
    // codes the app only shows
    static final int BAD_REQUEST = 103041040;
    static final int NO_SUCH_ROOM = 30020101;
    static final int NOT_ENOUGH_COINS = 30030001;

    private static final long HOUR = 3_600_000L;
    private static final long DAY = 24 * HOUR;

    private final Api api;
    private final JsonObject cpSeed;
    /** The IM account the notices come from. */
    private final String noticeFrom;
    /** userId -> the userIds of the friends. */
    private final Map<String, Set<String>> friends = new HashMap<>();
    /** Friend requests by id: friendApplyId, userId (applicant), passiveUserId, applyContent, status (0 sent, 2 agreed), gmtCreate. */
    private final Map<Long, JsonObject> applies = new LinkedHashMap<>();
    /** userId -> the userIds that user blocked. */
    private final Map<String, Set<String>> blocks = new HashMap<>();
    /** "activityType/userId" -> team (its inviter's userId); "activityType/sender/target" -> a team invitation. */
    private final Map<String, String> teams = new HashMap<>();
    private final Set<String> teamInvites = new HashSet<>();
    /** "userId/beGuardUserId" -> guard score. */
    private final Map<String, Long> guards = new HashMap<>();
    /** userId -> the couple that user is in: userId, loverUserId, ringId, startTime. */
    private final Map<String, JsonObject> couples = new HashMap<>();
    /** Proposals and break-up requests by record id: userId, targetUserId, status (0 open, 1 agreed, 2 refused), time, expireTime, ring / divorce. */
    private final Map<String, JsonObject> records = new HashMap<>();
    private long nextId = 1;

    FriendMethods(Api api) {
        this.api = api;
        JsonObject seed = api.store.seed.getAsJsonObject("friends");
        cpSeed = api.store.seed.getAsJsonObject("cp");
        noticeFrom = seed.get("noticeFrom").getAsString();
        for (JsonElement pair : seed.getAsJsonArray("pairs")) {
            befriend(pair.getAsJsonArray().get(0).getAsString(), pair.getAsJsonArray().get(1).getAsString());
        }
        for (JsonElement e : cpSeed.getAsJsonArray("guards")) {
            JsonObject guard = e.getAsJsonObject();
            guards.put(Api.str(guard, "userId") + "/" + Api.str(guard, "beGuardUserId"), guard.get("score").getAsLong());
        }
        api.store.onSend(send -> guarded(Api.str(send, "to"), Api.str(send, "from"), send.get("coins").getAsLong()));
        Map<String, Api.Method> m = api.methods;
        m.put("queryFriends", call -> friendList(userOf(call)));
        m.put("queryFriendsSort", this::queryFriendsSort);
        m.put("checkFriendShip", this::checkFriendShip);
        m.put("addFriend", this::addFriend);
        m.put("agree", this::agree);
        m.put("queryFriendApplyRecords", this::queryFriendApplyRecords);
        m.put("deleteApplyRecords", this::deleteApplyRecords);
        m.put("deleteFriend", this::deleteFriend);
        m.put("judgeHaveTeam", call -> judgeHaveTeam(call, Api.str(api.caller(call), "userId")));
        m.put("inviteFriendToTeam", this::inviteFriendToTeam);
        m.put("isBlockUser", this::isBlockUser);
        m.put("blockUser", this::blockUser);
        m.put("queryBlockforUserList", this::queryBlockforUserList);
        m.put("queryUserByDisplayId", this::queryUserByDisplayId);
        m.put("searchRoom", this::searchRoom);
        m.put("getUserAccountProperties", this::getUserAccountProperties);
        m.put("queryCpRoomStatus", this::queryCpRoomStatus);
        m.put("queryCpInfo", this::queryCpInfo);
        m.put("queryPotentialCpMerge", this::queryPotentialCpMerge);
        m.put("checkInvite", call -> checkInvite(Api.str(api.caller(call), "userId"), call.str("beSuitorUserId")));
        m.put("suitor", this::suitor);
        m.put("querySuitorRecordStatus", this::recordStatus);
        m.put("queryDivorceRecordStatus", this::recordStatus);
        m.put("agreeSuitor", call -> answerSuitor(call, true));
        m.put("refuseSuitor", call -> answerSuitor(call, false));
        m.put("replaceRing", this::replaceRing);
        m.put("divorce", this::divorce);
        m.put("agreeDivorce", call -> answerDivorce(call, true));
        m.put("refuseDivorce", call -> answerDivorce(call, false));
    }

    // ---- friends ----

    /** The user the request names in userId, else the signed-in caller. */
    private JsonObject userOf(Api.Call call) throws ApiError {
        JsonObject caller = api.caller(call);
        JsonObject named = api.store.user(call.str("userId"));
        return named == null ? caller : named;
    }

    private synchronized JsonArray friendList(JsonObject user) {
        JsonArray list = new JsonArray();
        for (String id : friendsOf(Api.str(user, "userId"))) {
            list.add(friendBean(api.store.user(id)));
        }
        return list;
    }

    /** The friends in groups by the first letter of their nickname (A to Z, then "#"), each group by name. */
    private synchronized JsonElement queryFriendsSort(Api.Call call) throws ApiError {
        Map<String, List<JsonObject>> groups = new TreeMap<>((a, b) -> a.equals("#") ? 1 : b.equals("#") ? -1 : a.compareTo(b));
        for (String id : friendsOf(Api.str(userOf(call), "userId"))) {
            JsonObject friend = api.store.user(id);
            String name = Api.nullToEmpty(Api.str(friend, "nickname"));
            char first = name.isEmpty() ? '#' : Character.toUpperCase(name.charAt(0));
            groups.computeIfAbsent(first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#", k -> new ArrayList<>()).add(friend);
        }
        JsonArray answer = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> group : groups.entrySet()) {
            group.getValue().sort((a, b) -> Api.str(a, "nickname").compareToIgnoreCase(Api.str(b, "nickname")));
            JsonArray list = new JsonArray();
            for (JsonObject friend : group.getValue()) {
                JsonObject bean = friendBean(friend);
                bean.addProperty("age", age(friend));
                bean.addProperty("onLine", BackendServer.get().push.isOnline(Api.str(friend, "userId")) ? 1 : 0);
                list.add(bean);
            }
            JsonObject sorted = new JsonObject();
            sorted.addProperty("sortKey", group.getKey());
            sorted.add("friends", list);
            answer.add(sorted);
        }
        return answer;
    }

    private synchronized JsonElement checkFriendShip(Api.Call call) throws ApiError {
        String userId = Api.str(api.caller(call), "userId");
        String other = call.str("verifiedUserId");
        if (!friendsOf(userId).contains(other)) {
            throw new ApiError(NOT_FRIENDS, "you are not friends");
        }
        return friendBean(api.store.user(other));
    }

    /** A friend request to passiveUserId: kept for its records list and told to that user (IM notice and push). */
    private synchronized JsonElement addFriend(Api.Call call) throws ApiError {
        JsonObject caller = api.caller(call);
        String userId = Api.str(caller, "userId");
        JsonObject passive = existing(call.str("passiveUserId"));
        String passiveId = Api.str(passive, "userId");
        if (passiveId.equals(userId)) {
            throw new ApiError(BAD_REQUEST, "you cannot add yourself");
        }
        if (friendsOf(userId).contains(passiveId)) {
            throw new ApiError(BAD_REQUEST, "you are already friends");
        }
        JsonObject apply = null;
        for (JsonObject a : applies.values()) {
            if (a.get("status").getAsInt() == 0 && userId.equals(Api.str(a, "userId")) && passiveId.equals(Api.str(a, "passiveUserId"))) {
                apply = a;
            }
        }
        if (apply == null) {
            apply = new JsonObject();
            long id = nextId++;
            apply.addProperty("friendApplyId", String.valueOf(id));
            apply.addProperty("userId", userId);
            apply.addProperty("passiveUserId", passiveId);
            apply.addProperty("status", 0);
            applies.put(id, apply);
        }
        apply.addProperty("applyContent", call.str("applyContent"));
        apply.addProperty("gmtCreate", format(System.currentTimeMillis()));
        JsonObject notice = friendNotice(3, caller);
        notice.addProperty("friendApplyId", apply.get("friendApplyId").getAsLong());
        im(passive, "app:FriendNotifyMsg", notice.toString());
        JsonObject push = new JsonObject();
        push.addProperty("userId", userId);
        BackendServer.get().push.push(passiveId, 2309, push);
        return friendBean(passive);
    }

    /** The passive user agrees to request friendId: both become friends and both lists hear of it. */
    private synchronized JsonElement agree(Api.Call call) throws ApiError {
        JsonObject caller = api.caller(call);
        String userId = Api.str(caller, "userId");
        JsonObject apply = null;
        try {
            apply = applies.get(Long.parseLong(Api.nullToEmpty(call.str("friendId"))));
        } catch (NumberFormatException ignored) {
        }
        if (apply == null || !userId.equals(Api.str(apply, "passiveUserId")) || apply.get("status").getAsInt() != 0) {
            throw new ApiError(BAD_REQUEST, "this friend request is no longer open");
        }
        apply.addProperty("status", 2);
        JsonObject applicant = api.store.user(Api.str(apply, "userId"));
        befriend(userId, Api.str(applicant, "userId"));
        im(applicant, "app:FriendNotifyMsg", friendNotice(1, caller).toString());
        im(caller, "app:FriendNotifyMsg", friendNotice(1, applicant).toString());
        return friendBean(applicant);
    }

    /** The requests made to the user, newest first, a page at a time. */
    private synchronized JsonElement queryFriendApplyRecords(Api.Call call) throws ApiError {
        String userId = Api.str(api.caller(call), "userId");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject apply : applies.values()) {
            if (userId.equals(Api.str(apply, "passiveUserId"))) {
                mine.add(0, apply);
            }
        }
        int size = call.num("pageSize", 20);
        int from = Math.max(0, call.num("pageNo", 1) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(mine.size(), from + size); i++) {
            JsonObject apply = mine.get(i);
            JsonObject applicant = api.store.user(Api.str(apply, "userId"));
            JsonObject record = friendBean(applicant);
            record.remove("id");
            record.remove("appId");
            for (String key : new String[]{"friendApplyId", "applyContent", "status", "gmtCreate"}) {
                record.add(key, apply.get(key));
            }
            page.add(record);
        }
        return page;
    }

    /** Removes one request made to the user (deleteType 0: friendApplyId), or all of them (1); an open one is thereby refused. */
    private synchronized JsonElement deleteApplyRecords(Api.Call call) throws ApiError {
        String userId = Api.str(api.caller(call), "userId");
        boolean all = call.num("deleteType", 0) == 1;
        applies.values().removeIf(a -> userId.equals(Api.str(a, "passiveUserId"))
                && (all || Api.str(a, "friendApplyId").equals(call.str("friendApplyId"))));
        return JsonNull.INSTANCE;
    }

    /** Ends a friendship for both; the other's friend list is told to refresh. */
    private synchronized JsonElement deleteFriend(Api.Call call) throws ApiError {
        JsonObject caller = api.caller(call);
        String userId = Api.str(caller, "userId");
        JsonObject other = existing(call.str("deletedUserId"));
        if (!friendsOf(userId).remove(Api.str(other, "userId"))) {
            throw new ApiError(NOT_FRIENDS, "you are not friends");
        }
        friendsOf(Api.str(other, "userId")).remove(userId);
        im(other, "app:FriendNotifyMsg", friendNotice(2, caller).toString());
        return friendBean(other);
    }

    // ---- teams (activityType) ----

    /** Whether sender may invite target to a team: not when they share one, nor when target has another. */
    private synchronized JsonElement judgeHaveTeam(Api.Call call, String sender) throws ApiError {
        String type = String.valueOf(call.num("activityType", 0));
        String target = existing(call.str("targetUserId")).get("userId").getAsString();
        String senderTeam = teams.get(type + "/" + sender);
        String targetTeam = teams.get(type + "/" + target);
        if (targetTeam != null && targetTeam.equals(senderTeam)) {
            throw new ApiError(SAME_TEAM, "you are already in this team");
        }
        if (targetTeam != null) {
            throw new ApiError(FRIEND_IN_TEAM, "your friend is already in a team");
        }
        return JsonNull.INSTANCE;
    }

    /** The sender invites target; the target (agreeToTeam "1") joins the sender's team. */
    private synchronized JsonElement inviteFriendToTeam(Api.Call call) throws ApiError {
        String userId = Api.str(api.caller(call), "userId");
        String type = String.valueOf(call.num("activityType", 0));
        String sender = call.str("senderUserId");
        String target = call.str("targetUserId");
        if ("1".equals(call.str("agreeToTeam"))) {
            if (!userId.equals(target) || !teamInvites.remove(type + "/" + sender + "/" + target)) {
                throw new ApiError(BAD_REQUEST, "no team invitation to answer");
            }
            String team = teams.getOrDefault(type + "/" + sender, sender);
            teams.put(type + "/" + sender, team);
            teams.put(type + "/" + target, team);
            return JsonNull.INSTANCE;
        }
        if (!userId.equals(sender)) {
            throw new ApiError(BAD_REQUEST, "only the sender invites");
        }
        judgeHaveTeam(call, sender);
        teamInvites.add(type + "/" + sender + "/" + target);
        return JsonNull.INSTANCE;
    }

    // ---- blocks ----

    private synchronized JsonElement isBlockUser(Api.Call call) throws ApiError {
        JsonObject answer = new JsonObject();
        answer.addProperty("isBlock", blocksOf(Api.str(api.caller(call), "userId")).contains(call.str("blockUserId")));
        return answer;
    }

    /** type 1 blocks blockUserId, 2 unblocks. */
    private synchronized JsonElement blockUser(Api.Call call) throws ApiError {
        Set<String> blocked = blocksOf(Api.str(api.caller(call), "userId"));
        String other = existing(call.str("blockUserId")).get("userId").getAsString();
        if (call.num("type", 0) == 1) {
            blocked.add(other);
        } else {
            blocked.remove(other);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("isBlock", blocked.contains(other));
        return answer;
    }

    private synchronized JsonElement queryBlockforUserList(Api.Call call) throws ApiError {
        JsonArray list = new JsonArray();
        int size = call.num("pageSize", 20);
        int from = Math.max(0, call.num("pageNo", 1) - 1) * size;
        List<String> blocked = new ArrayList<>(blocksOf(Api.str(api.caller(call), "userId")));
        for (int i = from; i < Math.min(blocked.size(), from + size); i++) {
            list.add(friendBean(api.store.user(blocked.get(i))));
        }
        return list;
    }

    // ---- search ----

    /** The user whose display id, or else whose nickname, is the query. */
    private JsonElement queryUserByDisplayId(Api.Call call) throws ApiError {
        api.caller(call);
        String query = Api.nullToEmpty(call.str("displayId")).trim();
        JsonObject byName = null;
        for (JsonObject user : api.store.users()) {
            if (query.equals(Api.str(user, "displayId"))) {
                return publicInfo(user);
            }
            if (byName == null && query.equalsIgnoreCase(Api.str(user, "nickname"))) {
                byName = user;
            }
        }
        if (byName == null) {
            throw new ApiError(NO_SUCH_USER, "user does not exist");
        }
        return publicInfo(byName);
    }

    /** The room whose id, or else whose title, is the query. */
    private JsonElement searchRoom(Api.Call call) throws ApiError {
        api.caller(call);
        String query = Api.nullToEmpty(call.str("roomId")).trim();
        JsonObject byTitle = null;
        for (JsonElement e : api.store.seed.getAsJsonArray("rooms")) {
            JsonObject room = e.getAsJsonObject();
            if (query.equals(Api.str(room, "roomId"))) {
                return room;
            }
            if (byTitle == null && query.equalsIgnoreCase(Api.str(room, "title"))) {
                byTitle = room;
            }
        }
        if (byTitle == null) {
            throw new ApiError(NO_SUCH_ROOM, "room does not exist");
        }
        return byTitle;
    }

    // ---- items (rings) ----

    /** The user's items of one category; none gives no list (propDetails null). */
    private synchronized JsonElement getUserAccountProperties(Api.Call call) throws ApiError {
        JsonObject user = userOf(call);
        int category = call.num("category", 0);
        JsonArray details = new JsonArray();
        for (JsonElement prop : props(user)) {
            if (category == 0 || prop.getAsJsonObject().get("category").getAsInt() == category) {
                details.add(prop);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("uid", user.get("uid"));
        answer.add("userId", user.get("userId"));
        answer.add("appId", user.get("appId"));
        answer.addProperty("category", category);
        answer.add("propDetails", details.size() == 0 ? JsonNull.INSTANCE : details);
        return answer;
    }

    private static JsonArray props(JsonObject user) {
        if (!user.has("props")) {
            user.add("props", new JsonArray());
        }
        return user.getAsJsonArray("props");
    }

    /** Takes one of the user's rings; the ring as it was. */
    private JsonObject takeRing(JsonObject user, String ringId) throws ApiError {
        for (JsonElement e : props(user)) {
            JsonObject prop = e.getAsJsonObject();
            if (prop.get("category").getAsInt() == 3 && Api.str(prop, "propId").equals(ringId)) {
                JsonObject ring = prop.deepCopy();
                prop.addProperty("num", prop.get("num").getAsInt() - 1);
                if (prop.get("num").getAsInt() <= 0) {
                    props(user).remove(e);
                }
                return ring;
            }
        }
        throw new ApiError(BAD_REQUEST, "you have no such ring");
    }

    private void giveRing(JsonObject user, JsonObject ring) {
        for (JsonElement e : props(user)) {
            if (Api.str(e.getAsJsonObject(), "propId").equals(Api.str(ring, "propId"))) {
                e.getAsJsonObject().addProperty("num", e.getAsJsonObject().get("num").getAsInt() + 1);
                return;
            }
        }
        JsonObject back = ring.deepCopy();
        back.addProperty("num", 1);
        props(user).add(back);
    }

    // ---- couples ----

    /**
     * The guard's score for the guarded user grows by a gift's coins; when it reaches the
     * unlock score, the guard's CP home opens and the guard is told so (push 3201001,
     * CpHomeUnlockMessage).
     */
    private synchronized void guarded(String guardedId, String guardId, long score) {
        long unlock = cpSeed.get("unlockScore").getAsLong();
        long before = guards.getOrDefault(guardId + "/" + guardedId, 0L);
        guards.put(guardId + "/" + guardedId, before + score);
        if (before < unlock && before + score >= unlock) {
            JsonObject guarded = api.store.user(guardedId);
            JsonObject message = new JsonObject();
            message.add("beGuardAppId", guarded.get("appId"));
            message.add("beGuardUserId", guarded.get("userId"));
            message.add("beGuardHeadImg", guarded.get("headImg"));
            message.add("beGuardNickName", guarded.get("nickname"));
            message.addProperty("cpRoomUnlockThreshold", unlock);
            BackendServer.get().push.push(guardId, CP_HOME_UNLOCKED, message);
        }
    }

    /** The CP home opens for a user who guarded someone with the unlock score, or who has a CP. */
    private synchronized JsonElement queryCpRoomStatus(Api.Call call) throws ApiError {
        String userId = Api.str(userOf(call), "userId");
        boolean open = couples.containsKey(userId);
        for (Map.Entry<String, Long> guard : guards.entrySet()) {
            open |= guard.getKey().startsWith(userId + "/") && guard.getValue() >= cpSeed.get("unlockScore").getAsLong();
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("cpRoomStatus", open);
        return answer;
    }

    /** The user's couple page: cpStatus 0 no CP, 1 a proposal open (its lover, ring and time left), 2 a couple. */
    private synchronized JsonElement queryCpInfo(Api.Call call) throws ApiError {
        JsonObject user = userOf(call);
        String userId = Api.str(user, "userId");
        JsonObject info = new JsonObject();
        info.addProperty("nickName", Api.str(user, "nickname"));
        info.addProperty("headImg", Api.str(user, "headImg"));
        info.add("uid", user.get("uid"));
        info.addProperty("userId", userId);
        info.addProperty("appId", Api.str(user, "appId"));
        JsonObject couple = couples.get(userId);
        JsonObject proposal = openRecord("suitor", userId);
        JsonObject ring;
        String lover;
        if (couple != null) {
            info.addProperty("cpStatus", 2);
            lover = Api.str(couple, "loverUserId");
            ring = couple.getAsJsonObject("ring");
            long start = couple.get("startTime").getAsLong();
            info.addProperty("cpStartTime", format(start));
            info.addProperty("startTimeStr", format(start));
            info.addProperty("cpDurationTime", days(start));
        } else if (proposal != null) {
            info.addProperty("cpStatus", 1);
            lover = userId.equals(Api.str(proposal, "userId")) ? Api.str(proposal, "targetUserId") : Api.str(proposal, "userId");
            ring = proposal.getAsJsonObject("ring");
            info.addProperty("startTimeStr", format(proposal.get("time").getAsLong()));
            info.addProperty("remainExpireTime", proposal.get("expireTime").getAsLong() - System.currentTimeMillis());
        } else {
            info.addProperty("cpStatus", 0);
            return info;
        }
        JsonObject other = api.store.user(lover);
        info.addProperty("loverUid", String.valueOf(other.get("uid").getAsInt()));
        info.addProperty("loverNickName", Api.str(other, "nickname"));
        info.addProperty("loverHeadImg", Api.str(other, "headImg"));
        info.addProperty("loverAppId", Api.str(other, "appId"));
        info.addProperty("loverUserId", lover);
        info.add("ringId", ring.get("propId"));
        info.add("ringName", ring.get("propTitle"));
        info.add("ringUrl", ring.get("propUrl"));
        info.add("effect", ring.get("propEffect"));
        info.add("goodsBgColor", ring.get("goodsBgColor"));
        return info;
    }

    /** Who the user may invite (joint guard score at the invite score, no CP), then the friends the user might like. */
    private synchronized JsonElement queryPotentialCpMerge(Api.Call call) throws ApiError {
        String userId = Api.str(userOf(call), "userId");
        JsonArray invite = new JsonArray();
        JsonArray like = new JsonArray();
        for (JsonObject other : api.store.users()) {
            String otherId = Api.str(other, "userId");
            long score = jointScore(userId, otherId);
            if (otherId.equals(userId) || couples.containsKey(otherId)) {
                continue;
            }
            if (score >= cpSeed.get("inviteScore").getAsLong()) {
                invite.add(cpUser(other, score));
            } else if (friendsOf(userId).contains(otherId)) {
                like.add(cpUser(other, score));
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("inviteCpList", invite);
        answer.add("mightLikeList", like);
        return answer;
    }

    /** Why userId may not propose to target, or null when it may. */
    private synchronized JsonElement checkInvite(String userId, String target) throws ApiError {
        JsonObject other = existing(target);
        target = Api.str(other, "userId");
        if (couples.containsKey(userId) || couples.containsKey(target)) {
            throw new ApiError(CP_MARRIED, "already in a CP");
        }
        JsonObject open = openRecord("suitor", userId);
        if (open != null && target.equals(Api.str(open, "targetUserId"))) {
            throw new ApiError(CP_INVITED, "you have sent an invitation");
        }
        if (open != null || openRecord("suitor", target) != null) {
            throw new ApiError(CP_MARRYING, "a CP invitation is open");
        }
        if (blocksOf(userId).contains(target)) {
            throw new ApiError(CP_BLOCKING, "you blocked this user");
        }
        if (blocksOf(target).contains(userId)) {
            throw new ApiError(CP_BLOCKED, "this user blocked you");
        }
        if (!friendsOf(userId).contains(target)) {
            throw new ApiError(CP_NOT_FRIEND, "you are not friends");
        }
        for (JsonObject record : records.values()) {
            if (record.has("ring") && record.get("status").getAsInt() == 2 && userId.equals(Api.str(record, "userId"))
                    && target.equals(Api.str(record, "targetUserId"))
                    && record.get("answerTime").getAsLong() + cpSeed.get("refusedHours").getAsLong() * HOUR > System.currentTimeMillis()) {
                throw new ApiError(CP_REFUSED_LATELY, "refused within 48 hours");
            }
        }
        if (jointScore(userId, target) < cpSeed.get("inviteScore").getAsLong()) {
            throw new ApiError(CP_SUPPORT_LOW, "your support is not enough");
        }
        return JsonNull.INSTANCE;
    }

    /** A proposal with one of the proposer's rings; the target gets the CP card. (Sent without a session: userId names the proposer.) */
    private synchronized JsonElement suitor(Api.Call call) throws ApiError {
        JsonObject user = existing(call.str("userId"));
        JsonObject target = existing(call.str("beSuitorUserId"));
        checkInvite(Api.str(user, "userId"), Api.str(target, "userId"));
        JsonObject ring = takeRing(user, String.valueOf(call.num("ringId", 0)));
        JsonObject record = record(user, target, cpSeed.get("proposalHours").getAsLong());
        record.add("ring", ring);
        JsonObject card = new JsonObject();
        card.addProperty("msgType", 1);
        card.addProperty("msg", Api.str(user, "nickname") + " has sent you a CP invitation");
        card.addProperty("suitorRecordId", Api.str(record, "recordId"));
        person(card, "suitor", user);
        card.addProperty("ringUrl", Api.str(ring, "propUrl"));
        card.addProperty("expireTime", String.valueOf(record.get("expireTime").getAsLong()));
        im(target, "app:CpMsg", card.toString());
        return result(record);
    }

    /** status of a proposal or break-up request: 0 open, 1 agreed, 2 refused, 3 expired. */
    private synchronized JsonElement recordStatus(Api.Call call) throws ApiError {
        JsonObject record = records.get(call.str("recordId"));
        if (record == null) {
            throw new ApiError(BAD_REQUEST, "no such record");
        }
        return result(record);
    }

    /** The target answers a proposal: a couple with its ring, or the ring back to the proposer; the proposer is told. */
    private synchronized JsonElement answerSuitor(Api.Call call, boolean agree) throws ApiError {
        JsonObject record = answerable(call, "suitorRecordId");
        JsonObject proposer = api.store.user(Api.str(record, "userId"));
        JsonObject target = api.store.user(Api.str(record, "targetUserId"));
        if (agree && (couples.containsKey(Api.str(proposer, "userId")) || couples.containsKey(Api.str(target, "userId")))) {
            throw new ApiError(CP_MARRIED, "already in a CP");
        }
        answer(record, agree);
        if (agree) {
            long now = System.currentTimeMillis();
            couples.put(Api.str(proposer, "userId"), couple(target, record.getAsJsonObject("ring"), now));
            couples.put(Api.str(target, "userId"), couple(proposer, record.getAsJsonObject("ring"), now));
        } else {
            giveRing(proposer, record.getAsJsonObject("ring"));
        }
        notice(proposer, agree ? 2 : 3, Api.str(target, "nickname") + (agree ? " accepted" : " declined") + " your CP invitation");
        return result(record);
    }

    /** One of a couple puts another of the own rings on the couple. */
    private synchronized JsonElement replaceRing(Api.Call call) throws ApiError {
        JsonObject user = existing(call.str("userId"));
        JsonObject couple = couples.get(Api.str(user, "userId"));
        if (couple == null) {
            throw new ApiError(BAD_REQUEST, "you have no CP");
        }
        JsonObject ring = takeRing(user, String.valueOf(call.num("ringId", 0)));
        couple.add("ring", ring);
        couples.get(Api.str(couple, "loverUserId")).add("ring", ring);
        JsonObject answer = new JsonObject();
        answer.add("ringId", ring.get("propId"));
        return answer;
    }

    /** divorceType 1 ends the couple at once for the seed's coins; 0 asks the other (the break-up card). */
    private synchronized JsonElement divorce(Api.Call call) throws ApiError {
        JsonObject user = existing(call.str("userId"));
        String userId = Api.str(user, "userId");
        JsonObject couple = couples.get(userId);
        if (couple == null || !Api.str(couple, "loverUserId").equals(call.str("beDivorceUserId"))) {
            throw new ApiError(BAD_REQUEST, "you are not a CP");
        }
        JsonObject lover = api.store.user(Api.str(couple, "loverUserId"));
        if (call.num("divorceType", 0) == 1) {
            long price = cpSeed.get("divorceCoins").getAsLong();
            synchronized (api.store) {
                if (user.get("gold").getAsLong() < price) {
                    throw new ApiError(NOT_ENOUGH_COINS, "not enough coins");
                }
                user.addProperty("gold", user.get("gold").getAsLong() - price);
            }
            couples.remove(userId);
            couples.remove(Api.str(lover, "userId"));
            notice(lover, 12, Api.str(user, "nickname") + " broke up with you");
            return JsonNull.INSTANCE;
        }
        if (openRecord("divorce", userId) != null) {
            throw new ApiError(BAD_REQUEST, "a break-up request is open");
        }
        JsonObject record = record(user, lover, cpSeed.get("proposalHours").getAsLong());
        record.addProperty("divorce", true);
        JsonObject card = new JsonObject();
        card.addProperty("msgType", 9);
        card.addProperty("msg", Api.str(user, "nickname") + " wants to break up with you");
        card.addProperty("divorceRecordId", Api.str(record, "recordId"));
        person(card, "divorce", user);
        card.addProperty("ringUrl", Api.str(couple.getAsJsonObject("ring"), "propUrl"));
        card.addProperty("cpDurationTime", String.valueOf(days(couple.get("startTime").getAsLong())));
        card.addProperty("expireTime", String.valueOf(record.get("expireTime").getAsLong()));
        im(lover, "app:CpMsg", card.toString());
        return result(record);
    }

    /** The other answers a break-up request: agreed ends the couple for both; the asker is told. */
    private synchronized JsonElement answerDivorce(Api.Call call, boolean agree) throws ApiError {
        JsonObject record = answerable(call, "divorceRecordId");
        JsonObject asker = api.store.user(Api.str(record, "userId"));
        JsonObject user = api.store.user(Api.str(record, "targetUserId"));
        answer(record, agree);
        if (agree) {
            couples.remove(Api.str(asker, "userId"));
            couples.remove(Api.str(user, "userId"));
        }
        notice(asker, agree ? 10 : 11, Api.str(user, "nickname") + (agree ? " agreed to break up" : " wants to stay your CP"));
        return result(record);
    }

    private JsonObject record(JsonObject user, JsonObject target, long hours) {
        JsonObject record = new JsonObject();
        long now = System.currentTimeMillis();
        record.addProperty("recordId", String.valueOf(nextId++));
        record.addProperty("userId", Api.str(user, "userId"));
        record.addProperty("targetUserId", Api.str(target, "userId"));
        record.addProperty("status", 0);
        record.addProperty("time", now);
        record.addProperty("expireTime", now + hours * HOUR);
        records.put(Api.str(record, "recordId"), record);
        return record;
    }

    /** The open record of the kind ("suitor" or "divorce") that the user made or was sent; an expired one is closed. */
    private JsonObject openRecord(String kind, String userId) {
        for (JsonObject record : records.values()) {
            expire(record);
            if (record.get("status").getAsInt() == 0 && record.has("divorce") == kind.equals("divorce")
                    && (userId.equals(Api.str(record, "userId")) || userId.equals(Api.str(record, "targetUserId")))) {
                return record;
            }
        }
        return null;
    }

    private void expire(JsonObject record) {
        if (record.get("status").getAsInt() == 0 && record.get("expireTime").getAsLong() < System.currentTimeMillis()) {
            record.addProperty("status", 3);
            if (record.has("ring")) {
                giveRing(api.store.user(Api.str(record, "userId")), record.getAsJsonObject("ring"));
            }
        }
    }

    /** The open record named by the request's key, sent to the request's userId. */
    private JsonObject answerable(Api.Call call, String key) throws ApiError {
        JsonObject record = records.get(call.str(key));
        if (record != null) {
            expire(record);
        }
        if (record == null || !Api.nullToEmpty(call.str("userId")).equals(Api.str(record, "targetUserId"))
                || record.get("status").getAsInt() != 0) {
            throw new ApiError(BAD_REQUEST, "this link has expired");
        }
        return record;
    }

    private static void answer(JsonObject record, boolean agree) {
        record.addProperty("status", agree ? 1 : 2);
        record.addProperty("answerTime", System.currentTimeMillis());
    }

    private static JsonObject result(JsonObject record) {
        JsonObject answer = new JsonObject();
        answer.add("recordId", record.get("recordId"));
        answer.add("status", record.get("status"));
        return answer;
    }

    private static JsonObject couple(JsonObject lover, JsonObject ring, long start) {
        JsonObject couple = new JsonObject();
        couple.addProperty("loverUserId", Api.str(lover, "userId"));
        couple.add("ring", ring);
        couple.addProperty("startTime", start);
        return couple;
    }

    /** A CP notice card (msgType, text) from the notice account. */
    private void notice(JsonObject to, int msgType, String msg) {
        JsonObject card = new JsonObject();
        card.addProperty("msgType", msgType);
        card.addProperty("msg", msg);
        im(to, "app:CpMsg", card.toString());
    }

    private static void person(JsonObject card, String prefix, JsonObject user) {
        card.addProperty(prefix + "UserId", Api.str(user, "userId"));
        card.addProperty(prefix + "AppId", Api.str(user, "appId"));
        card.addProperty(prefix + "Uid", String.valueOf(user.get("uid").getAsInt()));
        card.addProperty(prefix + "NickName", Api.str(user, "nickname"));
        card.addProperty(prefix + "HeadImg", Api.str(user, "headImg"));
    }

    private long jointScore(String a, String b) {
        return guards.getOrDefault(a + "/" + b, 0L) + guards.getOrDefault(b + "/" + a, 0L);
    }

    private JsonObject cpUser(JsonObject user, long score) {
        JsonObject bean = new JsonObject();
        bean.add("appId", user.get("appId"));
        bean.add("userId", user.get("userId"));
        bean.add("sex", user.get("sex"));
        bean.addProperty("guardScore", score);
        bean.add("nickName", user.get("nickname"));
        bean.addProperty("age", String.valueOf(age(user)));
        bean.add("headImg", user.get("headImg"));
        bean.addProperty("uid", String.valueOf(user.get("uid").getAsInt()));
        return bean;
    }

    // ---- shared ----

    private Set<String> friendsOf(String userId) {
        return friends.computeIfAbsent(userId, k -> new HashSet<>());
    }

    private Set<String> blocksOf(String userId) {
        return blocks.computeIfAbsent(userId, k -> new HashSet<>());
    }

    private void befriend(String a, String b) {
        friendsOf(a).add(b);
        friendsOf(b).add(a);
    }

    private JsonObject existing(String userId) throws ApiError {
        JsonObject user = api.store.user(userId);
        if (user == null) {
            throw new ApiError(NO_SUCH_USER, "user does not exist");
        }
        return user;
    }

    /** The user in FriendBean's shape (uId is the user's uid, the IM id). */
    private static JsonObject friendBean(JsonObject user) {
        JsonObject bean = new JsonObject();
        String uid = String.valueOf(user.get("uid").getAsInt());
        bean.addProperty("id", uid);
        bean.addProperty("uId", uid);
        bean.add("userId", user.get("userId"));
        bean.add("appId", user.get("appId"));
        bean.add("nickName", user.get("nickname"));
        bean.add("headImg", user.get("headImg"));
        bean.add("sex", user.get("sex"));
        return bean;
    }

    /** A friend notice (notifyType 1 added, 2 changed, 3 asks to be friends) about the user. */
    private static JsonObject friendNotice(int notifyType, JsonObject user) {
        JsonObject notice = friendBean(user);
        notice.remove("id");
        notice.addProperty("notifyType", notifyType);
        return notice;
    }

    private static JsonObject publicInfo(JsonObject user) {
        JsonObject info = user.deepCopy();
        info.add("id", user.get("uid"));
        info.remove("personalData");
        info.remove("props");
        return info;
    }

    /** Puts a message of the IM type objectName ({"extra": extra}) for the user into the IM service, from the notice account. */
    private void im(JsonObject to, String objectName, String extra) {
        JsonObject content = new JsonObject();
        content.addProperty("extra", extra);
        RongIMClient.getInstance().deliver(noticeFrom, String.valueOf(to.get("uid").getAsInt()),
                objectName, content.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static int age(JsonObject user) {
        String birthday = Api.str(user, "birthday");
        if (birthday == null || birthday.length() < 10) {
            return 0;
        }
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - Integer.parseInt(birthday.substring(0, 4));
        int monthDay = Integer.parseInt(birthday.substring(5, 7)) * 100 + Integer.parseInt(birthday.substring(8, 10));
        return (now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH) < monthDay ? age - 1 : age;
    }

    /** Days together, the first day counting as one. */
    private static long days(long start) {
        return (System.currentTimeMillis() - start) / DAY + 1;
    }

    private static String format(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
    }
}
