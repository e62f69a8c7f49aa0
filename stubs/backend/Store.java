// Backend stand-in (the app's server is not available): the server's state, in memory, seeded from
// stubs/backend/seed.json. Users are kept in the JSON shape of the app's UserInfoBean. An official
// account (the seed's "official" users, as the system account 88888888) takes no place in the count of
// new users' ids.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

final class Store {

    static final int TOKEN_INVALID = 30010204;
    static final int TOKEN_EXPIRED = 30010205;

    private static final SecureRandom RANDOM = new SecureRandom();

    final JsonObject seed;
    /** Users by userId, in UserInfoBean's shape. */
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    /** Sign-in accounts ("type:key") to userId. */
    private final Map<String, String> accounts = new HashMap<>();
    /** Session tokens to userId, and when each expires. */
    private final Map<String, String> tokenUser = new HashMap<>();
    private final Map<String, Long> tokenExpiry = new HashMap<>();
    /** SMS codes sent, by phone ("zone" + "phone"): code and time sent. */
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Long> smsSentAt = new HashMap<>();
    /** IM tokens handed out, by userId. */
    private final Map<String, String> imTokens = new HashMap<>();
    private int nextUid;
    /**
     * Gifts sent, oldest first: {from, to, roomId (null outside a room), coins (the sender paid),
     * charm (the receiver got), time}. The gift methods record each send; rankings, levels and PK
     * scores are computed from them.
     */
    private final List<JsonObject> sends = new ArrayList<>();
    /** Told of each send once it is recorded. */
    private final List<Consumer<JsonObject>> sendListeners = new CopyOnWriteArrayList<>();

    private Store(JsonObject seed) {
        this.seed = seed;
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject().deepCopy();
            JsonArray userAccounts = (JsonArray) user.remove("accounts");
            String userId = user.get("userId").getAsString();
            users.put(userId, user);
            if (userAccounts != null) {
                for (JsonElement a : userAccounts) {
                    accounts.put(a.getAsString(), userId);
                }
            }
            if (!user.has("official")) {
                nextUid = Math.max(nextUid, user.get("uid").getAsInt() + 1);
            }
        }
    }

    static Store load(Path file) throws IOException {
        String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        return new Store(JsonParser.parseString(text).getAsJsonObject());
    }

    String appKey() {
        return seed.get("appKey").getAsString();
    }

    /** The app's entry in the seed (secret, country, zone), or null for an unknown app id. */
    JsonObject app(String appId) {
        JsonObject apps = seed.getAsJsonObject("apps");
        return appId == null || !apps.has(appId) ? null : apps.getAsJsonObject(appId);
    }

    synchronized JsonObject user(String userId) {
        return userId == null ? null : users.get(userId);
    }

    /** Every user, in the order they were made. */
    synchronized List<JsonObject> users() {
        return new ArrayList<>(users.values());
    }

    synchronized boolean nicknameTaken(String nickname) {
        for (JsonObject user : users.values()) {
            if (user.has("nickname") && nickname.equals(user.get("nickname").getAsString())) {
                return true;
            }
        }
        return false;
    }

    synchronized String userForAccount(String account) {
        return accounts.get(account);
    }

    /** The sign-in accounts ("channel:account") bound to the user. */
    synchronized List<String> accountsOf(String userId) {
        List<String> list = new ArrayList<>();
        accounts.forEach((account, owner) -> {
            if (owner.equals(userId)) {
                list.add(account);
            }
        });
        return list;
    }

    /** Registers a new user for a sign-in account; the profile is filled in later (updateUser). */
    synchronized JsonObject createUser(String account, String appId, String countryCode) {
        int uid = nextUid++;
        JsonObject user = new JsonObject();
        user.addProperty("id", uid);
        user.addProperty("uid", uid);
        user.addProperty("userId", "u" + uid);
        user.addProperty("appId", appId);
        user.addProperty("displayId", String.valueOf(uid));
        user.addProperty("nickname", "");
        user.addProperty("headImg", "");
        user.addProperty("sex", 2);
        user.addProperty("countryCode", countryCode == null ? "" : countryCode);
        user.addProperty("role", "");
        user.addProperty("gold", seed.get("newUserGold").getAsLong());
        user.addProperty("diamonds", 0);
        user.addProperty("score", 0);
        user.addProperty("userGrade", 1);
        user.addProperty("nobleLevel", 0);
        user.addProperty("payStatus", 0);
        user.addProperty("isRegister", 1);
        users.put("u" + uid, user);
        accounts.put(account, "u" + uid);
        return user;
    }

    /** The user's phone sign-in account becomes this one. */
    synchronized void bindPhone(String userId, String account) {
        accounts.entrySet().removeIf(e -> e.getKey().startsWith("5:") && e.getValue().equals(userId));
        accounts.put(account, userId);
    }

    /** A new session token for the user, valid for the seed's tokenDays. */
    synchronized String issueToken(String userId) {
        String token = randomHex(32);
        tokenUser.put(token, userId);
        tokenExpiry.put(token, System.currentTimeMillis() + seed.get("tokenDays").getAsLong() * 86_400_000L);
        return token;
    }

    /** Extends a valid token's life; the same token stays in use. */
    synchronized void renewToken(String token) {
        tokenExpiry.put(token, System.currentTimeMillis() + seed.get("tokenDays").getAsLong() * 86_400_000L);
    }

    /**
     * The user that the request's credentials (BusinessAo.userAuth) stand for.
     */
    synchronized JsonObject authenticate(String userId, String token) throws ApiError {
        String owner = token == null ? null : tokenUser.get(token);
        if (owner == null || !owner.equals(userId)) {
            throw new ApiError(TOKEN_INVALID, "token invalid");
        }
        if (tokenExpiry.get(token) < System.currentTimeMillis()) {
            throw new ApiError(TOKEN_EXPIRED, "token expired");
        }
        return users.get(userId);
    }

    /** The users signed in now (holding a token that has not expired). */
    synchronized Set<String> signedIn() {
        Set<String> online = new LinkedHashSet<>();
        tokenUser.forEach((token, userId) -> {
            if (tokenExpiry.get(token) >= System.currentTimeMillis()) {
                online.add(userId);
            }
        });
        return online;
    }

    synchronized boolean isValidToken(String userId, String token) {
        try {
            authenticate(userId, token);
            return true;
        } catch (ApiError e) {
            return false;
        }
    }

    synchronized void saveSmsCode(String phone, String code) {
        smsCodes.put(phone, code);
        smsSentAt.put(phone, System.currentTimeMillis());
    }

    /** When the last code went to this phone (0 if never). */
    synchronized long smsSentAt(String phone) {
        Long at = smsSentAt.get(phone);
        return at == null ? 0 : at;
    }

    /** The code last sent to this phone, used up by a successful check. */
    synchronized boolean checkSmsCode(String phone, String code) {
        String sent = smsCodes.get(phone);
        long validMs = seed.get("smsCodeMinutes").getAsLong() * 60_000L;
        if (sent == null || !sent.equals(code) || smsSentAt(phone) + validMs < System.currentTimeMillis()) {
            return false;
        }
        smsCodes.remove(phone);
        return true;
    }

    synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    synchronized String imToken(String userId) {
        return imTokens.computeIfAbsent(userId, id -> "im-" + id + "-" + randomHex(16));
    }

    /** Records a gift sent from one user to another and tells the listeners. */
    void recordSend(String from, String to, String roomId, long coins, long charm, long time) {
        JsonObject send = new JsonObject();
        send.addProperty("from", from);
        send.addProperty("to", to);
        send.addProperty("roomId", roomId);
        send.addProperty("coins", coins);
        send.addProperty("charm", charm);
        send.addProperty("time", time);
        synchronized (this) {
            sends.add(send);
        }
        for (Consumer<JsonObject> listener : sendListeners) {
            listener.accept(send);
        }
    }

    synchronized List<JsonObject> sends() {
        return new ArrayList<>(sends);
    }

    void onSend(Consumer<JsonObject> listener) {
        sendListeners.add(listener);
    }

    static String randomHex(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(Character.forDigit(RANDOM.nextInt(16), 16));
        }
        return sb.toString().toUpperCase();
    }

    static String randomDigits(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }
}
