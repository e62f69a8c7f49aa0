// Backend stand-in (the app's server is not available): 1:1 voice calls. A call (createChat, or a
// random one: matchPrivateRoom) rings its callee (push 2330) until answered (approveChat), refused
// (refuseChat: push 2332 to the caller) or cancelled (cancelChat: push 2331 to the callee); a call
// of category 2 connects at once. Once answered, the payer (the side without the receiver role,
// else the caller) pays each minute at its start (the seed's "calls" minute, priced by the configs
// im_chat_1on1_coins for a call from the chat, chat_1on1_coins for the others; a category 2 call is
// paid by its picks instead), both sides hear of it (push 3002002), a payer whose coins will not
// cover the next minute is warned (push 3002003) and one who cannot pay it ends the call; a hang-up
// (closeChat) tells the other side (push 2333). The voice service, in-process here (the voice
// stand-in, RtcEngine), has each side in the call's channel while it is in the call. Picks
// (queryPickGift, pickMe) are gifts from the seed's pick options that buy time in a call. In a boss
// room (type 2) a boss pick runs while someone sits on its boss seat (seat 1), for the seed's time
// at most (queryPickInfo; pushes 103041005 when it begins, 103041006 when the seat is left).
package backend;

import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import io.agora.rtc.RtcEngine;

final class CallMethods {

    // push message types
    static final int APPLY = 2330;
    static final int CANCEL = 2331;
    static final int REFUSE = 2332;
    static final int HANG_UP = 2333;
    static final int PICK_TIME = 2335;
    static final int PAY = 3002002;
    static final int RECHARGE_TIP = 3002003;
    static final int BOSS_PICK = 103041005;
    static final int BOSS_PICK_END = 103041006;
    // codes the app reacts to
    static final int NOT_ENOUGH_COINS = 3002003;
    static final int PICK_NOT_ENOUGH_COINS = 103041061;
    // and ones it shows as the server's words
    static final int NO_USER = 3002004;
    static final int BUSY = 3002005;
    static final int CALL_OVER = 3002006;

    /** A call: its channel, its sides and where it stands (0 ringing, 1 talking, 2 over). */
    static final class Call {
        final String cname;
        final String token;
        final int category;
        final String caller;
        String callee;
        /** Who a random call rings. */
        final Set<String> offered = new LinkedHashSet<>();
        int status;
        long income;
        ScheduledFuture<?> billing;

        Call(String cname, int category, String caller) {
            this.cname = cname;
            this.token = Store.randomHex(32);
            this.category = category;
            this.caller = caller;
        }

        String other(String userId) {
            return userId.equals(caller) ? callee : caller;
        }
    }

    /** Channel numbers go on across restarts of the server in one process, so no channel is used twice. */
    private static final AtomicInteger CALL_NOS = new AtomicInteger((int) (System.currentTimeMillis() / 1000 % 1_000_000_000));

    private final Api api;
    private final JsonObject seed;
    private final Map<String, Call> calls = new ConcurrentHashMap<>();
    /** How many times each user bought each pick option (user/goodsType). */
    private final Map<String, Integer> payTimes = new ConcurrentHashMap<>();
    /** The boss pick running in each boss room (BossPickInfo, and when it began). */
    private final Map<String, JsonObject> bossPicks = new ConcurrentHashMap<>();
    private final Map<String, Long> bossPickStarts = new ConcurrentHashMap<>();
    private final AtomicInteger bossPickIds = new AtomicInteger();
    private final ScheduledExecutorService clock = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "backend-calls");
        t.setDaemon(true);
        return t;
    });

    CallMethods(Api api) {
        this.api = api;
        this.seed = api.store.seed.getAsJsonObject("calls");
        api.methods.put("createChat", this::createChat);
        api.methods.put("cancelChat", this::cancelChat);
        api.methods.put("refuseChat", this::refuseChat);
        api.methods.put("approveChat", this::approveChat);
        api.methods.put("closeChat", this::closeChat);
        api.methods.put("privateChatCallback", call -> {
            api.caller(call);
            return JsonNull.INSTANCE;
        });
        api.methods.put("matchPrivateRoom", this::matchPrivateRoom);
        api.methods.put("queryPickGift", this::queryPickGift);
        api.methods.put("pickMe", this::pickMe);
        api.methods.put("queryPickInfo", this::queryPickInfo);
    }

    /** The caller (SecretRoomAO) calls the target (targetUserId, or targetUid); answers the channel and its token. */
    private JsonElement createChat(Api.Call call) throws ApiError {
        JsonObject caller = api.caller(call);
        JsonObject callee = call.str("targetUserId") != null ? api.store.user(call.str("targetUserId")) : api.store.user("u" + call.str("targetUid"));
        if (callee == null || callee.get("userId").equals(caller.get("userId"))) {
            throw new ApiError(NO_USER, "The user does not exist");
        }
        synchronized (api.store) {
            String calleeId = Api.str(callee, "userId");
            if (inCall(calleeId)) {
                throw new ApiError(BUSY, "The user is in another call");
            }
            Call c = open(caller, call.num("category", 0));
            c.callee = calleeId;
            if (c.category != 2 && payer(c).equals(c.caller) && gold(caller) < price(c)) {
                calls.remove(c.cname);
                throw new ApiError(NOT_ENOUGH_COINS, "Not enough coins");
            }
            voice(c, caller, true);
            ring(c, calleeId);
            JsonObject answer = new JsonObject();
            answer.addProperty("cname", c.cname);
            answer.addProperty("token", c.token);
            return answer;
        }
    }

    /** A random call (FindFriendAo): it rings the users of the other sex online now; answers the channel, its token and how long it rings. */
    private JsonElement matchPrivateRoom(Api.Call call) throws ApiError {
        JsonObject caller = api.caller(call);
        synchronized (api.store) {
            Call c = open(caller, 1);
            if (gold(caller) < price(c)) {
                calls.remove(c.cname);
                throw new ApiError(NOT_ENOUGH_COINS, "Not enough coins");
            }
            voice(c, caller, true);
            for (String userId : BackendServer.get().push.onlineUsers()) {
                JsonObject user = api.store.user(userId);
                if (user != null && !userId.equals(c.caller) && !inCall(userId)
                        && user.get("sex").getAsInt() != caller.get("sex").getAsInt()) {
                    c.offered.add(userId);
                    ring(c, userId);
                }
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("cname", c.cname);
            answer.addProperty("agoraToken", c.token);
            answer.addProperty("countDown", seed.get("matchSeconds").getAsInt());
            return answer;
        }
    }

    /** The caller hangs up before an answer (or its phone stops waiting). */
    private JsonElement cancelChat(Api.Call call) throws ApiError {
        JsonObject user = api.caller(call);
        synchronized (api.store) {
            Call c = calls.get(String.valueOf(call.str("cname")));
            if (c != null && c.status == 0 && c.caller.equals(Api.str(user, "userId"))) {
                c.status = 2;
                for (String rung : c.callee != null ? Set.of(c.callee) : c.offered) {
                    push(rung, CANCEL, c);
                }
                voice(c, user, false);
            }
            return JsonNull.INSTANCE;
        }
    }

    /** The callee says no: the caller hears of it. */
    private JsonElement refuseChat(Api.Call call) throws ApiError {
        JsonObject user = api.caller(call);
        synchronized (api.store) {
            Call c = calls.get(String.valueOf(call.str("cname")));
            if (c != null && c.status == 0 && Api.str(user, "userId").equals(c.callee)) {
                c.status = 2;
                push(c.caller, REFUSE, c);
                voice(c, api.store.user(c.caller), false);
            }
            return JsonNull.INSTANCE;
        }
    }

    /** The callee (or, for a random call, the first of those it rang) answers: the call begins and its first minute is paid. */
    private JsonElement approveChat(Api.Call call) throws ApiError {
        JsonObject user = api.caller(call);
        String userId = Api.str(user, "userId");
        synchronized (api.store) {
            Call c = calls.get(String.valueOf(call.str("cname")));
            if (c == null || c.status != 0 || !(userId.equals(c.callee) || c.offered.remove(userId))) {
                throw new ApiError(CALL_OVER, "The call has ended");
            }
            for (String other : c.offered) {
                push(other, CANCEL, c);
            }
            c.callee = userId;
            if (c.category != 2 && gold(api.store.user(payer(c))) < price(c)) {
                c.status = 2;
                push(c.caller, REFUSE, c);
                voice(c, api.store.user(c.caller), false);
                throw new ApiError(NOT_ENOUGH_COINS, "Not enough coins");
            }
            c.status = 1;
            voice(c, user, true);
            if (c.category != 2) {
                bill(c);
                long minute = seed.get("minuteSeconds").getAsLong();
                c.billing = clock.scheduleAtFixedRate(() -> bill(c), minute, minute, TimeUnit.SECONDS);
            }
            return JsonNull.INSTANCE;
        }
    }

    /** Either side hangs up: the other side hears of it. */
    private JsonElement closeChat(Api.Call call) throws ApiError {
        JsonObject user = api.caller(call);
        synchronized (api.store) {
            Call c = calls.get(String.valueOf(call.str("cname")));
            String userId = Api.str(user, "userId");
            if (c != null && c.status == 1 && (userId.equals(c.caller) || userId.equals(c.callee))) {
                end(c);
                push(c.other(userId), HANG_UP, c);
            }
            return JsonNull.INSTANCE;
        }
    }

    /** The pick options (PickAo anchorUserId): a gift each, at its first-time price until the caller bought it once. */
    private JsonElement queryPickGift(Api.Call call) throws ApiError {
        JsonObject user = api.caller(call);
        JsonArray options = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("pickOptions")) {
            JsonObject option = e.getAsJsonObject();
            JsonObject gift = gift(option.get("giftId").getAsString());
            JsonObject good = new JsonObject();
            good.addProperty("id", gift.get("id").getAsLong());
            good.add("goodsName", gift.get("title"));
            good.addProperty("goodsPrice", gift.get("price").getAsLong());
            good.add("discountPrice", option.get("discountPrice"));
            good.add("goodsUrl", gift.get("url"));
            JsonObject bean = new JsonObject();
            for (String key : new String[]{"goodsType", "optionTab", "optionDesc"}) {
                bean.add(key, option.get(key));
            }
            bean.addProperty("payTimes", payTimes.getOrDefault(Api.str(user, "userId") + "/" + option.get("goodsType"), 0));
            JsonArray goods = new JsonArray();
            goods.add(good);
            bean.add("goodList", goods);
            options.add(bean);
        }
        return options;
    }

    /**
     * The caller sends the target the pick's gift (PickAo giftId); in a call (cname) it buys the
     * option's seconds, which the other side hears of; answers them.
     */
    private JsonElement pickMe(Api.Call call) throws ApiError {
        JsonObject user = api.caller(call);
        String userId = Api.str(user, "userId");
        JsonObject target = api.store.user(String.valueOf(call.str("targetUserId")));
        JsonObject option = null;
        for (JsonElement e : seed.getAsJsonArray("pickOptions")) {
            if (e.getAsJsonObject().get("giftId").getAsString().equals(call.str("giftId"))) {
                option = e.getAsJsonObject();
            }
        }
        if (target == null || option == null) {
            throw new ApiError(NO_USER, "No such pick");
        }
        synchronized (api.store) {
            String times = userId + "/" + option.get("goodsType");
            JsonObject gift = gift(option.get("giftId").getAsString());
            long price = payTimes.getOrDefault(times, 0) == 0 ? option.get("discountPrice").getAsLong() : gift.get("price").getAsLong();
            if (gold(user) < price) {
                throw new ApiError(PICK_NOT_ENOUGH_COINS, "Not enough coins");
            }
            user.addProperty("gold", gold(user) - price);
            payTimes.merge(times, 1, Integer::sum);
            api.store.recordSend(userId, Api.str(target, "userId"), call.str("roomId"), price, gift.get("charm").getAsLong(), System.currentTimeMillis());
            JsonObject answer = new JsonObject();
            Call c = calls.get(String.valueOf(call.str("cname")));
            if (c != null && c.status == 1 && option.has("seconds")) {
                answer.add("seconds", option.get("seconds"));
                JsonObject time = new JsonObject();
                time.addProperty("cname", c.cname);
                time.add("seconds", option.get("seconds"));
                BackendServer.get().push.push(c.other(userId), PICK_TIME, time);
            }
            return answer;
        }
    }

    /** The boss pick running in the room (BossPickAo roomId), with the time it has left (tickTime, ms); null when none runs. */
    private JsonElement queryPickInfo(Api.Call call) throws ApiError {
        api.caller(call);
        String roomId = String.valueOf(call.str("roomId"));
        JsonObject pick = bossPicks.get(roomId);
        if (pick == null) {
            return JsonNull.INSTANCE;
        }
        JsonObject answer = pick.deepCopy();
        long left = pick.get("pickTime").getAsLong() - (System.currentTimeMillis() - bossPickStarts.get(roomId));
        answer.addProperty("tickTime", Math.max(0, left));
        return answer;
    }

    /**
     * A seat of the room was taken: on a boss room's boss seat, a pick begins with the one who sat
     * down as its boss, the room's owner as its anchor and the others on the seats to pick from;
     * everyone in the room hears of it.
     */
    void seatTaken(JsonObject room, int orderNo, String userId) {
        if (orderNo != 1 || room.get("type").getAsInt() != 2) {
            return;
        }
        String roomId = Api.str(room, "roomId");
        JsonObject pick = new JsonObject();
        pick.addProperty("pickId", bossPickIds.incrementAndGet());
        pick.addProperty("roomId", roomId);
        pick.add("anchorUserId", room.get("userId"));
        pick.addProperty("pickTime", seed.get("bossPickSeconds").getAsLong() * 1000);
        pick.add("tickTime", pick.get("pickTime"));
        JsonObject boss = new JsonObject();
        boss.addProperty("userId", userId);
        pick.add("bossInfo", boss);
        JsonArray details = new JsonArray();
        for (String seated : api.rooms.seated(roomId)) {
            if (!seated.equals(userId)) {
                JsonObject detail = new JsonObject();
                detail.addProperty("userId", seated);
                details.add(detail);
            }
        }
        pick.add("pickDetails", details);
        bossPicks.put(roomId, pick);
        bossPickStarts.put(roomId, System.currentTimeMillis());
        for (String online : api.rooms.online(roomId)) {
            BackendServer.get().push.push(online, BOSS_PICK, pick);
        }
    }

    /** A seat of the room was left: the boss seat's pick ends, and everyone in the room hears of it. */
    void seatFreed(String roomId, int orderNo) {
        if (orderNo == 1 && bossPicks.remove(roomId) != null) {
            JsonObject end = new JsonObject();
            end.addProperty("roomId", roomId);
            for (String online : api.rooms.online(roomId)) {
                BackendServer.get().push.push(online, BOSS_PICK_END, end);
            }
        }
    }

    /** The channel that rings for the user now (null when none does), as the callee's phone heard of it. */
    String ringing(String userId) {
        for (Call c : calls.values()) {
            if (c.status == 0 && (userId.equals(c.callee) || c.offered.contains(userId))) {
                return c.cname;
            }
        }
        return null;
    }

    private Call open(JsonObject caller, int category) {
        Call c = new Call(CALL_NOS.incrementAndGet() + "_" + caller.get("uid").getAsInt(), category, Api.str(caller, "userId"));
        calls.put(c.cname, c);
        return c;
    }

    /** The offer the callee's phone shows (SecretChatApply); a category 2 call is joined at once. */
    private void ring(Call c, String userId) {
        JsonObject caller = api.store.user(c.caller);
        JsonObject apply = new JsonObject();
        apply.add("fromAppId", caller.get("appId"));
        apply.add("fromUserId", caller.get("userId"));
        apply.add("fromUid", caller.get("uid"));
        apply.add("nickname", caller.get("nickname"));
        apply.add("headImg", caller.get("headImg"));
        String age = RoomMethods.age(caller);
        apply.addProperty("age", age.isEmpty() ? 0 : Integer.parseInt(age));
        apply.add("gender", caller.get("sex"));
        apply.addProperty("category", c.category);
        apply.addProperty("cname", c.cname);
        apply.addProperty("token", c.token);
        BackendServer.get().push.push(userId, APPLY, apply);
    }

    /** The payer pays a minute, both sides hear of it; one who cannot pay ends the call. A stopped server bills no more. */
    private void bill(Call c) {
        synchronized (api.store) {
            if (c.status != 1 || BackendServer.get() == null || BackendServer.get().api.calls != this) {
                if (c.billing != null) {
                    c.billing.cancel(false);
                }
                return;
            }
            JsonObject payer = api.store.user(payer(c));
            JsonObject charger = api.store.user(c.other(Api.str(payer, "userId")));
            long price = price(c);
            if (gold(payer) < price) {
                end(c);
                push(c.caller, HANG_UP, c);
                push(c.callee, HANG_UP, c);
                return;
            }
            payer.addProperty("gold", gold(payer) - price);
            charger.addProperty("gold", gold(charger) + price);
            c.income += price;
            JsonObject pay = new JsonObject();
            pay.addProperty("cname", c.cname);
            pay.add("payerAppId", payer.get("appId"));
            pay.add("payerUserId", payer.get("userId"));
            pay.addProperty("payerGoldChangeNum", price);
            pay.add("payerCurGold", payer.get("gold"));
            pay.add("chargerAppId", charger.get("appId"));
            pay.add("chargerUserId", charger.get("userId"));
            pay.addProperty("chargerIncome", c.income);
            pay.add("chargerCurGold", charger.get("gold"));
            BackendServer.get().push.push(c.caller, PAY, pay);
            BackendServer.get().push.push(c.callee, PAY, pay);
            if (gold(payer) < price) {
                JsonObject tip = new JsonObject();
                tip.add("countDown", seed.get("minuteSeconds"));
                tip.add("userGold", payer.get("gold"));
                BackendServer.get().push.push(Api.str(payer, "userId"), RECHARGE_TIP, tip);
            }
        }
    }

    /** The call is over: its billing stops and neither side is in its channel any more. */
    private void end(Call c) {
        c.status = 2;
        if (c.billing != null) {
            c.billing.cancel(false);
        }
        voice(c, api.store.user(c.caller), false);
        voice(c, api.store.user(c.callee), false);
    }

    private boolean inCall(String userId) {
        for (Call c : calls.values()) {
            if (c.status < 2 && (userId.equals(c.caller) || userId.equals(c.callee))) {
                return true;
            }
        }
        return false;
    }

    /** Who pays: the side without the receiver role, else the caller. */
    private String payer(Call c) {
        return receiver(c.caller) && !receiver(c.callee) ? c.callee : c.caller;
    }

    private boolean receiver(String userId) {
        for (String role : Api.nullToEmpty(Api.str(api.store.user(userId), "role")).split(",")) {
            if (role.trim().equals("9")) {
                return true;
            }
        }
        return false;
    }

    /** A minute's coins: a call from the chat (category 0) at im_chat_1on1_coins, the others at chat_1on1_coins. */
    private long price(Call c) {
        String key = c.category == 0 ? "im_chat_1on1_coins" : "chat_1on1_coins";
        for (JsonElement e : api.store.seed.getAsJsonArray("configs")) {
            if (key.equals(Api.str(e.getAsJsonObject(), "key"))) {
                return Long.parseLong(Api.str(e.getAsJsonObject(), "value"));
            }
        }
        return 0;
    }

    private JsonObject gift(String id) {
        for (JsonElement e : api.store.seed.getAsJsonArray("gifts")) {
            if (id.equals(Api.str(e.getAsJsonObject(), "id"))) {
                return e.getAsJsonObject();
            }
        }
        throw new IllegalStateException("no gift " + id);
    }

    private static long gold(JsonObject user) {
        return user.get("gold").getAsLong();
    }

    private static void push(String userId, int msgType, Call c) {
        JsonObject content = new JsonObject();
        content.addProperty("cname", c.cname);
        BackendServer.get().push.push(userId, msgType, content);
    }

    /** The voice service has the user in the call's channel, or no longer (the voice stand-in runs in this process). */
    private static void voice(Call c, JsonObject user, boolean in) {
        if (user != null && Looper.getMainLooper() != null) {
            RtcEngine.remoteUser(c.cname, user.get("uid").getAsInt(), in);
        }
    }
}
