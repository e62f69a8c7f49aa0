// Backend stand-in (the app's server is not available): room activities and badges (the
// vivalive-activity module and the activity calls of the voice-room module). The menu's activities
// and the home's activity pop-ups sit under the seed's "activities" key.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

final class ActivityMethods {

    // codes of refused requests
    static final int NO_USER = 30010404;
    static final int NO_BADGE = 30150001;
    static final int BADGE_NOT_OWNED = 30150002;
    static final int TOO_MANY_WORN = 30150003;
    static final int NO_GAME = 3015000;
    static final int BAD_CHIP = 3015001;
    static final int COINS_RUNNING = 3015047;
    static final int COINS_GRABBED = 3015048;
    static final int COINS_GONE = 3015049;
    static final int COINS_TOO_FEW = 3015051;
    static final int WHEEL_OVER = 3015003;
    static final int WHEEL_RUNNING = 3015035;
    static final int WHEEL_JOINED = 3015036;
    static final int WHEEL_FULL = 3015037;
    static final int WHEEL_TOO_FEW_COINS = 3015038;

    static final int NOT_OWNER = 3015060;
    static final int COUNTER_RUNNING = 3015061;
    static final int NO_COUNTER = 3015062;

    // counters
    static final int CALCULATOR = 1;
    static final int LOWEST_BATTLE = 2;

    // push message types
    static final int CALCULATOR_STATE = 2314;
    static final int COUNTER_POINTS = 2315;
    static final int LOWEST_BATTLE_STATE = 2339;
    static final int WHEEL = 3001;
    static final int LUCKY_COINS = 3102;
    static final int LUCKY_COINS_RESULT = 3103;

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Api api;
    private final JsonObject seed;
    private final long started = System.currentTimeMillis();
    /** The counters running, by room. */
    private final Map<String, Counter> counters = new HashMap<>();
    /** The lucky coins running, by room. */
    private final Map<String, Coins> luckyCoins = new HashMap<>();
    /** The lucky wheels waiting for players (UpdateGameInfoBean), by room. */
    private final Map<String, JsonObject> wheels = new HashMap<>();
    private int lastGameId;

    /** One room's lucky coins: the packets not yet taken and who took how many. */
    private static final class Coins {
        final int id;
        final JsonObject sender;
        final List<Integer> packets = new ArrayList<>();
        final Map<String, Integer> grabs = new LinkedHashMap<>();
        final List<String> people;

        Coins(int id, JsonObject sender, int amount, int count, List<String> people) {
            this.id = id;
            this.sender = sender;
            this.people = people;
            List<Integer> cuts = new ArrayList<>();
            while (cuts.size() < count - 1) {
                int cut = 1 + ThreadLocalRandom.current().nextInt(amount - 1);
                if (!cuts.contains(cut)) {
                    cuts.add(cut);
                }
            }
            cuts.add(0);
            cuts.add(amount);
            Collections.sort(cuts);
            for (int i = 1; i < cuts.size(); i++) {
                packets.add(cuts.get(i) - cuts.get(i - 1));
            }
        }
    }

    ActivityMethods(Api api) {
        this.api = api;
        this.seed = api.store.seed.getAsJsonObject("activities");
        api.methods.put("getGameCategory", this::getGameCategory);
        api.methods.put("queryActivity", this::queryActivity);
        api.methods.put("queryRoomBoxLevel", this::queryRoomBoxLevel);
        api.methods.put("updateGameInfo", this::updateGameInfo);
        api.methods.put("getGameInfo", this::getGameInfo);
        api.methods.put("queryCalculatorConfig", call -> seconds(call, "calculatorSeconds"));
        api.methods.put("queryLowestBattleConfig", call -> seconds(call, "lowestBattleSeconds"));
        api.methods.put("counterSwitch", this::counterSwitch);
        api.methods.put("lowestBattleSwitch", this::lowestBattleSwitch);
        api.store.onSend(this::countGift);
        api.methods.put("queryUserBadgeWall", this::queryUserBadgeWall);
        api.methods.put("queryBadgeList", this::queryBadgeList);
        api.methods.put("wearBadge", this::wearBadge);
        api.methods.put("queryBadgeDetail", this::queryBadgeDetail);
    }

    /** The room menu's server activities (ActivityBean), those of one app only to its users. */
    private JsonElement getGameCategory(Api.Call call) throws ApiError {
        JsonObject user = api.caller(call);
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("categories")) {
            if (!e.getAsJsonObject().has("appId") || e.getAsJsonObject().get("appId").equals(user.get("appId"))) {
                list.add(e.deepCopy());
            }
        }
        return list;
    }

    /** The pop-ups of an entrance (ActivityPopBean) that run now in the caller's country. */
    private JsonElement queryActivity(Api.Call call) throws ApiError {
        JsonObject user = api.caller(call);
        String now = LocalDateTime.now().format(TIME);
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("pops")) {
            JsonObject pop = e.getAsJsonObject();
            if (pop.get("entrance").getAsInt() == call.num("entrance", 0) && pop.getAsJsonArray("countries").contains(user.get("countryCode"))
                    && Api.str(pop, "startTime").compareTo(now) <= 0 && Api.str(pop, "endTime").compareTo(now) >= 0) {
                list.add(pop.deepCopy());
            }
        }
        return list;
    }

    /** The durations a room's counter may run (CalTimeBean). */
    private JsonElement seconds(Api.Call call, String key) throws ApiError {
        api.caller(call);
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray(key)) {
            JsonObject bean = new JsonObject();
            bean.add("seconds", e);
            list.add(bean);
        }
        return list;
    }

    /** The owner opens (state 1, for counterTime seconds or, at -1, until closed) or closes (0) the calculator. */
    private JsonElement counterSwitch(Api.Call call) throws ApiError {
        return call.num("state", 0) == 1 ? startCounter(call, CALCULATOR) : stopCounter(call.str("roomId"), CALCULATOR);
    }

    /** The owner starts a 10 ka Dum round of counterTime seconds. */
    private JsonElement lowestBattleSwitch(Api.Call call) throws ApiError {
        return startCounter(call, LOWEST_BATTLE);
    }

    private JsonElement startCounter(Api.Call call, int kind) throws ApiError {
        JsonObject user = api.caller(call);
        String roomId = call.str("roomId");
        JsonObject room = api.rooms.info(roomId);
        if (room == null || !Api.str(user, "userId").equals(Api.str(room, "userId"))) {
            throw new ApiError(NOT_OWNER, "only the owner can do that");
        }
        long time = call.num("counterTime", 0);
        Counter counter = new Counter(kind, time);
        synchronized (api.store) {
            if (counters.containsKey(roomId)) {
                throw new ApiError(COUNTER_RUNNING, "a counter is running in this room");
            }
            counters.put(roomId, counter);
        }
        pushCounter(roomId, counter, kind, new JsonArray());
        if (time > 0) {
            Thread timer = new Thread(() -> {
                try {
                    Thread.sleep(time * 1000);
                    if (BackendServer.get() != null && BackendServer.get().store == api.store && counters.get(roomId) == counter) {
                        stopCounter(roomId, kind);
                    }
                } catch (InterruptedException | ApiError e) {
                    // the counter was closed before its time
                }
            }, "counter-" + roomId);
            timer.setDaemon(true);
            timer.start();
        }
        return new JsonObject();
    }

    /** The counter ends: the room hears the points of the users on the seats. */
    private JsonElement stopCounter(String roomId, int kind) throws ApiError {
        Counter counter;
        synchronized (api.store) {
            counter = counters.get(roomId);
            if (counter == null || counter.kind != kind) {
                throw new ApiError(NO_COUNTER, "no counter is running in this room");
            }
            counters.remove(roomId);
        }
        JsonArray users = new JsonArray();
        for (String userId : api.rooms.seated(roomId)) {
            JsonObject user = api.store.user(userId);
            JsonObject points = new JsonObject();
            points.addProperty("userId", userId);
            points.addProperty("appId", Api.str(user, "appId"));
            points.addProperty("nickname", Api.str(user, "nickname"));
            points.addProperty("headImg", Api.str(user, "headImg"));
            points.addProperty("giftPoints", counter.points.getOrDefault(userId, 0L));
            users.add(points);
        }
        pushCounter(roomId, counter, 0, users);
        return new JsonObject();
    }

    /** A gift sent in a room with a counter adds its coins to the receiver's points (2315). */
    private void countGift(JsonObject send) {
        String roomId = Api.str(send, "roomId");
        Counter counter;
        JsonArray users = new JsonArray();
        synchronized (api.store) {
            counter = roomId == null ? null : counters.get(roomId);
            if (counter == null) {
                return;
            }
            counter.points.merge(Api.str(send, "to"), send.get("coins").getAsLong(), Long::sum);
            counter.points.forEach((userId, points) -> {
                JsonObject user = new JsonObject();
                user.addProperty("userId", userId);
                user.addProperty("giftPoints", points);
                users.add(user);
            });
        }
        JsonObject message = new JsonObject();
        message.addProperty("roomId", roomId);
        message.add("users", users);
        for (String userId : api.rooms.online(roomId)) {
            BackendServer.get().push.push(userId, COUNTER_POINTS, message);
        }
    }

    /** The counter's state to the room: the calculator's 2314, 10 ka Dum's 2339. */
    private void pushCounter(String roomId, Counter counter, int state, JsonArray users) {
        JsonObject message = new JsonObject();
        message.addProperty("roomId", roomId);
        message.addProperty("state", state);
        message.addProperty("leftSeconds", counter.seconds);
        message.add("users", users);
        for (String userId : api.rooms.online(roomId)) {
            BackendServer.get().push.push(userId, counter.kind == CALCULATOR ? CALCULATOR_STATE : LOWEST_BATTLE_STATE, message);
        }
    }

    /** The room's counter for its RoomBean: its kind (0 none) and the seconds it has left (-1 without end). */
    void counter(String roomId, JsonObject roomBean) {
        synchronized (api.store) {
            Counter counter = counters.get(roomId);
            roomBean.addProperty("counterState", counter == null ? 0 : counter.kind);
            roomBean.addProperty("counterLeft", counter == null ? 0 : counter.seconds < 0 ? -1
                    : Math.max(0, counter.seconds - (System.currentTimeMillis() - counter.started) / 1000));
        }
    }

    /** The room's calculator (1) or 10 ka Dum round (2): its time and the points so far. */
    private static final class Counter {
        final int kind;
        final long seconds;
        final long started = System.currentTimeMillis();
        final Map<String, Long> points = new LinkedHashMap<>();

        Counter(int kind, long seconds) {
            this.kind = kind;
            this.seconds = seconds;
        }
    }

    /** The room games' updates: the lucky wheel (category 1) and lucky coins (category 4: send 3001, grab 3002). */
    private JsonElement updateGameInfo(Api.Call call) throws ApiError {
        JsonObject user = api.caller(call);
        if (call.num("category", 1) == 4) {
            return call.num("eventType", 0) == 3001 ? sendCoins(call, user) : grabCoins(call, user);
        }
        if (call.num("category", 1) == 1) {
            return wheel(call, user);
        }
        throw new ApiError(NO_GAME, "no such game");
    }

    /** The room's lucky wheel waiting for players. */
    private JsonElement getGameInfo(Api.Call call) throws ApiError {
        api.caller(call);
        synchronized (api.store) {
            JsonObject game = wheels.get(call.str("roomId"));
            if (game == null) {
                throw new ApiError(NO_GAME, "no lucky wheel in this room");
            }
            return game.deepCopy();
        }
    }

    /**
     * The lucky wheel: created with one of the seed's chips (3001; with ownerJoin the creator joins),
     * joined by paying the chip's price (3002), started by its creator (3003: the players go out in
     * a random order, each timeGap ms from now, and the last one takes every chip paid) or closed
     * (3004: the chips go back). Everyone else in the room hears the wheel's new state (3001).
     */
    private JsonElement wheel(Api.Call call, JsonObject user) throws ApiError {
        String roomId = call.str("roomId");
        int event = call.num("eventType", 0);
        JsonObject game;
        synchronized (api.store) {
            game = wheels.get(roomId);
            if (event == 3001) {
                if (game != null) {
                    throw new ApiError(WHEEL_RUNNING, "a lucky wheel is running in this room");
                }
                JsonObject chip = null;
                for (JsonElement e : JsonParser.parseString(Api.str(category(1), "chip")).getAsJsonArray()) {
                    chip = e.getAsJsonObject().get("chipId").getAsInt() == call.num("chipId", 0) ? e.getAsJsonObject() : chip;
                }
                if (chip == null) {
                    throw new ApiError(BAD_CHIP, "invalid lucky wheel");
                }
                game = new JsonObject();
                game.addProperty("roomId", Long.parseLong(roomId));
                game.addProperty("status", 0);
                for (String key : new String[] {"userId", "nickname", "headImg"}) {
                    game.addProperty(key, Api.str(user, key));
                }
                game.addProperty("chipType", chip.get("chipType").getAsInt());
                game.addProperty("chipPrice", chip.get("chipPrice").getAsInt());
                game.addProperty("chipUrl", Api.nullToEmpty(Api.str(chip, "chipUrl")));
                game.add("playerInfo", new JsonArray());
                if (call.num("ownerJoin", 0) == 1) {
                    joinWheel(game, user);
                }
                wheels.put(roomId, game);
            } else if (game == null) {
                throw new ApiError(WHEEL_OVER, "the lucky wheel is over");
            } else if (event == 3002) {
                joinWheel(game, user);
            } else if (!Api.str(game, "userId").equals(Api.str(user, "userId"))) {
                throw new ApiError(NOT_OWNER, "only the creator can do that");
            } else if (event == 3003) {
                JsonArray players = game.getAsJsonArray("playerInfo");
                if (players.size() < 2) {
                    throw new ApiError(BAD_CHIP, "at least two players are needed");
                }
                List<Integer> order = new ArrayList<>();
                for (int i = 0; i < players.size(); i++) {
                    order.add(i);
                }
                Collections.shuffle(order);
                JsonArray result = new JsonArray();
                for (int i = 0; i < order.size(); i++) {
                    JsonObject out = new JsonObject();
                    out.add("userId", players.get(order.get(i)).getAsJsonObject().get("userId"));
                    out.addProperty("index", order.get(i));
                    // the count-down, then a turn of the wheel for each player out
                    out.addProperty("timeGap", 3000 + i * 6200);
                    result.add(out);
                }
                String winner = players.get(order.get(order.size() - 1)).getAsJsonObject().get("userId").getAsString();
                JsonObject won = api.store.user(winner);
                won.addProperty("gold", won.get("gold").getAsLong() + (long) game.get("chipPrice").getAsInt() * players.size());
                game.addProperty("status", 1);
                game.addProperty("currentOutPosition", 0);
                game.add("gameResult", result);
                wheels.remove(roomId);
            } else if (event == 3004) {
                for (JsonElement e : game.getAsJsonArray("playerInfo")) {
                    JsonObject player = api.store.user(e.getAsJsonObject().get("userId").getAsString());
                    player.addProperty("gold", player.get("gold").getAsLong() + game.get("chipPrice").getAsInt());
                }
                game.addProperty("status", 3);
                wheels.remove(roomId);
            } else {
                throw new ApiError(NO_GAME, "no such game");
            }
            game = game.deepCopy();
        }
        for (String userId : api.rooms.online(roomId)) {
            if (!userId.equals(Api.str(user, "userId"))) {
                BackendServer.get().push.push(userId, WHEEL, game);
            }
        }
        return game;
    }

    /** The user joins the wheel paying its chip's price; nine players at most. */
    private static void joinWheel(JsonObject game, JsonObject user) throws ApiError {
        JsonArray players = game.getAsJsonArray("playerInfo");
        for (JsonElement e : players) {
            if (e.getAsJsonObject().get("userId").getAsString().equals(Api.str(user, "userId"))) {
                throw new ApiError(WHEEL_JOINED, "already joined");
            }
        }
        if (players.size() >= 9) {
            throw new ApiError(WHEEL_FULL, "the lucky wheel is full");
        }
        int price = game.get("chipPrice").getAsInt();
        if (user.get("gold").getAsLong() < price) {
            throw new ApiError(WHEEL_TOO_FEW_COINS, "not enough coins");
        }
        user.addProperty("gold", user.get("gold").getAsLong() - price);
        JsonObject player = new JsonObject();
        for (String key : new String[] {"userId", "nickname", "headImg"}) {
            player.addProperty(key, Api.str(user, key));
        }
        player.add("uid", user.get("uid"));
        players.add(player);
    }

    /**
     * Lucky coins: the sender pays the chosen amount, split at random into maxJoin packets (one coin
     * each at least), and everyone in the room hears of it (3102).
     */
    private JsonElement sendCoins(Api.Call call, JsonObject user) throws ApiError {
        String roomId = call.str("roomId");
        int amount = -1;
        for (JsonElement e : JsonParser.parseString(Api.str(category(4), "chip")).getAsJsonArray()) {
            if (e.getAsJsonObject().get("chipId").getAsInt() == call.num("chipId", 0)) {
                amount = e.getAsJsonObject().get("chipNum").getAsInt();
            }
        }
        int count = call.num("maxJoin", 0);
        JsonObject rule = JsonParser.parseString(Api.str(category(4), "rule")).getAsJsonObject();
        if (amount < count || count < rule.get("minJoin").getAsInt() || count > rule.get("maxJoin").getAsInt()) {
            throw new ApiError(BAD_CHIP, "invalid lucky coins");
        }
        List<String> people = api.rooms.online(roomId);
        Coins coins;
        synchronized (api.store) {
            if (luckyCoins.containsKey(roomId)) {
                throw new ApiError(COINS_RUNNING, "lucky coins are running in this room");
            }
            if (user.get("gold").getAsLong() < amount) {
                throw new ApiError(COINS_TOO_FEW, "not enough coins");
            }
            user.addProperty("gold", user.get("gold").getAsLong() - amount);
            coins = new Coins(++lastGameId, user, amount, count, people);
            luckyCoins.put(roomId, coins);
        }
        JsonObject info = new JsonObject();
        info.addProperty("redPacketAmount", amount);
        info.addProperty("nickname", Api.str(user, "nickname"));
        info.addProperty("appId", Api.str(user, "appId"));
        info.addProperty("userId", Api.str(user, "userId"));
        info.addProperty("roomId", roomId);
        info.addProperty("headImg", Api.str(user, "headImg"));
        info.addProperty("gameId", coins.id);
        for (String userId : people) {
            BackendServer.get().push.push(userId, LUCKY_COINS, info);
        }
        return info;
    }

    /**
     * A grab takes the next packet; once every packet is taken, or everyone who was in the room has
     * grabbed, what is left goes back to the sender and the room hears who got how many (3103).
     */
    private JsonElement grabCoins(Api.Call call, JsonObject user) throws ApiError {
        String roomId = call.str("roomId");
        String userId = Api.str(user, "userId");
        JsonObject result = null;
        int got;
        Coins coins;
        synchronized (api.store) {
            coins = luckyCoins.get(roomId);
            if (coins == null || coins.id != call.num("gameId", 0)) {
                throw new ApiError(COINS_GONE, "no lucky coins left");
            }
            if (coins.grabs.containsKey(userId)) {
                throw new ApiError(COINS_GRABBED, "already grabbed");
            }
            got = coins.packets.remove(0);
            coins.grabs.put(userId, got);
            user.addProperty("gold", user.get("gold").getAsLong() + got);
            if (coins.packets.isEmpty() || coins.grabs.keySet().containsAll(coins.people)) {
                luckyCoins.remove(roomId);
                int left = coins.packets.stream().mapToInt(Integer::intValue).sum();
                coins.sender.addProperty("gold", coins.sender.get("gold").getAsLong() + left);
                result = new JsonObject();
                result.addProperty("roomId", roomId);
                result.addProperty("nickName", Api.str(coins.sender, "nickname"));
                JsonArray packets = new JsonArray();
                for (Map.Entry<String, Integer> grab : coins.grabs.entrySet()) {
                    JsonObject packet = new JsonObject();
                    packet.addProperty("nickName", Api.str(api.store.user(grab.getKey()), "nickname"));
                    packet.addProperty("headImg", Api.str(api.store.user(grab.getKey()), "headImg"));
                    packet.addProperty("coin", grab.getValue());
                    packets.add(packet);
                }
                result.add("redPackets", packets);
            }
        }
        if (result != null) {
            for (String member : api.rooms.online(roomId)) {
                BackendServer.get().push.push(member, LUCKY_COINS_RESULT, result);
            }
        }
        JsonObject info = new JsonObject();
        info.addProperty("redPacketAmount", got);
        info.addProperty("userId", userId);
        info.addProperty("roomId", roomId);
        info.addProperty("gameId", coins.id);
        return info;
    }

    private JsonObject category(int category) {
        for (JsonElement e : seed.getAsJsonArray("categories")) {
            if (e.getAsJsonObject().get("category").getAsInt() == category) {
                return e.getAsJsonObject();
            }
        }
        throw new IllegalStateException("no activity " + category + " in the seed");
    }

    /**
     * The room's gem boxes (GemBoxBean per level): the coins of today's gifts in the room fill the
     * levels in turn; a full level is open and the room is at the first level not full (the last one
     * at most).
     */
    private JsonElement queryRoomBoxLevel(Api.Call call) throws ApiError {
        api.caller(call);
        long day = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        long energy = 0;
        for (JsonObject send : api.store.sends()) {
            if (call.str("roomId").equals(Api.str(send, "roomId")) && send.get("time").getAsLong() >= day) {
                energy += send.get("coins").getAsLong();
            }
        }
        JsonArray levels = seed.getAsJsonArray("gemBox");
        JsonArray boxes = new JsonArray();
        int current = -1;
        for (int i = 0; i < levels.size(); i++) {
            JsonObject level = levels.get(i).getAsJsonObject();
            long need = level.get("energy").getAsLong();
            JsonObject box = new JsonObject();
            box.addProperty("boxLevel", i + 1);
            box.addProperty("boxLevelEnergy", need);
            box.addProperty("curEnergy", Math.min(energy, need));
            box.addProperty("content", level.get("goods").toString());
            if (energy < need && current < 0) {
                current = i;
            }
            energy = Math.max(0, energy - need);
            boxes.add(box);
        }
        for (JsonElement box : boxes) {
            box.getAsJsonObject().addProperty("curBoxLevel", current < 0 ? levels.size() - 1 : current);
        }
        return boxes;
    }

    /** A user's badge wall (UserBadgeWallBean): the badges worn, and how many the user owns. */
    private JsonElement queryUserBadgeWall(Api.Call call) throws ApiError {
        api.caller(call);
        JsonObject user = api.store.user(call.str("targetUserId"));
        if (user == null) {
            throw new ApiError(NO_USER, "user not found");
        }
        JsonObject wall = new JsonObject();
        wall.addProperty("appId", Api.str(user, "appId"));
        wall.addProperty("userId", Api.str(user, "userId"));
        wall.addProperty("nickname", Api.str(user, "nickname"));
        wall.addProperty("headImg", Api.str(user, "headImg"));
        JsonObject owned = owned(Api.str(user, "userId"));
        wall.addProperty("count", owned.size());
        JsonArray worn = new JsonArray();
        for (JsonElement e : badges().getAsJsonArray("groups")) {
            JsonObject badge = badge(e.getAsJsonObject(), owned);
            if (badge.get("inWear").getAsBoolean()) {
                worn.add(badge);
            }
        }
        wall.add("badges", worn);
        return wall;
    }

    /** One page of a tab's badges (BadgeListBean), as the target user has them; inBag 1: owned only. */
    private JsonElement queryBadgeList(Api.Call call) throws ApiError {
        api.caller(call);
        JsonObject owned = owned(call.str("targetUserId"));
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : badges().getAsJsonArray("groups")) {
            JsonObject badge = badge(e.getAsJsonObject(), owned);
            if (badge.get("category").getAsInt() == call.num("category", 0)
                    && (call.num("inBag", 0) != 1 || badge.get("inBag").getAsBoolean())) {
                all.add(badge);
            }
        }
        int size = call.num("pageSize", 20);
        int from = (call.num("pageNo", 1) - 1) * size;
        JsonArray page = new JsonArray();
        all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())).forEach(page::add);
        return page;
    }

    /** Puts on (state 1) or takes off (0) an owned badge; at most three are worn. */
    private JsonElement wearBadge(Api.Call call) throws ApiError {
        String userId = Api.str(api.caller(call), "userId");
        JsonObject owned = owned(userId);
        String groupId = call.str("groupId");
        if (!owned.has(groupId)) {
            throw new ApiError(BADGE_NOT_OWNED, "You don't have this badge yet");
        }
        synchronized (owned) {
            int worn = 0;
            for (Map.Entry<String, JsonElement> e : owned.entrySet()) {
                worn += e.getValue().getAsJsonObject().get("wear").getAsBoolean() ? 1 : 0;
            }
            boolean wear = call.num("state", 0) == 1;
            if (wear && worn >= 3 && !owned.getAsJsonObject(groupId).get("wear").getAsBoolean()) {
                throw new ApiError(TOO_MANY_WORN, "You can wear at most 3 badges");
            }
            owned.getAsJsonObject(groupId).addProperty("wear", wear);
        }
        return new JsonObject();
    }

    /** A badge's levels (BadgeDetailBean) as the user has them, with the time an owned level has left. */
    private JsonElement queryBadgeDetail(Api.Call call) throws ApiError {
        api.caller(call);
        JsonObject group = null;
        for (JsonElement e : badges().getAsJsonArray("groups")) {
            if (e.getAsJsonObject().get("groupId").getAsString().equals(call.str("groupId"))) {
                group = e.getAsJsonObject();
            }
        }
        if (group == null) {
            throw new ApiError(NO_BADGE, "badge not found");
        }
        JsonObject have = owned(call.str("userId")).getAsJsonObject(call.str("groupId"));
        JsonObject detail = new JsonObject();
        for (String key : new String[] {"groupId", "jumpUrl", "jumpState", "jumpType"}) {
            detail.add(key, group.get(key));
        }
        JsonArray items = new JsonArray();
        for (JsonElement e : group.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            JsonElement days = item.remove("days");
            boolean inBag = have != null && item.get("itemId").getAsInt() <= have.get("itemId").getAsInt();
            item.addProperty("inBag", inBag);
            if (inBag && days != null) {
                item.addProperty("restMills", (days.getAsLong() - have.get("gotDaysAgo").getAsLong()) * 86_400_000L - (System.currentTimeMillis() - started));
            }
            items.add(item);
        }
        detail.add("items", items);
        return detail;
    }

    private JsonObject badges() {
        return api.store.seed.getAsJsonObject("badges");
    }

    /** The user's badges by group id: the level reached (itemId), how many days ago it was got, and whether it is worn. */
    private JsonObject owned(String userId) {
        JsonObject all = badges().getAsJsonObject("owned");
        synchronized (all) {
            if (!all.has(userId)) {
                all.add(userId, new JsonObject());
            }
            return all.getAsJsonObject(userId);
        }
    }

    private static JsonObject badge(JsonObject group, JsonObject owned) {
        JsonObject badge = new JsonObject();
        for (String key : new String[] {"groupId", "category", "name", "imgUrl"}) {
            badge.add(key, group.get(key));
        }
        JsonObject have = owned.getAsJsonObject(group.get("groupId").getAsString());
        badge.addProperty("inBag", have != null);
        badge.addProperty("inWear", have != null && have.get("wear").getAsBoolean());
        return badge;
    }
}
