// Backend stand-in (the app's server is not available): the API methods, chosen by the request's
// "method" header. Each answer is computed from the request's business object and the Store, in
// the JSON shape of the bean the app's service interface declares for it.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

final class Api {

    /** One request as the methods see it. */
    static final class Call {
        final String method;
        final JsonObject business;
        final JsonObject userAuth;
        final String remoteIp;
        /** The base URL the client reached this server at (scheme, host and port). */
        final String baseUrl;
        /** Fields the answer carries beside data (e.g. a paged list's totalCount). */
        final JsonObject extra = new JsonObject();

        Call(String method, JsonObject business, JsonObject userAuth, String remoteIp, String baseUrl) {
            this.method = method;
            this.business = business;
            this.userAuth = userAuth;
            this.remoteIp = remoteIp;
            this.baseUrl = baseUrl;
        }

        String str(String key) {
            JsonElement e = business.get(key);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        int num(String key, int def) {
            JsonElement e = business.get(key);
            return e == null || e.isJsonNull() ? def : e.getAsInt();
        }
    }

    interface Method {
        JsonElement handle(Call call) throws ApiError;
    }

    // codes the app reacts to
    static final int WRONG_SMS_CODE = 30010601;
    static final int SMS_TOO_SOON = 30010604;
    static final int BAD_PHONE = 30010606;
    static final int PHONE_TAKEN = 30010607;
    static final int BLOCKED_DEVICE = 30010818;
    static final int BAD_SIGN = 30010002;
    static final int BAD_ACCOUNT = 30010003;

    final Store store;
    /** The voice rooms: who is in each and on its seats. */
    final RoomMethods rooms;
    /** The 1:1 calls. */
    final CallMethods calls;
    /** The families: the score records that games add to. */
    final FamilyMethods families;
    /** The gifts: the files of their effects. */
    final GiftMethods gifts;
    /** The room activities: the counters a room's RoomBean tells of. */
    final ActivityMethods activities;
    /** The methods by name, or by "module/method" where two modules share a name (that entry wins). */
    final Map<String, Method> methods = new HashMap<>();

    Api(Store store) {
        this.store = store;
        methods.put("thirdAuth", this::thirdAuth);
        methods.put("sendMessage", this::sendMessage);
        methods.put("getCountry", this::getCountry);
        methods.put("queryRouterDomains", this::queryRouterDomains);
        methods.put("refreshToken", this::refreshToken);
        methods.put("getUserAccountDetail", this::getUserAccountDetail);
        methods.put("wafaStartupConfig", this::wafaStartupConfig);
        methods.put("query4ServerMock", this::query4ServerMock);
        methods.put("addImUser", this::addImUser);
        methods.put("updateUser", this::updateUser);
        methods.put("uploadPersonalData", this::uploadPersonalData);
        methods.put("bindPhone", this::bindPhone);
        methods.put("getUserHeadImg", this::getUserHeadImg);
        methods.put("getRandomUserName", this::getRandomUserName);
        rooms = new RoomMethods(this);
        calls = new CallMethods(this);
        new RankMethods(this);
        new PkMethods(this);
        new GameMethods(this);
        new FriendMethods(this);
        new UploadMethods(this);
        families = new FamilyMethods(this);
        new ImMethods(this);
        gifts = new GiftMethods(this);
        activities = new ActivityMethods(this);
        new HomeMethods(this);
    }

    /** The signed-in user the request's credentials stand for. */
    JsonObject caller(Call call) throws ApiError {
        if (call.userAuth == null) {
            throw new ApiError(Store.TOKEN_INVALID, "not signed in");
        }
        return store.authenticate(str(call.userAuth, "userId"), str(call.userAuth, "token"));
    }

    /**
     * Sign-in requests carry sign = MD5(appId + the app's secret), upper case; the app is the one
     * named in the request or, when none is, the one whose secret makes the sign. Its id is returned.
     */
    String checkAppSign(Call call) throws ApiError {
        String sign = call.str("sign");
        for (Map.Entry<String, JsonElement> app : store.seed.getAsJsonObject("apps").entrySet()) {
            String appId = app.getKey();
            if ((call.str("appId") == null || appId.equals(call.str("appId")))
                    && BackendServer.md5(appId + app.getValue().getAsJsonObject().get("secret").getAsString()).equals(sign)) {
                return appId;
            }
        }
        throw new ApiError(BAD_SIGN, "sign invalid");
    }

    /** Sign-in: Google (4), Facebook (1) by their access token, phone (5) by the SMS code. */
    private JsonElement thirdAuth(Call call) throws ApiError {
        String appId = checkAppSign(call);
        if (store.seed.getAsJsonArray("blockedDevices").contains(call.business.get("device"))) {
            throw new ApiError(BLOCKED_DEVICE, "device blocked");
        }
        int type = call.num("accountType", 0);
        String accessToken = call.str("accessToken");
        String account;
        if (type == 5) {
            String phone = nullToEmpty(call.str("zone")) + nullToEmpty(call.str("phone"));
            if (accessToken == null || !store.checkSmsCode(phone, accessToken)) {
                throw new ApiError(WRONG_SMS_CODE, "verification code wrong or expired");
            }
            account = "5:" + phone;
        } else {
            if (accessToken == null || accessToken.isEmpty()) {
                throw new ApiError(BAD_ACCOUNT, "access token missing");
            }
            account = type + ":" + accessToken;
        }
        String userId = store.userForAccount(account);
        boolean isNew = userId == null;
        JsonObject user = isNew ? store.createUser(account, appId, call.str("countryCode")) : store.user(userId);
        return registerBean(user, store.issueToken(user.get("userId").getAsString()), isNew);
    }

    /** Sends a 6-digit sign-in code to the phone (here: to the server log) for thirdAuth type 5. */
    private JsonElement sendMessage(Call call) throws ApiError {
        checkAppSign(call);
        String number = nullToEmpty(call.str("phone"));
        if (!number.matches("\\d{5,15}")) {
            throw new ApiError(BAD_PHONE, "invalid mobile phone number");
        }
        String phone = nullToEmpty(call.str("zone")) + number;
        if (System.currentTimeMillis() - store.smsSentAt(phone) < store.seed.get("smsIntervalSeconds").getAsLong() * 1000) {
            throw new ApiError(SMS_TOO_SOON, "a code was sent a moment ago");
        }
        String code = Store.randomDigits(6);
        store.saveSmsCode(phone, code);
        System.out.println("[backend] SMS to " + phone + ": your verification code is " + code);
        return JsonNull.INSTANCE;
    }

    /** Binds the phone (checked by the code sendMessage sent to it) to the signed-in user, in place of an earlier one. */
    private JsonElement bindPhone(Call call) throws ApiError {
        checkAppSign(call);
        String userId = caller(call).get("userId").getAsString();
        String phone = nullToEmpty(call.str("zone")) + nullToEmpty(call.str("phone"));
        String owner = store.userForAccount("5:" + phone);
        if (owner != null && !owner.equals(userId)) {
            throw new ApiError(PHONE_TAKEN, "this phone number is bound to another account");
        }
        if (call.str("accessToken") == null || !store.checkSmsCode(phone, call.str("accessToken"))) {
            throw new ApiError(WRONG_SMS_CODE, "verification code wrong or expired");
        }
        store.bindPhone(userId, "5:" + phone);
        return JsonNull.INSTANCE;
    }

    /** The country of the client's IP address, from the seed's IP ranges. */
    private JsonElement getCountry(Call call) {
        String ip = call.str("ip");
        if (ip == null || ip.isEmpty()) {
            ip = call.remoteIp;
        }
        String iso = store.seed.get("defaultCountry").getAsString();
        for (Map.Entry<String, JsonElement> range : store.seed.getAsJsonObject("ipCountries").entrySet()) {
            if (ip.startsWith(range.getKey())) {
                iso = range.getValue().getAsString();
                break;
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("isoCode", iso);
        answer.addProperty("ip", ip);
        return answer;
    }

    /** The API domain for the app: the address the client reached this server at. */
    private JsonElement queryRouterDomains(Call call) throws ApiError {
        JsonObject app = store.app(call.str("appId"));
        if (app == null) {
            throw new ApiError(BAD_ACCOUNT, "unknown app");
        }
        JsonObject domain = new JsonObject();
        domain.addProperty("domain", call.baseUrl.replaceFirst("^\\w+://", ""));
        domain.addProperty("url", call.baseUrl);
        JsonArray list = new JsonArray();
        list.add(domain);
        JsonObject answer = new JsonObject();
        String country = call.str("country");
        answer.addProperty("country", country == null ? app.get("country").getAsString() : country);
        answer.addProperty("zoneCode", app.get("zoneCode").getAsInt());
        answer.addProperty("groupId", app.get("groupId").getAsInt());
        answer.add("domainList", list);
        return answer;
    }

    /** Keeps the session alive: the token's life is extended and the current profile returned. */
    private JsonElement refreshToken(Call call) throws ApiError {
        JsonObject user = caller(call);
        String token = str(call.userAuth, "token");
        store.renewToken(token);
        return registerBean(user, token, false);
    }

    /** The caller's (or the named user's) account: coins, diamonds, level, profile. */
    private JsonElement getUserAccountDetail(Call call) throws ApiError {
        JsonObject user = caller(call);
        String userId = call.str("userId");
        if (userId != null && store.user(userId) != null) {
            user = store.user(userId);
        }
        JsonObject detail = new JsonObject();
        for (String key : new String[]{"userId", "uid", "appId", "nickname", "headImg", "countryCode", "sex",
                "gold", "diamonds", "score", "userGrade", "nobleLevel", "nobleExpire", "payStatus"}) {
            if (user.has(key)) {
                detail.add(key, user.get(key));
            }
        }
        detail.addProperty("displayId", Long.parseLong(user.get("displayId").getAsString()));
        return detail;
    }

    /** Start-up settings; the guide delays only for the categories asked for. */
    private JsonElement wafaStartupConfig(Call call) throws ApiError {
        caller(call);
        JsonObject startup = store.seed.getAsJsonObject("startup").deepCopy();
        JsonArray wanted = call.business.has("categories") ? call.business.getAsJsonArray("categories") : null;
        if (wanted != null) {
            JsonArray configs = new JsonArray();
            for (JsonElement c : startup.getAsJsonObject("guideDelayConfig").getAsJsonArray("configs")) {
                if (wanted.contains(c.getAsJsonObject().get("category"))) {
                    configs.add(c);
                }
            }
            startup.getAsJsonObject("guideDelayConfig").add("configs", configs);
        }
        return startup;
    }

    /** Server settings of one business (biz), optionally only one key; a setting may be one app's. */
    private JsonElement query4ServerMock(Call call) {
        String biz = call.str("biz");
        String key = call.str("key");
        String appId = call.userAuth == null ? null : str(call.userAuth, "appId");
        JsonArray answer = new JsonArray();
        for (JsonElement e : store.seed.getAsJsonArray("configs")) {
            JsonObject config = e.getAsJsonObject();
            if (config.get("biz").getAsString().equals(biz == null ? "0" : biz)
                    && (key == null || key.equals(config.get("key").getAsString()))
                    && (!config.has("appId") || config.get("appId").getAsString().equals(appId))) {
                JsonObject bean = config.deepCopy();
                bean.remove("biz");
                bean.remove("appId");
                answer.add(bean);
            }
        }
        return answer;
    }

    /** The caller's token for the chat (IM) service. */
    private JsonElement addImUser(Call call) throws ApiError {
        JsonObject user = caller(call);
        JsonObject answer = new JsonObject();
        answer.addProperty("imToken", store.imToken(user.get("userId").getAsString()));
        return answer;
    }

    /** Changes the caller's profile: the fields the request sets. */
    private JsonElement updateUser(Call call) throws ApiError {
        JsonObject user = caller(call);
        synchronized (store) {
            for (String key : new String[]{"nickname", "headImg", "sex", "birthday", "countryCode", "multiLang", "displayId"}) {
                JsonElement value = call.business.get(key);
                if (value != null && !value.isJsonNull()) {
                    user.add(key, value);
                }
            }
            return user.deepCopy();
        }
    }

    /** The default avatars a new user picks from ({"url"} each), kept under this server's address. */
    private JsonElement getUserHeadImg(Call call) throws ApiError {
        caller(call);
        JsonArray list = new JsonArray();
        for (JsonElement path : store.seed.getAsJsonArray("headImgs")) {
            JsonObject item = new JsonObject();
            item.addProperty("url", call.baseUrl + "/" + path.getAsString());
            list.add(item);
        }
        return list;
    }

    /** A nickname made of the seed's name words and a number, one that no user has yet. */
    private JsonElement getRandomUserName(Call call) throws ApiError {
        caller(call);
        JsonArray first = store.seed.getAsJsonObject("nameWords").getAsJsonArray("first");
        JsonArray second = store.seed.getAsJsonObject("nameWords").getAsJsonArray("second");
        String name;
        do {
            name = first.get(ThreadLocalRandom.current().nextInt(first.size())).getAsString()
                    + second.get(ThreadLocalRandom.current().nextInt(second.size())).getAsString()
                    + Store.randomDigits(3);
        } while (store.nicknameTaken(name));
        return new JsonPrimitive(name);
    }

    /** Adds a recording (or other item) to the caller's personal data. */
    private JsonElement uploadPersonalData(Call call) throws ApiError {
        JsonObject user = caller(call);
        synchronized (store) {
            JsonArray items = user.has("personalData") ? user.getAsJsonArray("personalData") : new JsonArray();
            JsonObject item = new JsonObject();
            item.addProperty("dataId", String.valueOf(items.size() + 1));
            item.addProperty("title", call.str("title"));
            item.addProperty("url", call.str("url"));
            item.addProperty("type", call.num("type", 1));
            items.add(item);
            user.add("personalData", items);
            return item;
        }
    }

    private static JsonObject registerBean(JsonObject user, String token, boolean isNew) {
        JsonObject bean = new JsonObject();
        bean.addProperty("token", token);
        JsonObject info = user.deepCopy();
        info.remove("personalData");
        bean.add("userInfo", info);
        bean.addProperty("outRole", 0);
        bean.addProperty("needGuide", isNew);
        return bean;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }
}
