// Backend stand-in (the app's server is not available): the gifts, coins, store, VIP and guard
// methods. The catalogue (gifts, coin and VIP products, store goods, pay ways, the diamond exchange)
// comes from seed.json's "gifts", "products" and "giftArea"; balances live on the users in Store.
// Every coin that moves leaves a record in the user's coin history. A recharge order stays unpaid:
// no payment service confirms it here, so it never adds coins.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import backend.Api.Call;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicInteger;

final class GiftMethods {

    // codes the app reacts to
    static final int NOT_ENOUGH_COINS = 3002003;
    static final int EXCHANGE_NOT_ENOUGH_COINS = 30130005;
    static final int NOT_FOUND = 3002404;
    static final int ALREADY_PROTECTED = 3002405;

    /** Coin history record kinds (AccountAo.listType). */
    static final int RECHARGE = 1;
    static final int INCOME = 2;
    static final int OUTCOME = 3;

    /** A lucky gift: its send may win the sender coins back. */
    static final int LUCKY = 13;

    /** The push of a gift sent in a room (GiftMessage), and of a blind box sent in a room. */
    static final int GIFT_PUSH = 2400;
    static final int BLIND_BOX_PUSH = 2406;

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Api api;
    private final Store store;
    private final JsonObject area;
    private final AtomicInteger nextOrder = new AtomicInteger(1);
    /** Serial numbers of gift sends in rooms. */
    private final AtomicInteger serials = new AtomicInteger();
    /** What each receiver of a send in a room got (GiftBean rows), by the send's serial number. */
    private final Map<String, JsonArray> sendDetails = new HashMap<>();
    /** What each receiver of a blind box drew (GiftBean rows), by the send's serial number. */
    private final Map<String, JsonArray> blindBoxDetails = new HashMap<>();
    /** Recharge orders: all unpaid. */
    private final List<JsonObject> orders = new ArrayList<>();
    /** Coin history by userId, newest first. */
    private final Map<String, List<JsonObject>> records = new HashMap<>();
    /** Owned store items (PropDetailBean shape) by userId. */
    private final Map<String, List<JsonObject>> props = new HashMap<>();
    /** Guard scores: guarded userId -> the scores given, oldest first ({userId: the guard, score, time in ms}). */
    private final Map<String, List<JsonObject>> guards = new HashMap<>();
    /** "guard>guarded>date" for each day's protect. */
    private final Set<String> protectedOn = new HashSet<>();
    /** Gifts each user received (RecentGiftBean shape), newest first. */
    private final Map<String, List<JsonObject>> received = new HashMap<>();
    /** How many of each gift (by id) each user received, for the gift wall. */
    private final Map<String, Map<String, Integer>> wall = new HashMap<>();
    /** Lucky-gift sends (LuckyHistoryBean shape plus userId, roomId and day), newest first. */
    private final List<JsonObject> lucky = new ArrayList<>();
    /** Gifts in each user's bag (by gift id), from the seed's giftArea.bags, used up by sends. */
    private final Map<String, Map<String, Integer>> bags = new HashMap<>();

    GiftMethods(Api api) {
        this.api = api;
        this.store = api.store;
        this.area = store.seed.getAsJsonObject("giftArea");
        for (Map.Entry<String, JsonElement> bag : area.getAsJsonObject("bags").entrySet()) {
            Map<String, Integer> gifts = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> gift : bag.getValue().getAsJsonObject().entrySet()) {
                gifts.put(gift.getKey(), gift.getValue().getAsInt());
            }
            bags.put(bag.getKey(), gifts);
        }
        for (JsonElement e : area.getAsJsonArray("guards")) {
            JsonObject guard = e.getAsJsonObject();
            addGuard(guard.get("beGuardUserId").getAsString(), guard.get("userId").getAsString(), guard.get("score").getAsInt(),
                    LocalDateTime.parse(guard.get("time").getAsString(), TIME).atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli());
        }
        api.methods.put("query4VcmServer", this::query4VcmServer);
        api.methods.put("ableRechargeH5", this::ableRechargeH5);
        api.methods.put("queryAppPayChannel", this::queryAppPayChannel);
        api.methods.put("versionAuditSwitch", this::versionAuditSwitch);
        api.methods.put("userCheck", this::userCheck);
        api.methods.put("queryPayConfigExt", this::queryPayConfigExt);
        api.methods.put("recharge", this::recharge);
        api.methods.put("queryGdExchangeConfig", this::queryGdExchangeConfig);
        api.methods.put("exchangeDiamonds", this::exchangeDiamonds);
        api.methods.put("queryAccountRecords", this::queryAccountRecords);
        api.methods.put("queryGoods", this::queryGoods);
        api.methods.put("queryTabGoods", this::queryTabGoods);
        api.methods.put("buyPropVc", this::buyPropVc);
        api.methods.put("queryInvitationFriends", this::queryInvitationFriends);
        api.methods.put("getUserTotalAccountProperties", this::getUserTotalAccountProperties);
        api.methods.put("startUseProperty", call -> useProperty(call, 1));
        api.methods.put("stopUseProperty", call -> useProperty(call, 0));
        // the bag is category 2; the other categories (rings) stay with the area that put them first
        Api.Method others = api.methods.get("getUserAccountProperties");
        api.methods.put("getUserAccountProperties", call -> call.num("category", 2) == 2 ? getUserAccountProperties(call) : others.handle(call));
        api.methods.put("sendGiftVc", this::sendGiftVc);
        // a boss gift (extendType 20, from the bag) to an anchor on a seat is sent as any other gift
        api.methods.put("sendBossGift", this::sendGiftVc);
        api.methods.put("queryGiftWall", this::queryGiftWall);
        api.methods.put("listSendGiftDetailsVc", this::listSendGiftDetailsVc);
        api.methods.put("listBlindBoxDetailsVc", this::listBlindBoxDetailsVc);
        api.methods.put("queryLuckyGiftRank", this::queryLuckyGiftRank);
        api.methods.put("queryLuckyGiftHistory", this::queryLuckyGiftHistory);
        api.methods.put("queryGuardList", this::queryGuardListByType);
        api.methods.put("guardPageMerge", this::guardPageMerge);
        api.methods.put("addGuardScore", this::addGuardScore);
        api.methods.put("queryGuardListByType", this::queryGuardListByType);
    }

    // ---- coin and VIP products, pay ways, recharge orders

    /** The products of one kind (itemType 2: coins, 4: VIP subscriptions), or the one asked for by configId. */
    private JsonElement query4VcmServer(Call call) {
        String configId = call.str("configId");
        int itemType = call.num("itemType", 2);
        JsonArray list = new JsonArray();
        for (JsonElement e : store.seed.getAsJsonArray("products")) {
            JsonObject product = e.getAsJsonObject();
            if (configId != null ? configId.equals(product.get("configId").getAsString())
                    : product.get("itemType").getAsInt() == itemType) {
                list.add(product);
            }
        }
        return list;
    }

    /** Whether the user may sell coins offline: a coin agent, one with an agent limit. */
    private JsonElement ableRechargeH5(Call call) throws ApiError {
        JsonObject user = api.caller(call);
        return new JsonPrimitive(user.has("agentLimit") && user.get("agentLimit").getAsLong() > 0);
    }

    /** The pay ways of the caller's app. */
    private JsonElement queryAppPayChannel(Call call) throws ApiError {
        JsonObject user = api.caller(call);
        JsonArray list = new JsonArray();
        for (JsonElement e : area.getAsJsonArray("payWays")) {
            JsonObject way = e.getAsJsonObject();
            if (way.getAsJsonArray("apps").contains(user.get("appId"))) {
                JsonObject bean = way.deepCopy();
                bean.remove("apps");
                list.add(bean);
            }
        }
        return list;
    }

    /** The pay switch of the caller's app (0: open to all, 1: pay ways by the server's channel). */
    private JsonElement versionAuditSwitch(Call call) throws ApiError {
        JsonObject user = api.caller(call);
        JsonObject answer = new JsonObject();
        answer.addProperty("paySwitch", area.getAsJsonObject("paySwitch").get(user.get("appId").getAsString()).getAsInt());
        return answer;
    }

    /** Whether the caller is on the pay white list. */
    private JsonElement userCheck(Call call) throws ApiError {
        JsonObject user = api.caller(call);
        JsonObject answer = new JsonObject();
        answer.addProperty("white", area.getAsJsonArray("payWhiteList").contains(user.get("userId")));
        return answer;
    }

    /** The pay channel type of the caller's app (-1: none). */
    private JsonElement queryPayConfigExt(Call call) throws ApiError {
        JsonObject user = api.caller(call);
        JsonObject types = area.getAsJsonObject("payChannelType");
        JsonObject answer = new JsonObject();
        answer.addProperty("channelType", types.has(user.get("appId").getAsString())
                ? types.get(user.get("appId").getAsString()).getAsInt() : -1);
        return answer;
    }

    /**
     * Creates a recharge order for a coin product. It stays unpaid: a third-party channel gets the
     * page to pay it on (this server has none to offer, so it is never paid), UPI asked for in an
     * app (bizVersion 2) a UPI link too, Google Play none.
     */
    private JsonElement recharge(Call call) throws ApiError {
        JsonObject user = api.caller(call);
        JsonObject product = product(call.str("goodsUniqueCode"));
        JsonObject order = new JsonObject();
        order.addProperty("orderId", "R" + nextOrder.getAndIncrement());
        String channel = call.str("payChannel") == null ? "googleplay" : call.str("payChannel");
        if (!"googleplay".equals(channel)) {
            JsonObject extra = new JsonObject();
            extra.addProperty("thirdPayUrl", call.baseUrl + "/pay/" + order.get("orderId").getAsString());
            extra.addProperty("thirdAmount", product.get("price").getAsDouble());
            extra.addProperty("thirdOrderId", channel + "-" + order.get("orderId").getAsString());
            if ("upi".equals(channel) && call.num("bizVersion", 1) == 2) {
                // paid in a UPI app of the device: the link names the payee, this order and its amount
                StringBuilder upi = new StringBuilder("upi://pay?");
                area.getAsJsonObject("upiPayee").entrySet().forEach(e -> upi.append(e.getKey()).append('=').append(e.getValue().getAsString()).append('&'));
                extra.addProperty("upi", upi + "tr=" + extra.get("thirdOrderId").getAsString() + "&am=" + extra.get("thirdAmount").getAsString()
                        + "&cu=" + (call.str("currency") == null ? "INR" : call.str("currency")));
            }
            order.addProperty("extra", extra.toString());
        }
        synchronized (store) {
            JsonObject kept = order.deepCopy();
            kept.addProperty("userId", user.get("userId").getAsString());
            kept.addProperty("configId", product.get("configId").getAsString());
            kept.addProperty("payChannel", channel);
            kept.addProperty("status", "unpaid");
            orders.add(kept);
        }
        return order;
    }

    private JsonObject product(String configId) throws ApiError {
        for (JsonElement e : store.seed.getAsJsonArray("products")) {
            if (e.getAsJsonObject().get("configId").getAsString().equals(configId)) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiError(NOT_FOUND, "no such product");
    }

    // ---- diamond exchange, coin history, account

    /** The exchange options (DiamondInfoBean), their picture under this server's address. */
    private JsonElement queryGdExchangeConfig(Call call) {
        JsonArray options = area.getAsJsonArray("exchange").deepCopy();
        for (JsonElement option : options) {
            option.getAsJsonObject().addProperty("diamondsUrl", call.baseUrl + "/" + area.get("diamondsUrl").getAsString());
        }
        return options;
    }

    /** Turns the option's coins into its diamonds; more coins than the user holds are refused. */
    private JsonElement exchangeDiamonds(Call call) throws ApiError {
        JsonObject user = api.caller(call);
        JsonObject option = null;
        for (JsonElement e : area.getAsJsonArray("exchange")) {
            if (e.getAsJsonObject().get("id").getAsInt() == call.num("id", -1)) {
                option = e.getAsJsonObject();
            }
        }
        if (option == null) {
            throw new ApiError(NOT_FOUND, "no such exchange");
        }
        synchronized (store) {
            long gold = option.get("gold").getAsLong();
            spend(user, gold, EXCHANGE_NOT_ENOUGH_COINS, "Exchanged for " + option.get("diamonds").getAsInt() + " diamonds");
            user.addProperty("diamonds", user.get("diamonds").getAsLong() + option.get("diamonds").getAsLong());
            JsonObject answer = new JsonObject();
            answer.addProperty("gold", user.get("gold").getAsLong());
            answer.addProperty("diamonds", user.get("diamonds").getAsLong());
            return answer;
        }
    }

    /** Takes coins from the user (refused with the code when too few) and records it. Call holding the store. */
    void spend(JsonObject user, long coins, int refusal, String description) throws ApiError {
        if (user.get("gold").getAsLong() < coins) {
            throw new ApiError(refusal, "not enough coins");
        }
        user.addProperty("gold", user.get("gold").getAsLong() - coins);
        record(user.get("userId").getAsString(), OUTCOME, -coins, description);
    }

    void record(String userId, int listType, long change, String description) {
        JsonObject record = new JsonObject();
        record.addProperty("description", description);
        record.addProperty("gmtCreate", LocalDateTime.now().format(TIME));
        record.addProperty("changeNum", change);
        record.addProperty("listType", listType);
        records.computeIfAbsent(userId, id -> new ArrayList<>()).add(0, record);
    }

    /** One page of the caller's coin records of a kind (1 recharges, 2 income, 3 outcome). */
    private JsonElement queryAccountRecords(Call call) throws ApiError {
        JsonObject user = api.caller(call);
        int listType = call.num("listType", OUTCOME);
        int pageNo = Math.max(1, call.num("pageNo", 1));
        int pageSize = Math.max(1, call.num("pageSize", 30));
        JsonArray page = new JsonArray();
        int total = 0;
        synchronized (store) {
            for (JsonObject record : records.getOrDefault(user.get("userId").getAsString(), new ArrayList<>())) {
                if (record.get("listType").getAsInt() == listType) {
                    if (total >= (pageNo - 1) * pageSize && total < pageNo * pageSize) {
                        JsonObject bean = record.deepCopy();
                        bean.remove("listType");
                        page.add(bean);
                    }
                    total++;
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("data", page);
        answer.addProperty("totalCount", total);
        return answer;
    }

    // ---- gift catalogue and item store

    static JsonObject giftMap(JsonObject goods) {
        JsonObject map = new JsonObject();
        map.addProperty("lang", "en");
        map.add("goodsDto", goods);
        return map;
    }

    /** A seed gift as the app gets it: its effect, if it has one, a file on this server (URL and size). */
    private JsonObject served(JsonObject gift, String baseUrl) {
        if (!gift.has("effect")) {
            return gift;
        }
        JsonObject copy = gift.deepCopy();
        copy.addProperty("effect", effectUrl(gift, baseUrl));
        copy.addProperty("effectSize", effectFile(gift.get("effect").getAsString()).length);
        return copy;
    }

    /** The URL of the gift's effect on this server ("" for a gift without one). */
    private static String effectUrl(JsonObject gift, String baseUrl) {
        return gift.has("effect") ? baseUrl + "/" + gift.get("effect").getAsString() : "";
    }

    /**
     * The file this server serves at the path (its seed path, "gift/car.svga") for a gift's
     * effect: a small placeholder (no animation is drawn here); null when no gift has that effect.
     */
    byte[] effectFile(String path) {
        for (JsonElement e : store.seed.getAsJsonArray("gifts")) {
            if (path.equals(Api.str(e.getAsJsonObject(), "effect"))) {
                return ("placeholder effect " + path).getBytes(java.nio.charset.StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    /** Store goods of one category; category 0 is the gift catalogue, 1 the emoji of the mic seats. */
    private JsonElement queryGoods(Call call) {
        int category = call.num("goodsSecondCategory", 0);
        JsonArray list = new JsonArray();
        if (category <= 1) {
            for (JsonElement e : category == 0 ? store.seed.getAsJsonArray("gifts") : area.getAsJsonArray("emoji")) {
                list.add(giftMap(category == 0 ? served(e.getAsJsonObject(), call.baseUrl) : e.getAsJsonObject()));
            }
        } else {
            for (JsonElement e : area.getAsJsonArray("storeGoods")) {
                if (e.getAsJsonObject().get("goodsSecondCategory").getAsInt() == category) {
                    list.add(giftMap(e.getAsJsonObject()));
                }
            }
        }
        return list;
    }

    /** The gift catalogue by gift-sheet tab (1 hot, 2 box, 4 events); a gift with no tab is only given into bags. */
    private JsonElement queryTabGoods(Call call) {
        Map<Integer, JsonArray> tabs = new LinkedHashMap<>();
        for (JsonElement e : store.seed.getAsJsonArray("gifts")) {
            if (!e.getAsJsonObject().has("tab")) {
                continue;
            }
            tabs.computeIfAbsent(e.getAsJsonObject().get("tab").getAsInt(), t -> new JsonArray()).add(giftMap(served(e.getAsJsonObject(), call.baseUrl)));
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<Integer, JsonArray> tab : tabs.entrySet()) {
            JsonObject data = new JsonObject();
            data.addProperty("tab", String.valueOf(tab.getKey()));
            data.addProperty("index", tab.getKey());
            data.add("goods", tab.getValue());
            list.add(data);
        }
        return list;
    }

    /** The users of the caller's app who are signed in now, the caller left out (UserOnlineBean). */
    private JsonElement queryInvitationFriends(Call call) throws ApiError {
        JsonObject caller = api.caller(call);
        JsonArray list = new JsonArray();
        for (String userId : store.signedIn()) {
            JsonObject user = store.user(userId);
            if (user != caller && user.get("appId").equals(caller.get("appId"))) {
                JsonObject bean = new JsonObject();
                bean.add("userId", user.get("userId"));
                bean.add("nickName", user.get("nickname"));
                bean.add("sex", user.get("sex"));
                bean.add("headImg", user.get("headImg"));
                bean.add("uId", user.get("uid"));
                bean.add("appId", user.get("appId"));
                bean.addProperty("onLine", 1);
                list.add(bean);
            }
        }
        return list;
    }

    /**
     * Buys one store item option with coins, for the caller or for the receiver named; the item
     * lasts its option's days (charm) from now, or longer when its owner has it already.
     */
    private JsonElement buyPropVc(Call call) throws ApiError {
        JsonObject user = api.caller(call);
        JsonObject goods = null;
        JsonObject option = null;
        for (JsonElement e : area.getAsJsonArray("storeGoods")) {
            for (JsonElement d : e.getAsJsonObject().getAsJsonArray("details")) {
                if (d.getAsJsonObject().get("propId").getAsString().equals(call.str("goodsId"))) {
                    goods = e.getAsJsonObject();
                    option = d.getAsJsonObject();
                }
            }
        }
        if (option == null || goods.get("extendType").getAsInt() != 8) {
            throw new ApiError(NOT_FOUND, "this item is not for sale");
        }
        String ownerId = call.str("receiverUserId") == null ? user.get("userId").getAsString() : call.str("receiverUserId");
        JsonObject owner = store.user(ownerId);
        if (owner == null) {
            throw new ApiError(NOT_FOUND, "no such user");
        }
        synchronized (store) {
            String title = option.get("propTitle").getAsString();
            spend(user, option.get("price").getAsLong(), NOT_ENOUGH_COINS, owner == user ? "Bought " + title
                    : "Gave " + title + " to " + owner.get("nickname").getAsString());
            List<JsonObject> owned = props.computeIfAbsent(ownerId, id -> new ArrayList<>());
            JsonObject prop = null;
            for (JsonObject p : owned) {
                if (p.get("propId").getAsString().equals(option.get("propId").getAsString())) {
                    prop = p;
                }
            }
            LocalDateTime from = LocalDateTime.now();
            if (prop == null) {
                prop = option.deepCopy();
                prop.addProperty("propUrl", goods.get("url").getAsString());
                prop.addProperty("propEffect", goods.get("effect").getAsString());
                prop.addProperty("status", 0);
                owned.add(prop);
            } else {
                from = LocalDateTime.parse(prop.get("expireTime").getAsString(), TIME);
            }
            prop.addProperty("expireTime", from.plusDays(option.get("charm").getAsLong()).format(TIME));
            JsonObject order = new JsonObject();
            order.addProperty("orderId", "P" + nextOrder.getAndIncrement());
            return order;
        }
    }

    /** The caller's items of each prop category asked for ("0" or "0,3,5,8"), a group a category (AllPropBean). */
    private JsonElement getUserTotalAccountProperties(Call call) throws ApiError {
        JsonObject user = api.caller(call);
        JsonArray groups = new JsonArray();
        for (String asked : (call.str("category") == null ? "-1" : call.str("category")).split(",")) {
            int category = Integer.parseInt(asked.trim());
            JsonArray details = new JsonArray();
            synchronized (store) {
                for (JsonObject prop : props.getOrDefault(user.get("userId").getAsString(), new ArrayList<>())) {
                    if (prop.get("category").getAsInt() == category) {
                        details.add(prop.deepCopy());
                    }
                }
            }
            JsonObject group = new JsonObject();
            group.addProperty("category", category);
            group.add("propDetails", details);
            groups.add(group);
        }
        JsonObject answer = new JsonObject();
        answer.add("userId", user.get("userId"));
        answer.add("appId", user.get("appId"));
        answer.add("uid", user.get("uid"));
        answer.add("props", groups);
        return answer;
    }

    /** Wears (1) or takes off (0) an owned item; wearing one takes off the others of its category. */
    private JsonElement useProperty(Call call, int status) throws ApiError {
        JsonObject user = api.caller(call);
        synchronized (store) {
            JsonObject target = null;
            for (JsonObject prop : props.getOrDefault(user.get("userId").getAsString(), new ArrayList<>())) {
                if (prop.get("propId").getAsString().equals(call.str("propId"))) {
                    target = prop;
                }
            }
            if (target == null) {
                throw new ApiError(NOT_FOUND, "you don't have this item");
            }
            for (JsonObject prop : props.get(user.get("userId").getAsString())) {
                if (prop.get("category").getAsInt() == target.get("category").getAsInt()) {
                    prop.addProperty("status", 0);
                }
            }
            target.addProperty("status", status);
        }
        return new JsonObject();
    }

    // ---- sending gifts

    private JsonObject gift(String id) throws ApiError {
        for (JsonElement e : store.seed.getAsJsonArray("gifts")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiError(NOT_FOUND, "no such gift");
    }

    /** The gifts in the caller's bag (PropBean, category 2). */
    private JsonElement getUserAccountProperties(Call call) throws ApiError {
        JsonObject user = api.caller(call);
        JsonArray details = new JsonArray();
        synchronized (store) {
            for (Map.Entry<String, Integer> item : bags.getOrDefault(user.get("userId").getAsString(), new HashMap<>()).entrySet()) {
                JsonObject gift = gift(item.getKey());
                JsonObject prop = new JsonObject();
                prop.addProperty("propId", item.getKey());
                prop.add("propTitle", gift.get("title"));
                prop.add("propUrl", gift.get("url"));
                prop.addProperty("num", item.getValue());
                prop.addProperty("price", gift.get("price").getAsDouble());
                prop.add("charm", gift.get("charm"));
                prop.addProperty("category", 2);
                if (gift.has("extendType")) {
                    prop.add("giftExtendType", gift.get("extendType"));
                }
                details.add(prop);
            }
        }
        JsonObject bean = new JsonObject();
        bean.add("uid", user.get("uid"));
        bean.add("userId", user.get("userId"));
        bean.add("appId", user.get("appId"));
        bean.addProperty("category", 2);
        bean.add("propDetails", details);
        return bean;
    }

    /**
     * The users a send reaches: the one named (sendType 2), everyone on the room's mic seats (1)
     * or everyone in the room (0), the sender left out.
     */
    List<String> receivers(Call call, JsonObject sender) throws ApiError {
        List<String> list = new ArrayList<>();
        int sendType = call.num("sendType", 2);
        if (sendType == 2) {
            if (store.user(call.str("receiverUserId")) == null) {
                throw new ApiError(NOT_FOUND, "no such user");
            }
            list.add(call.str("receiverUserId"));
        } else {
            String roomId = call.str("roomId");
            for (String userId : sendType == 1 ? api.rooms.seated(roomId) : api.rooms.online(roomId)) {
                if (!userId.equals(sender.get("userId").getAsString())) {
                    list.add(userId);
                }
            }
        }
        return list;
    }

    /** A send in a room: the gift event (GiftMessage, 2400) to everyone in it, the sender too. */
    private void pushGift(Call call, JsonObject sender, List<String> to, JsonObject gift, int count) throws ApiError {
        List<String> names = new ArrayList<>();
        JsonArray details = new JsonArray();
        for (String id : to) {
            JsonObject receiver = store.user(id);
            names.add(receiver.get("nickname").getAsString());
            JsonObject row = new JsonObject();
            row.add("receiverNickName", receiver.get("nickname"));
            row.add("receiverHeadImg", receiver.get("headImg"));
            row.addProperty("receiverReward", "0");
            row.addProperty("receiverScore", String.valueOf(gift.get("charm").getAsLong() * count));
            details.add(row);
        }
        String serial = String.valueOf(serials.incrementAndGet());
        JsonObject event = new JsonObject();
        if (gift.has("blindBox")) {
            drawBlindBox(serial, to, gift, count, event);
        }
        synchronized (store) {
            sendDetails.put(serial, details);
        }
        event.addProperty("msgType", gift.has("blindBox") ? BLIND_BOX_PUSH : GIFT_PUSH);
        event.add("roomId", call.business.get("roomId"));
        event.add("senderAppId", sender.get("appId"));
        event.add("senderUserId", sender.get("userId"));
        event.add("senderNickName", sender.get("nickname"));
        event.add("senderHeadImg", sender.get("headImg"));
        event.addProperty("receiverUserId", to.size() == 1 ? to.get(0) : null);
        event.addProperty("receiverNickName", String.join(", ", names));
        event.add("goodsId", gift.get("id"));
        event.addProperty("goodsNum", count);
        event.add("goodsImgUrl", gift.get("url"));
        event.addProperty("goodsSpeUrl", effectUrl(gift, call.baseUrl));
        event.addProperty("effectDuration", gift.has("effectDuration") ? gift.get("effectDuration").getAsInt() : 0);
        event.addProperty("goodsType", "0");
        event.addProperty("sendType", String.valueOf(call.num("sendType", 2)));
        event.addProperty("sendGiftSerialNum", serial);
        event.addProperty("totalScore", String.valueOf(gift.get("charm").getAsLong() * count * to.size()));
        event.addProperty("showOnScreen", true);
        for (String userId : api.rooms.online(call.str("roomId"))) {
            BackendServer.get().push.push(userId, event.get("msgType").getAsInt(), event);
        }
    }

    /**
     * A send to one user outside a room: the gift card (GiftMsgSender, its extra an IM GiftBean) goes
     * through the IM service into the chat of the two, to the receiver from the sender and to the
     * sender from the receiver, as the server sends it.
     */
    private void imGift(JsonObject sender, JsonObject receiver, JsonObject gift, int count, long worth, String baseUrl) {
        JsonObject card = new JsonObject();
        for (String side : new String[]{"sender", "receiver"}) {
            JsonObject user = side.equals("sender") ? sender : receiver;
            card.add(side + "UserId", user.get("userId"));
            card.add(side + "AppId", user.get("appId"));
            card.add(side + "NickName", user.get("nickname"));
            card.add(side + "HeadImg", user.get("headImg"));
        }
        card.addProperty("goodsId", gift.get("id").getAsInt());
        card.addProperty("goodsType", 0);
        card.addProperty("goodsNum", count);
        card.add("goodsImgUrl", gift.get("url"));
        card.addProperty("goodsSpeUrl", effectUrl(gift, baseUrl));
        card.addProperty("effectDuration", gift.has("effectDuration") ? gift.get("effectDuration").getAsInt() : 0);
        card.addProperty("guardScore", worth);
        card.addProperty("reward", 0);
        String senderUid = sender.get("uid").getAsString();
        String receiverUid = receiver.get("uid").getAsString();
        ImMethods.sendIm(senderUid, receiverUid, "app:GiftMsgSender", card.toString());
        ImMethods.sendIm(receiverUid, senderUid, "app:GiftMsgSender", card.toString());
    }

    /**
     * A blind box opens for each receiver, count times, into gifts drawn from the seed's list for
     * it: the event carries what everyone drew (everyoneList) and the total, the draw is kept for
     * listBlindBoxDetailsVc.
     */
    private void drawBlindBox(String serial, List<String> to, JsonObject box, int count, JsonObject event) throws ApiError {
        JsonArray choices = box.getAsJsonArray("blindBox");
        Map<String, Integer> total = new LinkedHashMap<>();
        JsonArray everyone = new JsonArray();
        JsonArray rows = new JsonArray();
        for (String id : to) {
            Map<String, Integer> drawn = new LinkedHashMap<>();
            for (int i = 0; i < count; i++) {
                String title = gift(choices.get(ThreadLocalRandom.current().nextInt(choices.size())).getAsString()).get("title").getAsString();
                drawn.merge(title, 1, Integer::sum);
                total.merge(title, 1, Integer::sum);
            }
            JsonObject receiver = store.user(id);
            JsonObject one = new JsonObject();
            one.add("headImg", receiver.get("headImg"));
            one.add("userName", receiver.get("nickname"));
            one.addProperty("giftInfo", counts(drawn));
            everyone.add(one);
            JsonObject row = new JsonObject();
            row.add("receiverNickName", receiver.get("nickname"));
            row.add("receiverHeadImg", receiver.get("headImg"));
            row.addProperty("drawDetail", counts(drawn));
            rows.add(row);
        }
        synchronized (store) {
            blindBoxDetails.put(serial, rows);
        }
        event.add("everyoneList", everyone);
        event.addProperty("totalBlindBoxNum", counts(total));
    }

    /** "Rose x2, Perfume x1". */
    private static String counts(Map<String, Integer> titles) {
        List<String> parts = new ArrayList<>();
        titles.forEach((title, n) -> parts.add(title + " x" + n));
        return String.join(", ", parts);
    }

    /**
     * Sends a gift: count times the gift to each receiver, paid with coins (price each) or, for a
     * gift from the bag, with the bag's gifts. Each receiver gets the gift on the wall, its charm
     * and the sender's guard points (the coins it is worth); the sender's coin history has it.
     */
    private JsonElement sendGiftVc(Call call) throws ApiError {
        JsonObject sender = api.caller(call);
        String senderId = sender.get("userId").getAsString();
        JsonObject gift = gift(call.str("goodsId"));
        int count = Integer.parseInt(call.str("goodsNum") == null ? "1" : call.str("goodsNum"));
        List<String> to = receivers(call, sender);
        long worth = gift.get("price").getAsLong() * count;
        synchronized (store) {
            List<String> names = new ArrayList<>();
            for (String id : to) {
                names.add(store.user(id).get("nickname").getAsString());
            }
            String title = gift.get("title").getAsString();
            if (call.business.has("entrance") && call.num("entrance", -1) == 0) {
                Map<String, Integer> bag = bags.getOrDefault(senderId, new HashMap<>());
                if (bag.getOrDefault(gift.get("id").getAsString(), 0) < count * to.size()) {
                    throw new ApiError(NOT_ENOUGH_COINS, "not enough gifts in the bag");
                }
                bag.merge(gift.get("id").getAsString(), -count * to.size(), Integer::sum);
                bag.remove(gift.get("id").getAsString(), 0);
            } else {
                spend(sender, worth * to.size(), NOT_ENOUGH_COINS, "Sent " + title + " x" + count + " to " + String.join(", ", names));
            }
            if (gift.has("extendType") && gift.get("extendType").getAsInt() == LUCKY) {
                luckyDraw(call, sender, to, gift, count, worth * to.size());
            }
            for (String id : to) {
                wall.computeIfAbsent(id, w -> new LinkedHashMap<>()).merge(gift.get("id").getAsString(), count, Integer::sum);
                addReceived(id, sender, gift);
                addGuard(id, senderId, (int) worth, System.currentTimeMillis());
            }
        }
        for (String id : to) {
            store.recordSend(senderId, id, call.str("roomId"), worth, gift.get("charm").getAsLong() * count, System.currentTimeMillis());
        }
        if (call.str("roomId") != null) {
            pushGift(call, sender, to, gift, count);
        } else {
            imGift(sender, store.user(to.get(0)), gift, count, worth, call.baseUrl);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("giftValue", worth * to.size());
        answer.add("giftUrl", gift.get("url"));
        answer.addProperty("giftNum", count);
        answer.addProperty("showMode", 0);
        answer.addProperty("senderGold", sender.get("gold").getAsLong());
        answer.addProperty("senderDiamond", sender.get("diamonds").getAsLong());
        return answer;
    }

    /**
     * A lucky gift's draw: the sender wins the cost times a multiplier drawn from the seed's
     * luckyMultipliers, the receivers share their percentage of the cost. Call holding the store.
     */
    private void luckyDraw(Call call, JsonObject sender, List<String> to, JsonObject gift, int count, long cost) {
        JsonArray multipliers = area.getAsJsonArray("luckyMultipliers");
        long prize = cost * multipliers.get(ThreadLocalRandom.current().nextInt(multipliers.size())).getAsLong();
        long receiverPrize = cost * area.get("luckyReceiverPercent").getAsLong() / 100;
        String senderId = sender.get("userId").getAsString();
        if (prize > 0) {
            sender.addProperty("gold", sender.get("gold").getAsLong() + prize);
            record(senderId, INCOME, prize, "Lucky gift prize");
        }
        for (String id : to) {
            JsonObject receiver = store.user(id);
            receiver.addProperty("gold", receiver.get("gold").getAsLong() + receiverPrize / to.size());
            record(id, INCOME, receiverPrize / to.size(), "Lucky gift reward");
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("giftNum", count);
        entry.add("giftUrl", gift.get("url"));
        entry.addProperty("cost", String.valueOf(cost));
        entry.addProperty("prize", String.valueOf(prize));
        entry.addProperty("receiverPrize", String.valueOf(receiverPrize));
        entry.addProperty("userId", senderId);
        entry.addProperty("roomId", luckyRoom(call));
        entry.addProperty("day", LocalDate.now().toString());
        lucky.add(0, entry);
    }

    /** The room of a lucky-gift send or rank: "" outside a room (the app's room id there is "-1"). */
    private static String luckyRoom(Call call) {
        return call.str("roomId") == null || "-1".equals(call.str("roomId")) ? "" : call.str("roomId");
    }

    /** Today's lucky winners of the room (or of sends outside rooms), by coins won (LuckyGiftRankBeans). */
    private JsonElement queryLuckyGiftRank(Call call) throws ApiError {
        JsonObject caller = api.caller(call);
        String roomId = luckyRoom(call);
        Map<String, Long> won = new LinkedHashMap<>();
        synchronized (store) {
            for (JsonObject entry : lucky) {
                if (entry.get("roomId").getAsString().equals(roomId) && entry.get("day").getAsString().equals(LocalDate.now().toString())) {
                    won.merge(entry.get("userId").getAsString(), entry.get("prize").getAsLong(), Long::sum);
                }
            }
        }
        List<Map.Entry<String, Long>> order = new ArrayList<>(won.entrySet());
        order.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        JsonArray list = new JsonArray();
        JsonObject own = null;
        for (Map.Entry<String, Long> entry : order) {
            JsonObject user = store.user(entry.getKey());
            JsonObject bean = new JsonObject();
            bean.add("appId", user.get("appId"));
            bean.addProperty("exp", entry.getValue());
            bean.add("grade", user.get("userGrade"));
            bean.add("headImg", user.get("headImg"));
            bean.add("nickName", user.get("nickname"));
            bean.addProperty("rank", list.size() + 1);
            bean.add("userId", user.get("userId"));
            list.add(bean);
            if (user == caller) {
                own = bean;
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("restTimeMill", java.time.Duration.between(LocalDateTime.now(), LocalDate.now().plusDays(1).atStartOfDay()).toMillis());
        answer.add("ownRankInfo", own);
        answer.add("rankList", list);
        return answer;
    }

    /** The caller's lucky-gift sends, a page of them (LuckyHistoryBean). */
    private JsonElement queryLuckyGiftHistory(Call call) throws ApiError {
        String userId = api.caller(call).get("userId").getAsString();
        int pageNo = Math.max(1, call.num("pageNo", 1));
        int pageSize = Math.max(1, call.num("pageSize", 50));
        JsonArray page = new JsonArray();
        int index = 0;
        synchronized (store) {
            for (JsonObject entry : lucky) {
                if (entry.get("userId").getAsString().equals(userId)) {
                    if (index >= (pageNo - 1) * pageSize && index < pageNo * pageSize) {
                        JsonObject bean = entry.deepCopy();
                        bean.remove("userId");
                        bean.remove("roomId");
                        bean.remove("day");
                        page.add(bean);
                    }
                    index++;
                }
            }
        }
        return page;
    }

    /** What each receiver of one blind box drew (GiftBean rows, by serialId). */
    private JsonElement listBlindBoxDetailsVc(Call call) throws ApiError {
        api.caller(call);
        synchronized (store) {
            JsonArray details = blindBoxDetails.get(call.str("serialId"));
            if (details == null) {
                throw new ApiError(NOT_FOUND, "no such blind box");
            }
            return details.deepCopy();
        }
    }

    /** The receivers of one send in a room, with the charm each got (GiftBean rows). */
    private JsonElement listSendGiftDetailsVc(Call call) throws ApiError {
        api.caller(call);
        synchronized (store) {
            JsonArray details = sendDetails.get(call.str("sendGiftSerialNum"));
            if (details == null) {
                throw new ApiError(NOT_FOUND, "no such send");
            }
            return details.deepCopy();
        }
    }

    /** The gifts a user received, one entry a gift with how many (GiftBean). */
    private JsonElement queryGiftWall(Call call) throws ApiError {
        api.caller(call);
        JsonArray list = new JsonArray();
        synchronized (store) {
            for (Map.Entry<String, Integer> item : wall.getOrDefault(call.str("userId"), new HashMap<>()).entrySet()) {
                JsonObject bean = gift(item.getKey()).deepCopy();
                bean.addProperty("giftNum", item.getValue());
                list.add(bean);
            }
        }
        return list;
    }

    // ---- guards

    /** Adds guard score from the guard to the guarded user, given at the time (ms). Call holding the store. */
    void addGuard(String guardedId, String guardId, int score, long time) {
        JsonObject given = new JsonObject();
        given.addProperty("userId", guardId);
        given.addProperty("score", score);
        given.addProperty("time", time);
        guards.computeIfAbsent(guardedId, id -> new ArrayList<>()).add(given);
    }

    /**
     * Each guard's score summed over the period of the list type (1 this week, 2 this month, any
     * other all time), in the order they first guarded. Call holding the store.
     */
    private Map<String, Integer> guardScores(String guardedId, int listType) {
        long[] period = listType == 1 || listType == 2 ? RankMethods.period(listType, 1, System.currentTimeMillis())
                : new long[]{Long.MIN_VALUE, Long.MAX_VALUE};
        Map<String, Integer> sums = new LinkedHashMap<>();
        for (JsonObject given : guards.getOrDefault(guardedId, new ArrayList<>())) {
            if (given.get("time").getAsLong() >= period[0] && given.get("time").getAsLong() < period[1]) {
                sums.merge(given.get("userId").getAsString(), given.get("score").getAsInt(), Integer::sum);
            }
        }
        return sums;
    }

    /** Remembers a gift the user received, for the guard page's recent gifts. Call holding the store. */
    void addReceived(String receiverId, JsonObject sender, JsonObject gift) {
        JsonObject bean = new JsonObject();
        bean.add("giftUrl", gift.get("url"));
        bean.add("appId", sender.get("appId"));
        bean.addProperty("uid", sender.get("uid").getAsString());
        bean.add("headImg", sender.get("headImg"));
        bean.add("nickName", sender.get("nickname"));
        bean.add("userId", sender.get("userId"));
        bean.addProperty("gmtCreate", LocalDateTime.now().format(TIME));
        received.computeIfAbsent(receiverId, id -> new ArrayList<>()).add(0, bean);
    }

    /** The guarded user's guards in the list type's period, highest score first (SupporterBean). Call holding the store. */
    private JsonArray guardList(String guardedId, int listType) {
        List<Map.Entry<String, Integer>> entries = new ArrayList<>(guardScores(guardedId, listType).entrySet());
        entries.sort((a, b) -> b.getValue() - a.getValue());
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Integer> entry : entries) {
            JsonObject guard = store.user(entry.getKey());
            JsonObject bean = new JsonObject();
            bean.add("userId", guard.get("userId"));
            bean.add("headImg", guard.get("headImg"));
            bean.add("nickName", guard.get("nickname"));
            bean.addProperty("guardScore", entry.getValue());
            bean.add("appId", guard.get("appId"));
            bean.addProperty("uid", guard.get("uid").getAsString());
            list.add(bean);
        }
        return list;
    }

    private JsonObject scoreResult(String guardId, JsonObject guarded) {
        JsonObject result = new JsonObject();
        result.add("beGuardUserId", guarded.get("userId"));
        result.add("beGuardAppId", guarded.get("appId"));
        result.addProperty("guardUserId", guardId);
        result.add("guardAppId", store.user(guardId).get("appId"));
        result.addProperty("guardScore", guardScores(guarded.get("userId").getAsString(), 0).getOrDefault(guardId, 0));
        return result;
    }

    private JsonObject guarded(Call call) throws ApiError {
        JsonObject guarded = store.user(call.str("beGuardUserId"));
        if (guarded == null) {
            throw new ApiError(NOT_FOUND, "no such user");
        }
        return guarded;
    }

    /** The guard page of a user: top guards, recent gifts, whether the caller protected today, the caller's score. */
    private JsonElement guardPageMerge(Call call) throws ApiError {
        String guardId = api.caller(call).get("userId").getAsString();
        JsonObject guarded = guarded(call);
        String guardedId = guarded.get("userId").getAsString();
        synchronized (store) {
            JsonObject today = new JsonObject();
            today.addProperty("guardResult", protectedOn.contains(guardId + ">" + guardedId + ">" + LocalDate.now()));
            JsonArray recent = new JsonArray();
            for (JsonObject gift : received.getOrDefault(guardedId, new ArrayList<>())) {
                recent.add(gift.deepCopy());
            }
            JsonObject page = new JsonObject();
            page.add("guardTodayResult", today);
            page.add("guardScoreResult", scoreResult(guardId, guarded));
            page.add("sendGiftList", recent);
            page.add("guardList", guardList(guardedId, 0));
            return page;
        }
    }

    /** Protects a user: the day's guard points, once a day for each guarded user. */
    private JsonElement addGuardScore(Call call) throws ApiError {
        String guardId = api.caller(call).get("userId").getAsString();
        JsonObject guarded = guarded(call);
        String guardedId = guarded.get("userId").getAsString();
        if (guardedId.equals(guardId)) {
            throw new ApiError(ALREADY_PROTECTED, "you can't protect yourself");
        }
        synchronized (store) {
            if (!protectedOn.add(guardId + ">" + guardedId + ">" + LocalDate.now())) {
                throw new ApiError(ALREADY_PROTECTED, "already protected today");
            }
            addGuard(guardedId, guardId, area.get("guardProtectScore").getAsInt(), System.currentTimeMillis());
            return scoreResult(guardId, guarded);
        }
    }

    /** The guards of a user in the period of the list type (1 this week, 2 this month, 0 or none all time). */
    private JsonElement queryGuardListByType(Call call) throws ApiError {
        api.caller(call);
        synchronized (store) {
            return guardList(call.str("userId"), call.num("listType", 0));
        }
    }
}
