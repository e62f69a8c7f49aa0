// Backend stand-in (the app's server is not available): rankings (RankService's v.statis.* lists)
// and levels (the user's and the room's level details), computed from the gifts sent (Store.sends)
// and the seed's experience. A send that lifts its sender past a level pushes the rise (2501).
// Settings, CP teams and the sends made before the server started sit under the seed's "rank" key.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

final class RankMethods {

    private final Api api;
    private final JsonObject settings;

    RankMethods(Api api) {
        this.api = api;
        this.settings = api.store.seed.getAsJsonObject("rank");
        long now = System.currentTimeMillis();
        for (JsonElement e : settings.getAsJsonArray("sends")) {
            JsonObject send = e.getAsJsonObject();
            JsonObject gift = gift(send.get("giftId").getAsString());
            int count = send.get("count").getAsInt();
            api.store.recordSend(Api.str(send, "from"), Api.str(send, "to"), Api.str(send, "roomId"),
                    gift.get("price").getAsLong() * count, gift.get("charm").getAsLong() * count,
                    now - send.get("daysAgo").getAsLong() * 86_400_000L);
        }
        api.store.onSend(this::levelUp);
        api.methods.put("queryUserExpList", this::queryUserExpList);
        api.methods.put("contributorCharmerRank", this::contributorCharmerRank);
        api.methods.put("queryAllRoomRankList", this::queryAllRoomRankList);
        api.methods.put("queryCpGuardScoreList", this::queryCpGuardScoreList);
        api.methods.put("summaryRankList", this::summaryRankList);
        api.methods.put("queryUserContributionCharisma", this::queryUserContributionCharisma);
        api.methods.put("queryUserLevelDetail", this::queryUserLevelDetail);
        api.methods.put("queryRoomLevelDetail", this::queryRoomLevelDetail);
    }

    /** Famous (wealth) list: the experience users gained by sending gifts in the period. */
    private JsonElement queryUserExpList(Api.Call call) throws ApiError {
        String self = self(call);
        List<Map.Entry<String, Long>> ranked = ranked(period(call), s -> Api.str(s, "from"), "coins");
        JsonArray list = new JsonArray();
        JsonObject own = famous(self, 0, 0, "exp");
        for (int i = 0; i < ranked.size(); i++) {
            JsonObject bean = famous(ranked.get(i).getKey(), i + 1, ranked.get(i).getValue() / num("coinsPerExp"), "exp");
            list.add(bean);
            if (ranked.get(i).getKey().equals(self)) {
                own = bean;
            }
        }
        JsonObject data = new JsonObject();
        data.add("userExpListResult", own);
        data.add("userExpListResultList", list);
        return data;
    }

    /** Contributors (rankNo 0: coins sent) or charmers (rankNo 1: charm received) of the period. */
    private JsonElement contributorCharmerRank(Api.Call call) throws ApiError {
        String self = self(call);
        boolean charmers = call.num("rankNo", 0) == 1;
        List<Map.Entry<String, Long>> ranked = ranked(period(call),
                s -> Api.str(s, charmers ? "to" : "from"), charmers ? "charm" : "coins");
        JsonArray list = new JsonArray();
        JsonObject own = famous(self, 0, 0, "value");
        for (int i = 0; i < ranked.size(); i++) {
            JsonObject bean = famous(ranked.get(i).getKey(), i + 1, ranked.get(i).getValue(), "value");
            list.add(bean);
            if (ranked.get(i).getKey().equals(self)) {
                own = bean;
            }
        }
        JsonObject data = new JsonObject();
        data.add("selfResult", own);
        data.add("rankList", list);
        return data;
    }

    /** Rooms by the coins of the gifts sent in them in the period; the caller's own room below. */
    private JsonElement queryAllRoomRankList(Api.Call call) throws ApiError {
        String self = self(call);
        List<Map.Entry<String, Long>> ranked = ranked(period(call), s -> Api.str(s, "roomId"), "coins");
        JsonArray list = new JsonArray();
        for (int i = 0; i < ranked.size(); i++) {
            list.add(roomBean(room(ranked.get(i).getKey()), i + 1, ranked.get(i).getValue()));
        }
        JsonObject data = new JsonObject();
        data.add("rankListResults", list);
        JsonObject own = ownRoom(self);
        if (own != null) {
            JsonObject bean = roomBean(own, 0, 0);
            for (int i = 0; i < ranked.size(); i++) {
                if (ranked.get(i).getKey().equals(Api.str(own, "roomId"))) {
                    bean = list.get(i).getAsJsonObject();
                }
            }
            data.add("singleRankListResult", bean);
        }
        return data;
    }

    /** CP teams by the coins the two partners sent each other in the period; the caller's team below. */
    private JsonElement queryCpGuardScoreList(Api.Call call) throws ApiError {
        String self = self(call);
        long[] period = period(call);
        List<Map.Entry<String, Long>> ranked = ranked(period, this::teamOf, "coins");
        JsonArray list = new JsonArray();
        JsonObject own = new JsonObject();
        for (JsonElement e : settings.getAsJsonArray("cpTeams")) {
            if (e.getAsJsonObject().getAsJsonArray("members").contains(new JsonPrimitive(self))) {
                own = teamBean(e.getAsJsonObject(), 0, 0, call.num("listType", 0));
            }
        }
        for (int i = 0; i < ranked.size(); i++) {
            JsonObject team = team(ranked.get(i).getKey());
            JsonObject bean = teamBean(team, i + 1, ranked.get(i).getValue(), call.num("listType", 0));
            list.add(bean);
            if (team.getAsJsonArray("members").contains(new JsonPrimitive(self))) {
                own = bean.deepCopy();
            }
        }
        JsonObject data = new JsonObject();
        data.add("teamInfo", own);
        data.add("list", list);
        return data;
    }

    /** The home header's faces: today's top users, charmers, rooms and the top CP team. */
    private JsonElement summaryRankList(Api.Call call) throws ApiError {
        api.caller(call);
        long[] today = period(0, 1);
        JsonObject data = new JsonObject();
        JsonArray senders = urls(ranked(today, s -> Api.str(s, "from"), "coins"), id -> Api.str(api.store.user(id), "headImg"));
        data.add("famousUrls", senders);
        data.add("contributorUrls", senders);
        data.add("charmerUrls", urls(ranked(today, s -> Api.str(s, "to"), "charm"), id -> Api.str(api.store.user(id), "headImg")));
        data.add("topRoomUrls", urls(ranked(today, s -> Api.str(s, "roomId"), "coins"), id -> Api.str(room(id), "cover")));
        JsonArray cp = new JsonArray();
        List<Map.Entry<String, Long>> teams = ranked(today, this::teamOf, "coins");
        if (!teams.isEmpty()) {
            for (JsonElement member : team(teams.get(0).getKey()).getAsJsonArray("members")) {
                cp.add(Api.str(api.store.user(member.getAsString()), "headImg"));
            }
        }
        data.add("cpUrls", cp);
        return data;
    }

    /** A user's totals: coins given (contribution) and charm received (charisma). */
    private JsonElement queryUserContributionCharisma(Api.Call call) throws ApiError {
        String userId = self(call);
        long contribution = 0;
        long charisma = 0;
        for (JsonObject send : api.store.sends()) {
            contribution += userId.equals(Api.str(send, "from")) ? send.get("coins").getAsLong() : 0;
            charisma += userId.equals(Api.str(send, "to")) ? send.get("charm").getAsLong() : 0;
        }
        JsonObject data = new JsonObject();
        data.addProperty("contribution", contribution);
        data.addProperty("charisma", charisma);
        return data;
    }

    /** The user's level: experience (seed + gifts sent), the exp the next level needs; today's send exp. */
    private JsonElement queryUserLevelDetail(Api.Call call) throws ApiError {
        String userId = self(call);
        JsonObject user = api.store.user(userId);
        if (user == null) {
            throw new ApiError(Api.BAD_ACCOUNT, "no such user");
        }
        long exp = userExp(userId);
        int grade = level(exp, num("levelExp"));
        long today = 0;
        long[] period = period(0, 1);
        for (JsonObject send : api.store.sends()) {
            if (userId.equals(Api.str(send, "from")) && within(send, period)) {
                today += send.get("coins").getAsLong();
            }
        }
        JsonObject data = levelBean(grade, exp, num("levelExp"));
        data.addProperty("appId", Api.str(user, "appId"));
        data.addProperty("userId", userId);
        data.add("channels", channels(1, today / num("coinsPerExp"), 0));
        return data;
    }

    /** The level of the caller's room (none: no data): its exp from the gifts sent in it, capped per day. */
    private JsonElement queryRoomLevelDetail(Api.Call call) throws ApiError {
        JsonObject room = ownRoom(self(call));
        if (room == null) {
            return JsonNull.INSTANCE;
        }
        String roomId = Api.str(room, "roomId");
        Map<Long, Long> coinsByDay = new LinkedHashMap<>();
        for (JsonObject send : api.store.sends()) {
            if (roomId.equals(Api.str(send, "roomId"))) {
                coinsByDay.merge(period(0, 1, send.get("time").getAsLong())[0], send.get("coins").getAsLong(), Long::sum);
            }
        }
        long limit = num("roomDailyGiftExpLimit");
        long exp = room.has("exp") ? room.get("exp").getAsLong() : 0;
        for (long coins : coinsByDay.values()) {
            exp += Math.min(limit, coins / num("roomCoinsPerExp"));
        }
        Long today = coinsByDay.get(period(0, 1)[0]);
        JsonObject data = levelBean(level(exp, num("roomLevelExp")), exp, num("roomLevelExp"));
        data.addProperty("roomId", roomId);
        data.addProperty("cover", Api.str(room, "cover"));
        data.add("channels", channels(1, Math.min(limit, today == null ? 0 : today / num("roomCoinsPerExp")), limit));
        return data;
    }

    /** After a send: the sender's level follows the experience; a rise is pushed (2501). */
    private void levelUp(JsonObject send) {
        String userId = Api.str(send, "from");
        JsonObject user = api.store.user(userId);
        if (user == null) {
            return;
        }
        int grade = level(userExp(userId), num("levelExp"));
        synchronized (api.store) {
            if (grade <= user.get("userGrade").getAsInt()) {
                return;
            }
            user.addProperty("userGrade", grade);
        }
        JsonObject rise = new JsonObject();
        rise.addProperty("grade", grade);
        rise.addProperty("rewardUrl", "level/" + grade);
        BackendServer.get().push.push(userId, 2501, rise);
    }

    /** The user's experience: the seed's plus one per coinsPerExp coins of gifts sent. */
    long userExp(String userId) {
        JsonObject user = api.store.user(userId);
        long coins = 0;
        for (JsonObject send : api.store.sends()) {
            coins += userId.equals(Api.str(send, "from")) ? send.get("coins").getAsLong() : 0;
        }
        return (user.has("exp") ? user.get("exp").getAsLong() : 0) + coins / num("coinsPerExp");
    }

    /** The level an experience reaches: level g needs step * g * (g - 1) / 2. */
    static int level(long exp, long step) {
        int grade = 1;
        while (threshold(grade + 1, step) <= exp) {
            grade++;
        }
        return grade;
    }

    private static long threshold(int grade, long step) {
        return step * grade * (grade - 1) / 2;
    }

    /** grade, nextGrade, curExp (all gained), totalExp (the next level's need), upgradeExp (still to gain). */
    private static JsonObject levelBean(int grade, long exp, long step) {
        JsonObject data = new JsonObject();
        data.addProperty("grade", grade);
        data.addProperty("nextGrade", grade + 1);
        data.addProperty("curExp", exp);
        data.addProperty("totalExp", threshold(grade + 1, step));
        data.addProperty("upgradeExp", threshold(grade + 1, step) - exp);
        return data;
    }

    private static JsonArray channels(int channel, long curExp, long expLimit) {
        JsonObject bean = new JsonObject();
        bean.addProperty("channel", channel);
        bean.addProperty("curExp", curExp);
        bean.addProperty("expLimit", expLimit);
        JsonArray list = new JsonArray();
        list.add(bean);
        return list;
    }

    /** The user the request asks about (its userId), else the caller. */
    private String self(Api.Call call) throws ApiError {
        String caller = api.caller(call).get("userId").getAsString();
        String userId = call.str("userId");
        return userId == null || api.store.user(userId) == null ? caller : userId;
    }

    private long[] period(Api.Call call) {
        return period(call.num("listType", 0), call.num("timeType", 1));
    }

    private static long[] period(int listType, int timeType) {
        return period(listType, timeType, System.currentTimeMillis());
    }

    /** [start, end) in ms of a period: listType 0 a day, 1 a week (from Monday), 2 a month; timeType 1 the one now, 0 the one before. */
    static long[] period(int listType, int timeType, long now) {
        ZonedDateTime start = Instant.ofEpochMilli(now).atZone(ZoneId.systemDefault()).truncatedTo(ChronoUnit.DAYS);
        ChronoUnit unit = ChronoUnit.DAYS;
        if (listType == 1) {
            start = start.with(DayOfWeek.MONDAY);
            unit = ChronoUnit.WEEKS;
        } else if (listType == 2) {
            start = start.withDayOfMonth(1);
            unit = ChronoUnit.MONTHS;
        }
        if (timeType == 0) {
            start = start.minus(1, unit);
        }
        return new long[]{start.toInstant().toEpochMilli(), start.plus(1, unit).toInstant().toEpochMilli()};
    }

    private static boolean within(JsonObject send, long[] period) {
        long time = send.get("time").getAsLong();
        return time >= period[0] && time < period[1];
    }

    /** The sends of the period summed by key (null keys left out), largest first; ties by who came first. */
    private List<Map.Entry<String, Long>> ranked(long[] period, Function<JsonObject, String> key, String value) {
        Map<String, Long> sums = new LinkedHashMap<>();
        for (JsonObject send : api.store.sends()) {
            String k = key.apply(send);
            if (k != null && within(send, period)) {
                sums.merge(k, send.get(value).getAsLong(), Long::sum);
            }
        }
        List<Map.Entry<String, Long>> list = new ArrayList<>(sums.entrySet());
        list.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        return list;
    }

    private static JsonArray urls(List<Map.Entry<String, Long>> ranked, Function<String, String> url) {
        JsonArray urls = new JsonArray();
        for (int i = 0; i < ranked.size() && i < 3; i++) {
            urls.add(url.apply(ranked.get(i).getKey()));
        }
        return urls;
    }

    /** A ranked user: uId, nickname, headImg, grade, sort (0: unranked) and the value under its name. */
    private JsonObject famous(String userId, int sort, long value, String valueName) {
        JsonObject user = api.store.user(userId);
        JsonObject bean = new JsonObject();
        bean.addProperty("uId", user.get("uid").getAsInt());
        bean.addProperty("nickname", Api.str(user, "nickname"));
        bean.addProperty("headImg", Api.str(user, "headImg"));
        bean.addProperty("grade", user.get("userGrade").getAsInt());
        bean.addProperty("sort", sort);
        bean.addProperty(valueName, value);
        return bean;
    }

    private JsonObject roomBean(JsonObject room, int sort, long coins) {
        JsonObject bean = new JsonObject();
        for (String key : new String[]{"roomId", "title", "cover", "appId", "userId", "uid", "tag", "announcement",
                "needPassword", "roomMode", "grade"}) {
            bean.add(key, room.get(key));
        }
        bean.addProperty("sort", sort);
        bean.addProperty("goldTotal", coins);
        return bean;
    }

    private JsonObject teamBean(JsonObject team, int ranking, long coins, int listType) {
        JsonObject bean = new JsonObject();
        bean.addProperty("teamId", Api.str(team, "teamId"));
        bean.addProperty("cover", Api.str(team, "cover"));
        bean.addProperty("ranking", ranking);
        bean.addProperty("goodsNum", coins);
        bean.addProperty("score", coins);
        bean.addProperty("listType", listType);
        JsonArray members = new JsonArray();
        for (JsonElement id : team.getAsJsonArray("members")) {
            JsonObject user = api.store.user(id.getAsString());
            JsonObject member = new JsonObject();
            member.addProperty("userId", id.getAsString());
            member.add("uid", user.get("uid"));
            member.add("nickname", user.get("nickname"));
            member.add("headImg", user.get("headImg"));
            member.add("sex", user.get("sex"));
            member.add("userGrade", user.get("userGrade"));
            members.add(member);
        }
        bean.add("teamMemberDetails", members);
        return bean;
    }

    /** The CP team whose two partners are the sender and the receiver, or null. */
    private String teamOf(JsonObject send) {
        for (JsonElement e : settings.getAsJsonArray("cpTeams")) {
            JsonArray members = e.getAsJsonObject().getAsJsonArray("members");
            if (members.contains(send.get("from")) && members.contains(send.get("to")) && !send.get("from").equals(send.get("to"))) {
                return Api.str(e.getAsJsonObject(), "teamId");
            }
        }
        return null;
    }

    private JsonObject team(String teamId) {
        for (JsonElement e : settings.getAsJsonArray("cpTeams")) {
            if (teamId.equals(Api.str(e.getAsJsonObject(), "teamId"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject room(String roomId) {
        for (JsonElement e : api.store.seed.getAsJsonArray("rooms")) {
            if (roomId.equals(Api.str(e.getAsJsonObject(), "roomId"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The room the user owns, or null. */
    private JsonObject ownRoom(String userId) {
        for (JsonElement e : api.store.seed.getAsJsonArray("rooms")) {
            if (userId.equals(Api.str(e.getAsJsonObject(), "userId"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject gift(String giftId) {
        for (JsonElement e : api.store.seed.getAsJsonArray("gifts")) {
            if (giftId.equals(Api.str(e.getAsJsonObject(), "id"))) {
                return e.getAsJsonObject();
            }
        }
        throw new IllegalArgumentException("no gift " + giftId);
    }

    private long num(String setting) {
        return settings.get(setting).getAsLong();
    }
}
