// Backend stand-in (the app's server is not available): the home screen's methods (room lists,
// countries, banners, topics), the new-user reward (pushed to a new account at home, claimed once),
// a new host's notice and the room themes, computed from the request and the Store's state.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.time.LocalDate;
import java.time.Period;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import io.rong.imlib.RongIMClient;

final class HomeMethods {

    static final int NO_BONUS = 30020001;
    static final int NO_VOICE = 30030024;
    static final int NO_REWARD = 30020002;
    static final int THEME_LOCKED = 30020003;
    /** The push of the new-user reward (NewUserRewardBean). */
    static final int NEW_USER_REWARD = 103041010;

    private final Api api;
    /** The room part's list of the caller's app's rooms as RoomBeans (online count, entry token...), most online first. */
    private final Api.Method roomBeans;
    /** The room bonus each user has claimed so far, in coins. */
    private final Map<String, Long> claimed = new HashMap<>();
    /** The users each user has swiped past on the voice cards. */
    private final Map<String, Set<String>> swiped = new HashMap<>();
    /** The new users whose reward waits to be claimed, and those of them not yet told of it. */
    private final Set<String> rewardsDue = new HashSet<>();
    private final Set<String> rewardsToOffer = new HashSet<>();

    HomeMethods(Api api) {
        this.api = api;
        roomBeans = api.methods.get("queryPopularRoomInfoList");
        api.methods.put("queryPopularRoomInfoList", this::queryPopularRoomInfoList);
        api.methods.put("queryNewRoomInfoList", this::queryNewRoomInfoList);
        api.methods.put("queryJoinRoomInfoList", this::queryJoinRoomInfoList);
        api.methods.put("queryExploreRoomInfoList", this::queryExploreRoomInfoList);
        api.methods.put("queryKolRoomInfoList", this::queryKolRoomInfoList);
        api.methods.put("findFriends", this::findFriends);
        api.methods.put("queryExploreCountryList", this::queryExploreCountryList);
        api.methods.put("vivalive-vcm/init", this::bannerList);
        api.methods.put("queryTopic", this::queryTopic);
        api.methods.put("queryPersonalData", this::queryPersonalData);
        api.methods.put("queryMatchRecommend", this::queryMatchRecommend);
        api.methods.put("queryMatchGuidePage", this::queryMatchGuidePage);
        api.methods.put("collectUserPopularIndex", this::collectUserPopularIndex);
        api.methods.put("queryRoomBonusDetail", this::queryRoomBonusDetail);
        api.methods.put("takeBonus", this::takeBonus);
        api.methods.put("queryUserAccounts", this::queryUserAccounts);
        api.methods.put("queryAnchorSkillType", this::queryAnchorSkillType);
        api.methods.put("updateAnchorSkill", this::updateAnchorSkill);
        Api.Method signIn = api.methods.get("thirdAuth");
        api.methods.put("thirdAuth", call -> welcome(signIn.handle(call)));
        Api.Method refresh = api.methods.get("refreshToken");
        api.methods.put("refreshToken", call -> atHome(refresh.handle(call)));
        api.methods.put("claimNewUserReward", this::claimNewUserReward);
        api.methods.put("queryRoomTheme", this::queryRoomTheme);
        api.methods.put("useRoomTheme", this::useRoomTheme);
    }

    private JsonObject home() {
        return api.store.seed.getAsJsonObject("home");
    }

    /** The rooms of the caller's app (in the session's language, where one is chosen), as RoomBeans. */
    private List<JsonObject> rooms(Api.Call call) throws ApiError {
        JsonObject all = new JsonObject();
        all.addProperty("pageNo", 1);
        all.addProperty("pageSize", Integer.MAX_VALUE);
        String lang = call.str("multiLang");
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : roomBeans.handle(new Api.Call(call.method, all, call.userAuth, call.remoteIp, call.baseUrl)).getAsJsonArray()) {
            JsonObject room = e.getAsJsonObject();
            if (lang == null || lang.isEmpty() || !room.has("lang") || lang.equals(room.get("lang").getAsString())) {
                out.add(room);
            }
        }
        return out;
    }

    /** One page (pageNo from 1, pageSize) of the rooms that pass, in the given order, as RoomBeans. */
    private JsonArray page(Api.Call call, List<JsonObject> rooms, Predicate<JsonObject> filter, Comparator<JsonObject> order) {
        List<JsonObject> chosen = new ArrayList<>();
        for (JsonObject room : rooms) {
            if (filter.test(room)) {
                chosen.add(room);
            }
        }
        chosen.sort(order);
        int size = call.num("pageSize", 10);
        int from = (call.num("pageNo", 1) - 1) * size;
        JsonArray list = new JsonArray();
        for (int i = Math.max(from, 0); i < chosen.size() && i < from + size; i++) {
            JsonObject bean = chosen.get(i);
            JsonObject country = country(bean.get("countryCode").getAsString());
            if (country != null) {
                bean.add("nationalFlag", country.get("countryImg"));
            }
            list.add(bean);
        }
        return list;
    }

    private static Comparator<JsonObject> byHeat() {
        return Comparator.comparingInt((JsonObject r) -> r.has("heat") ? r.get("heat").getAsInt() : 0).reversed();
    }

    /** Popular: the most people in the room first, then by heat; with tagType set (the topic tabs) only rooms of that topic. */
    private JsonElement queryPopularRoomInfoList(Api.Call call) throws ApiError {
        int tagType = call.num("tagType", 0);
        boolean byTopic = call.num("queryFlag", 0) != 3 && tagType != 0;
        return page(call, rooms(call),
                r -> !byTopic || r.has("tagType") && r.get("tagType").getAsInt() == tagType,
                Comparator.comparingInt((JsonObject r) -> -r.get("onlineNumber").getAsInt()).thenComparing(byHeat()));
    }

    /** New: the latest opened first (a room without an opening time is newer than all). */
    private JsonElement queryNewRoomInfoList(Api.Call call) throws ApiError {
        return page(call, rooms(call), r -> true,
                Comparator.comparingLong((JsonObject r) -> r.has("createdAt") ? r.get("createdAt").getAsLong() : Long.MAX_VALUE).reversed());
    }

    /** Joined: the caller's own room and the rooms the caller has joined, by heat. */
    private JsonElement queryJoinRoomInfoList(Api.Call call) throws ApiError {
        JsonObject user = api.caller(call);
        String userId = user.get("userId").getAsString();
        JsonArray joined = user.has("joinedRooms") ? user.getAsJsonArray("joinedRooms") : new JsonArray();
        return page(call, rooms(call), r -> userId.equals(r.get("userId").getAsString())
                || joined.contains(r.get("roomId")), byHeat());
    }

    /** A country's rooms (Explore), by heat. */
    private JsonElement queryExploreRoomInfoList(Api.Call call) throws ApiError {
        String countryCode = call.str("countryCode");
        return page(call, rooms(call), r -> r.get("countryCode").getAsString().equals(countryCode), byHeat());
    }

    /** Rooms of the app's well-known hosts (kol), by heat. */
    private JsonElement queryKolRoomInfoList(Api.Call call) throws ApiError {
        return page(call, rooms(call), r -> r.has("kol") && r.get("kol").getAsBoolean(), byHeat());
    }

    /** Find friends (FindFriendAo): the open room of the caller's app, not the caller's own, with the most people in it, then the hottest; none when there is no such room. */
    private JsonElement findFriends(Api.Call call) throws ApiError {
        String userId = api.caller(call).get("userId").getAsString();
        JsonArray found = page(call, rooms(call), r -> !userId.equals(r.get("userId").getAsString()) && r.get("needPassword").getAsInt() == 0,
                Comparator.comparingInt((JsonObject r) -> -r.get("onlineNumber").getAsInt()).thenComparing(byHeat()));
        return found.size() == 0 ? JsonNull.INSTANCE : found.get(0);
    }

    private JsonObject country(String iso) {
        for (JsonElement e : home().getAsJsonArray("countries")) {
            if (e.getAsJsonObject().get("countryCode").getAsString().equals(iso)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The countries that have rooms of the caller's app, the one with the most heat first. */
    private JsonElement queryExploreCountryList(Api.Call call) throws ApiError {
        Map<String, Integer> heat = new LinkedHashMap<>();
        for (JsonObject room : rooms(call)) {
            heat.merge(room.get("countryCode").getAsString(), room.has("heat") ? room.get("heat").getAsInt() : 0, Integer::sum);
        }
        List<String> order = new ArrayList<>(heat.keySet());
        order.sort(Comparator.comparingInt((String c) -> heat.get(c)).reversed());
        JsonArray list = new JsonArray();
        for (String iso : order) {
            JsonObject country = country(iso);
            if (country != null) {
                list.add(country.deepCopy());
            }
        }
        return list;
    }

    /** The banners of one place in the app (modelCode) for the caller's app. */
    private JsonElement bannerList(Api.Call call) throws ApiError {
        String appId = api.caller(call).get("appId").getAsString();
        int modelCode = call.num("modelCode", 1);
        JsonArray list = new JsonArray();
        for (JsonElement e : home().getAsJsonArray("banners")) {
            JsonObject banner = e.getAsJsonObject();
            if (banner.get("modelCode").getAsInt() == modelCode && banner.get("appId").getAsString().equals(appId)) {
                JsonObject bean = banner.deepCopy();
                bean.addProperty("url", call.baseUrl + "/" + banner.get("url").getAsString());
                list.add(bean);
            }
        }
        return list;
    }

    /** The room topics of the caller's app, of one level when the request names it. */
    private JsonElement queryTopic(Api.Call call) throws ApiError {
        String appId = api.caller(call).get("appId").getAsString();
        int level = call.num("tagLevel", 0);
        JsonArray list = new JsonArray();
        for (JsonElement e : home().getAsJsonArray("topics")) {
            JsonObject topic = e.getAsJsonObject();
            if (topic.get("appId").getAsString().equals(appId) && (level == 0 || topic.get("tagLevel").getAsInt() == level)) {
                list.add(topic);
            }
        }
        return list;
    }

    /** The user's recordings (type 1, audio) as QueryUserDataBean; request type 0 asks for all. */
    private JsonElement queryPersonalData(Api.Call call) throws ApiError {
        JsonObject caller = api.caller(call);
        JsonObject user = call.str("userId") == null ? caller : api.store.user(call.str("userId"));
        if (user == null) {
            throw new ApiError(Api.BAD_ACCOUNT, "no such user");
        }
        int type = call.num("type", 0);
        JsonArray voices = new JsonArray();
        synchronized (api.store) {
            for (JsonElement e : user.has("personalData") ? user.getAsJsonArray("personalData") : new JsonArray()) {
                JsonObject item = e.getAsJsonObject();
                if (type == 0 || item.get("type").getAsInt() == type) {
                    JsonObject voice = item.deepCopy();
                    voice.addProperty("status", 1);
                    voices.add(voice);
                }
            }
        }
        JsonObject bean = new JsonObject();
        bean.add("userId", user.get("userId"));
        bean.add("appId", user.get("appId"));
        bean.add("voiceList", voices);
        return bean;
    }

    /** The users of the caller's app with a voice introduction (the last one recorded). */
    private List<JsonObject> voiceUsers(JsonObject caller) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : api.store.seed.getAsJsonArray("users")) {
            JsonObject user = api.store.user(e.getAsJsonObject().get("userId").getAsString());
            if (user != null && user.get("appId").equals(caller.get("appId")) && !user.get("userId").equals(caller.get("userId"))
                    && voice(user) != null) {
                out.add(user);
            }
        }
        return out;
    }

    private static String voice(JsonObject user) {
        String url = null;
        for (JsonElement e : user.has("personalData") ? user.getAsJsonArray("personalData") : new JsonArray()) {
            url = e.getAsJsonObject().get("url").getAsString();
        }
        return url;
    }

    private static int age(JsonObject user) {
        String birthday = user.has("birthday") ? user.get("birthday").getAsString() : "";
        return birthday.length() < 10 ? 0 : Period.between(LocalDate.parse(birthday.substring(0, 10)), LocalDate.now()).getYears();
    }

    /** Voice cards: the app's users with a voice introduction whom the caller has not swiped past, one page; a card names the room its user is in now. */
    private JsonElement queryMatchRecommend(Api.Call call) throws ApiError {
        JsonObject caller = api.caller(call);
        Set<String> seen;
        synchronized (swiped) {
            seen = new HashSet<>(swiped.getOrDefault(caller.get("userId").getAsString(), new HashSet<>()));
        }
        List<JsonObject> users = new ArrayList<>();
        for (JsonObject user : voiceUsers(caller)) {
            if (!seen.contains(user.get("userId").getAsString())) {
                users.add(user);
            }
        }
        int size = Math.max(call.num("pageSize", 10), 1);
        int from = (Math.max(call.num("pageNo", 1), 1) - 1) * size;
        JsonArray cards = new JsonArray();
        for (int i = from; i < users.size() && i < from + size; i++) {
            JsonObject user = users.get(i);
            JsonObject card = new JsonObject();
            for (String key : new String[]{"userId", "appId", "nickname", "headImg", "sex", "countryCode", "uid", "userGrade"}) {
                card.add(key, user.get(key));
            }
            card.addProperty("age", age(user));
            card.addProperty("voiceUrl", voice(user));
            for (String roomId : api.rooms.ids()) {
                if (api.rooms.online(roomId).contains(user.get("userId").getAsString())) {
                    card.addProperty("roomId", roomId);
                }
            }
            cards.add(card);
        }
        return cards;
    }

    /** The faces shown on the voice cards' guide: the app's users with a voice introduction. */
    private JsonElement queryMatchGuidePage(Api.Call call) throws ApiError {
        JsonArray list = new JsonArray();
        for (JsonObject user : voiceUsers(api.caller(call))) {
            JsonObject item = new JsonObject();
            for (String key : new String[]{"userId", "appId", "nickname", "headImg"}) {
                item.add(key, user.get(key));
            }
            item.addProperty("age", age(user));
            list.add(item);
        }
        return list;
    }

    /** The caller swiped a card (or liked or chatted with its user): that user's card is not offered again. */
    private JsonElement collectUserPopularIndex(Api.Call call) throws ApiError {
        String userId = api.caller(call).get("userId").getAsString();
        String target = call.str("beExposureUserId");
        if (target == null || api.store.user(target) == null) {
            throw new ApiError(Api.BAD_ACCOUNT, "no such user");
        }
        synchronized (swiped) {
            swiped.computeIfAbsent(userId, k -> new HashSet<>()).add(target);
        }
        return com.google.gson.JsonNull.INSTANCE;
    }

    /**
     * The caller's room bonus (RoomBonusBean): the coins of the gifts sent in the caller's own room,
     * the rate (tenths of a percent) of the room's grade for the caller's app, and the share of the
     * total at that rate not yet claimed.
     */
    private JsonObject bonus(JsonObject user) {
        String userId = user.get("userId").getAsString();
        JsonObject bean = new JsonObject();
        String roomId = null;
        int grade = 0;
        for (JsonElement e : api.store.seed.getAsJsonArray("rooms")) {
            if (e.getAsJsonObject().get("userId").getAsString().equals(userId)) {
                roomId = e.getAsJsonObject().get("roomId").getAsString();
                grade = e.getAsJsonObject().get("grade").getAsInt();
            }
        }
        long total = 0;
        for (JsonObject send : api.store.sends()) {
            if (roomId != null && roomId.equals(send.get("roomId").getAsString())) {
                total += send.get("coins").getAsLong();
            }
        }
        int rate = 0;
        for (JsonElement e : home().getAsJsonObject("bonusRates").getAsJsonArray(user.get("appId").getAsString())) {
            if (grade >= e.getAsJsonArray().get(0).getAsInt()) {
                rate = e.getAsJsonArray().get(1).getAsInt();
            }
        }
        synchronized (claimed) {
            bean.addProperty("roomId", roomId == null ? 0 : Long.parseLong(roomId));
            bean.addProperty("total", total);
            bean.addProperty("rate", rate);
            bean.addProperty("reward", Math.max(0, total * rate / 1000 - claimed.getOrDefault(userId, 0L)));
        }
        return bean;
    }

    private JsonElement queryRoomBonusDetail(Api.Call call) throws ApiError {
        return bonus(api.caller(call));
    }

    /** Claims the unclaimed bonus into the caller's coins; with nothing to claim the request is refused. */
    private JsonElement takeBonus(Api.Call call) throws ApiError {
        JsonObject user = api.caller(call);
        synchronized (api.store) {
            long reward = bonus(user).get("reward").getAsLong();
            if (reward <= 0) {
                throw new ApiError(NO_BONUS, "no bonus to claim");
            }
            synchronized (claimed) {
                claimed.merge(user.get("userId").getAsString(), reward, Long::sum);
            }
            user.addProperty("gold", user.get("gold").getAsLong() + reward);
            JsonObject answer = new JsonObject();
            answer.addProperty("reward", reward);
            answer.add("gold", user.get("gold"));
            return answer;
        }
    }

    /** The caller's sign-in channels (1 Facebook, 4 Google, 5 phone), each with its bound account or none. */
    private JsonElement queryUserAccounts(Api.Call call) throws ApiError {
        JsonObject user = api.caller(call);
        JsonArray list = new JsonArray();
        synchronized (api.store) {
            for (int channel : new int[]{1, 4, 5}) {
                JsonObject bean = new JsonObject();
                bean.addProperty("channel", channel);
                for (String account : api.store.accountsOf(user.get("userId").getAsString())) {
                    if (account.startsWith(channel + ":")) {
                        bean.addProperty("account", account.substring(account.indexOf(':') + 1));
                    }
                }
                list.add(bean);
            }
        }
        return list;
    }

    /** The host skills (SkillsBean), each marked active when the user has switched it on. */
    private JsonArray skills(JsonObject user) {
        JsonArray active = user.has("activeSkills") ? user.getAsJsonArray("activeSkills") : new JsonArray();
        JsonArray list = new JsonArray();
        for (JsonElement e : home().getAsJsonArray("skills")) {
            JsonObject skill = e.getAsJsonObject().deepCopy();
            skill.addProperty("active", active.contains(skill.get("skillType")));
            list.add(skill);
        }
        return list;
    }

    private JsonElement queryAnchorSkillType(Api.Call call) throws ApiError {
        JsonObject user = api.caller(call);
        synchronized (api.store) {
            return skills(user);
        }
    }

    /** Switches one skill on (opeType 1; only for a user with a voice introduction) or off. */
    private JsonElement updateAnchorSkill(Api.Call call) throws ApiError {
        JsonObject user = api.caller(call);
        synchronized (api.store) {
            JsonArray active = user.has("activeSkills") ? user.getAsJsonArray("activeSkills") : new JsonArray();
            JsonElement type = new com.google.gson.JsonPrimitive(call.num("skillType", 0));
            if (call.num("opeType", 0) == 1) {
                if (voice(user) == null) {
                    throw new ApiError(NO_VOICE, "upload a voice introduction first");
                }
                if (!active.contains(type)) {
                    active.add(type);
                }
            } else {
                active.remove(type);
            }
            user.add("activeSkills", active);
            return skills(user);
        }
    }

    /** A new account's first sign-in: the new-user reward is due. */
    private JsonElement welcome(JsonElement signedIn) {
        JsonObject bean = signedIn.getAsJsonObject();
        if (bean.get("needGuide").getAsBoolean()) {
            String userId = bean.getAsJsonObject("userInfo").get("userId").getAsString();
            synchronized (rewardsDue) {
                rewardsDue.add(userId);
                rewardsToOffer.add(userId);
            }
        }
        return signedIn;
    }

    /**
     * The app's session renewed at home's start: what waits for the user is sent now. A user the
     * operators made a host (seed newAnchorPopMsg) has the host role and is told once, through the
     * IM service (NewAnchorMsg from the notice account); a new user's reward is offered by push (at
     * once, or as soon as the user is on the push channel).
     */
    private JsonElement atHome(JsonElement refreshed) {
        String userId = refreshed.getAsJsonObject().getAsJsonObject("userInfo").get("userId").getAsString();
        JsonObject user = api.store.user(userId);
        JsonObject extra = new JsonObject();
        synchronized (api.store) {
            if (user.has("newAnchorPopMsg")) {
                extra.add("newAnchorPopMsg", user.remove("newAnchorPopMsg"));
                String role = user.get("role").getAsString();
                user.addProperty("role", role.isEmpty() ? "3" : role + ",3");
            }
        }
        if (extra.size() > 0) {
            JsonObject content = new JsonObject();
            content.addProperty("extra", extra.toString());
            RongIMClient.getInstance().deliver(api.store.seed.getAsJsonObject("friends").get("noticeFrom").getAsString(),
                    user.get("uid").getAsString(), "app:NewAnchorMsg", content.toString().getBytes(StandardCharsets.UTF_8));
        }
        synchronized (rewardsDue) {
            if (!rewardsToOffer.remove(userId)) {
                return refreshed;
            }
        }
        JsonObject reward = new JsonObject();
        reward.add("awards", home().getAsJsonArray("newUserAwards"));
        reward.addProperty("msgType", NEW_USER_REWARD);
        BackendServer.get().push.pushWhenOnline(userId, NEW_USER_REWARD, reward);
        return refreshed;
    }

    /**
     * The new user takes the reward once (coins, goodsType 1, and diamonds, 2, as the awards say)
     * and is sent to the most popular room of the app (a RoomBean); a second claim is refused.
     */
    private JsonElement claimNewUserReward(Api.Call call) throws ApiError {
        JsonObject user = api.caller(call);
        synchronized (rewardsDue) {
            if (!rewardsDue.remove(user.get("userId").getAsString())) {
                throw new ApiError(NO_REWARD, "the new-user reward has been claimed");
            }
        }
        synchronized (api.store) {
            for (JsonElement e : home().getAsJsonArray("newUserAwards")) {
                JsonObject award = e.getAsJsonObject();
                String account = award.get("goodsType").getAsInt() == 1 ? "gold" : "diamonds";
                user.addProperty(account, user.get(account).getAsLong() + award.get("goodsNum").getAsLong());
            }
        }
        JsonArray popular = queryPopularRoomInfoList(new Api.Call(call.method, new JsonObject(), call.userAuth, call.remoteIp, call.baseUrl)).getAsJsonArray();
        if (popular.size() == 0) {
            throw new ApiError(FriendMethods.NO_SUCH_ROOM, "no room is open");
        }
        return popular.get(0);
    }

    /** The room themes (RoomThemeBean): unlocked when free or when the user's grade reaches the theme's level. */
    private JsonArray themes(JsonObject user, String baseUrl) {
        int using = user.has("roomTheme") ? user.get("roomTheme").getAsInt() : 1;
        JsonArray list = new JsonArray();
        for (JsonElement e : home().getAsJsonArray("themes")) {
            JsonObject theme = e.getAsJsonObject().deepCopy();
            boolean levelReached = user.get("userGrade").getAsInt() >= theme.remove("level").getAsInt();
            theme.addProperty("themeUrl", baseUrl + "/" + theme.get("themeUrl").getAsString());
            theme.addProperty("needLevel", levelReached);
            theme.addProperty("unlock", theme.get("free").getAsBoolean() || levelReached);
            theme.addProperty("using", theme.get("themeId").getAsInt() == using);
            list.add(theme);
        }
        return list;
    }

    private JsonElement queryRoomTheme(Api.Call call) throws ApiError {
        JsonObject user = api.caller(call);
        synchronized (api.store) {
            return themes(user, call.baseUrl);
        }
    }

    /** The user's room takes an unlocked theme; a locked one is refused. */
    private JsonElement useRoomTheme(Api.Call call) throws ApiError {
        JsonObject user = api.caller(call);
        synchronized (api.store) {
            for (JsonElement e : themes(user, call.baseUrl)) {
                JsonObject theme = e.getAsJsonObject();
                if (theme.get("themeId").getAsInt() == call.num("themeId", 0)) {
                    if (!theme.get("unlock").getAsBoolean()) {
                        throw new ApiError(THEME_LOCKED, "this theme is locked");
                    }
                    user.add("roomTheme", theme.get("themeId"));
                    return com.google.gson.JsonNull.INSTANCE;
                }
            }
            throw new ApiError(THEME_LOCKED, "no such theme");
        }
    }
}
