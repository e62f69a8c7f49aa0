// Backend stand-in (the app's server is not available): the games area, ludo and the game home. The
// game list, party config, the account with its props, activities (login and box diamonds, match
// cards), random matching (a waiting heart-mode match is offered to others: the coins push), private
// rooms with invitations, quitting and kicking, the diamond exchange and the win records. A game is
// played by the game engine against its own game server, which is not here: this area keeps who
// plays which game, takes the entry fees when a game forms and, when all but one player have left,
// gives the pot to the one left. Each player of a game that ends gains the seed's experience of a
// game played (or won), which his family counts.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class GameMethods {

    // push message types the app reads (SocketManager)
    static final int PUSH_MATCHED = 30130001;
    static final int PUSH_ROOM_PLAYERS = 30130003;
    static final int PUSH_INVITE = 30130004;
    static final int PUSH_KICK_OUT = 30130005;
    static final int PUSH_MATCHING = 30070001;
    static final int PUSH_COINS_MATCH = 30130008;
    // codes the app reacts to
    static final int INSUFFICIENT_COINS = 30130033;
    static final int NO_GAME = 30130010;
    static final int BOX_CLOSED = 30130011;
    static final int NO_FREE_USERS = 30130012;
    static final int ROOM_FULL = 30130013;
    static final int NOT_OWNER = 30130014;
    static final int ALONE = 30130015;
    static final int KICK_NOT_ENOUGH_COINS = 30130005;

    private final Api api;
    private final JsonObject seed;

    /** A game being played: its room, players in seat order, the pot and who has left. */
    private static final class Game {
        final String roomId;
        final int gameMode;
        final List<String> players = new ArrayList<>();
        final List<String> left = new ArrayList<>();
        long pot;

        Game(String roomId, int gameMode) {
            this.roomId = roomId;
            this.gameMode = gameMode;
        }
    }

    /** A private room: its players (the first one owns it) and the invitations sent from it. */
    private static final class Room {
        final int gameRecordId;
        final String roomId;
        final int playerMode;
        final List<String> users = new ArrayList<>();

        Room(int gameRecordId, int playerMode) {
            this.gameRecordId = gameRecordId;
            this.roomId = "p" + gameRecordId;
            this.playerMode = playerMode;
        }
    }

    /** Users waiting for a match, by queue (people, player mode, bet). */
    private final Map<String, List<String>> queues = new LinkedHashMap<>();
    private final Map<String, Game> games = new HashMap<>();
    /** The game each player is in. */
    private final Map<String, Game> playing = new HashMap<>();
    private final Map<Integer, Room> rooms = new HashMap<>();
    /** Invitation id to {gameRecordId, invited userId}. */
    private final Map<Integer, String[]> invites = new HashMap<>();
    /** Coins-match offer id to {queue, waiting player, offered user, entry fee}. */
    private final Map<Integer, String[]> coinsInvites = new HashMap<>();
    /** Per user: "rounds", "wins", the box's last claim, the day's match cards used, rewards taken. */
    private final Map<String, JsonObject> records = new HashMap<>();
    private int nextId = 1000;

    GameMethods(Api api) {
        this.api = api;
        this.seed = api.store.seed.getAsJsonObject("ludo");
        api.methods.put("queryGameInfoList", this::queryGameInfoList);
        api.methods.put("queryPartyConfig", this::queryPartyConfig);
        api.methods.put("matchRoom", this::matchRoom);
        api.methods.put("getUserAccountIntgr", this::getUserAccountIntgr);
        api.methods.put("joinActivity", this::joinActivity);
        api.methods.put("queryFirstChargeConfig", this::queryFirstChargeConfig);
        api.methods.put("listBetConfig", this::listBetConfig);
        api.methods.put("initMatching", this::initMatching);
        api.methods.put("cancelMatching", this::cancelMatching);
        api.methods.put("queryUserCurGame", this::queryUserCurGame);
        api.methods.put("queryCurGameByUids", this::queryCurGameByUids);
        api.methods.put("quitLudo", this::quitLudo);
        api.methods.put("/user/quit", this::gameServerQuit);
        api.methods.put("useGameProperty", this::useGameProperty);
        api.methods.put("collectUserGameBehavior", this::collectUserGameBehavior);
        api.methods.put("queryUserPayDetail", this::queryUserPayDetail);
        api.methods.put("createPrivateRoom", this::createPrivateRoom);
        api.methods.put("vivalive-game/enterRoom", this::enterRoom);
        api.methods.put("vivalive-game/leaveRoom", this::leaveRoom);
        api.methods.put("invitePlayer", this::invitePlayer);
        api.methods.put("agreePayInvite", this::agreePayInvite);
        api.methods.put("startGame", this::startGame);
        api.methods.put("playAgain", this::playAgain);
        api.methods.put("queryUserGameWinRatio", this::queryUserGameWinRatio);
    }

    private static String id(JsonObject user) {
        return user.get("userId").getAsString();
    }

    private JsonObject record(String userId) {
        return records.computeIfAbsent(userId, k -> new JsonObject());
    }

    private static long num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    /** The game list: each game with its modes, each counting the players now matching or playing it. */
    private JsonElement queryGameInfoList(Api.Call call) throws ApiError {
        api.caller(call);
        synchronized (api.store) {
            JsonArray list = seed.getAsJsonArray("games").deepCopy();
            for (JsonElement g : list) {
                for (JsonElement m : g.getAsJsonObject().getAsJsonArray("gameMode")) {
                    JsonObject mode = m.getAsJsonObject();
                    int players = 0;
                    if (mode.get("gameMode").getAsInt() == 1) {
                        for (Room room : rooms.values()) {
                            players += room.users.size();
                        }
                    } else {
                        for (List<String> queue : queues.values()) {
                            players += queue.size();
                        }
                        for (Game game : games.values()) {
                            players += game.gameMode == 1 ? 0 : game.players.size() - game.left.size();
                        }
                    }
                    mode.addProperty("playersNum", players);
                }
            }
            return list;
        }
    }

    /** The party entry: how many users are online now, and the price of a heart-mode match. */
    private JsonElement queryPartyConfig(Api.Call call) throws ApiError {
        JsonObject user = api.caller(call);
        JsonObject config = new JsonObject();
        config.addProperty("userCount", BackendServer.get().push.onlineUsers().size());
        config.addProperty("heartModePrice", configValue("match_coins", str(user, "appId")));
        return config;
    }

    /**
     * The party match: the room asked for (a party banner's), else the room of the caller's app with
     * the most people in it, not the caller's own; none when no room has anyone (the app then opens
     * the caller's own room). The rooms area answers with the room as RoomBean.
     */
    private JsonElement matchRoom(Api.Call call) throws ApiError {
        JsonObject user = api.caller(call);
        if (call.str("roomId") != null) {
            return api.methods.get("queryRoomInfo").handle(call);
        }
        for (JsonElement room : api.methods.get("queryPopularRoomInfoList").handle(call).getAsJsonArray()) {
            if (num(room.getAsJsonObject(), "onlineNumber") > 0 && !id(user).equals(str(room.getAsJsonObject(), "userId"))) {
                return room;
            }
        }
        return JsonNull.INSTANCE;
    }

    /** The config value that the app is served first (query4ServerMock's order: entries of no app or of this one), 0 when none. */
    private int configValue(String key, String appId) {
        for (JsonElement e : api.store.seed.getAsJsonArray("configs")) {
            JsonObject config = e.getAsJsonObject();
            if (key.equals(config.get("key").getAsString()) && (!config.has("appId") || config.get("appId").getAsString().equals(appId))) {
                return config.get("value").getAsInt();
            }
        }
        return 0;
    }

    /**
     * The user's account with the props of the asked categories: 0 the avatar frame, 6 the diamonds,
     * 9 the chat bubble; and the user's titles (the profile's honors, seed "titles"). A seed user's
     * nobleBuyWay 2: VIP is not bought in the app.
     */
    private JsonElement getUserAccountIntgr(Api.Call call) throws ApiError {
        JsonObject caller = api.caller(call);
        JsonObject user = call.str("userId") != null && api.store.user(call.str("userId")) != null
                ? api.store.user(call.str("userId")) : caller;
        synchronized (api.store) {
            JsonObject detail = new JsonObject();
            for (String key : new String[]{"userId", "uid", "appId", "nickname", "headImg", "countryCode", "sex",
                    "gold", "diamonds", "score", "userGrade", "nobleLevel", "nobleBuyWay", "payStatus"}) {
                if (user.has(key)) {
                    detail.add(key, user.get(key));
                }
            }
            detail.addProperty("displayId", Long.parseLong(user.get("displayId").getAsString()));
            JsonArray props = new JsonArray();
            String categorys = call.str("categorys") == null ? "" : "," + call.str("categorys") + ",";
            for (String[] prop : new String[][]{{"0", "frame"}, {"6", "diamonds"}, {"9", "bubble"}}) {
                if (categorys.contains("," + prop[0] + ",") && user.has(prop[1])) {
                    JsonObject bean = new JsonObject();
                    bean.addProperty("category", Integer.parseInt(prop[0]));
                    if (prop[1].equals("diamonds")) {
                        bean.addProperty("num", user.get("diamonds").getAsLong());
                    } else {
                        bean.addProperty("num", 1);
                        bean.addProperty("propEffect", call.baseUrl + "/" + user.get(prop[1]).getAsString());
                        bean.addProperty("propUrl", call.baseUrl + "/" + user.get(prop[1]).getAsString());
                    }
                    props.add(bean);
                }
            }
            detail.add("propDetails", props);
            detail.add("titleDetails", user.has("titles") ? user.get("titles").deepCopy() : new JsonArray());
            return detail;
        }
    }

    /**
     * Activities: 15 the diamonds of the first visit, 16 the diamond box (opeType 0 asks, 1 opens it
     * once its countdown is over), 54 the day's free match cards, 102 the day's diamonds of the
     * match page. Others have nothing for the user (no extra).
     */
    private JsonElement joinActivity(Api.Call call) throws ApiError {
        JsonObject user = api.caller(call);
        JsonObject rules = seed.getAsJsonObject("activities");
        synchronized (api.store) {
            JsonObject mine = record(id(user));
            JsonObject extra = new JsonObject();
            String today = LocalDate.now().toString();
            switch (call.num("activityType", 0)) {
                case 15:
                    if (mine.has("loginReward")) {
                        return JsonNull.INSTANCE;
                    }
                    mine.addProperty("loginReward", true);
                    extra.add("receivedAwards", award(user, rules.get("loginDiamonds").getAsInt(), call));
                    break;
                case 16:
                    long interval = rules.get("boxMinutes").getAsLong() * 60;
                    long left = Math.max(0, num(mine, "boxAt") + interval - System.currentTimeMillis() / 1000);
                    JsonObject ope = call.str("extra") == null ? new JsonObject() : JsonParser.parseString(call.str("extra")).getAsJsonObject();
                    if (num(ope, "opeType") == 1) {
                        if (left > 0) {
                            throw new ApiError(BOX_CLOSED, "the box opens in " + left + " s");
                        }
                        mine.addProperty("boxAt", System.currentTimeMillis() / 1000);
                        extra.add("receivedAwards", award(user, rules.get("boxDiamonds").getAsInt(), call));
                        left = interval;
                    }
                    extra.addProperty("countDown", left);
                    break;
                case 54:
                    int free = rules.get("freeMatchCards").getAsInt();
                    int used = today.equals(str(mine, "cardDay")) ? (int) num(mine, "cardsUsed") : 0;
                    extra.addProperty("unlimited", false);
                    extra.addProperty("expireTime", 0);
                    extra.addProperty("totalNum", free);
                    extra.addProperty("matchCardNum", Math.max(0, free - used));
                    break;
                case 102:
                    if (today.equals(str(mine, "dailyDiamonds"))) {
                        return JsonNull.INSTANCE;
                    }
                    mine.addProperty("dailyDiamonds", today);
                    extra.add("receivedAwards", award(user, rules.get("dailyDiamonds").getAsInt(), call));
                    break;
                default:
                    return JsonNull.INSTANCE;
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("extra", extra.toString());
            return answer;
        }
    }

    private static String str(JsonObject o, String key) {
        return Api.str(o, key);
    }

    /** Gives the user diamonds (goods type 12); the awards list the app reads. */
    private JsonArray award(JsonObject user, int diamonds, Api.Call call) {
        user.addProperty("diamonds", num(user, "diamonds") + diamonds);
        JsonObject goods = new JsonObject();
        goods.addProperty("goodsId", 12);
        goods.addProperty("goodsType", 12);
        goods.addProperty("goodsNum", diamonds);
        goods.addProperty("goodsUrl", call.baseUrl + "/" + seed.get("diamondUrl").getAsString());
        JsonArray awards = new JsonArray();
        awards.add(goods);
        return awards;
    }

    /** The first-recharge offer: the gift pack of the seed, for users who have not paid yet. */
    private JsonElement queryFirstChargeConfig(Api.Call call) throws ApiError {
        JsonObject user = api.caller(call);
        if (num(user, "payStatus") == 1) {
            return JsonNull.INSTANCE;
        }
        return seed.getAsJsonObject("firstCharge").deepCopy();
    }

    private JsonElement listBetConfig(Api.Call call) throws ApiError {
        api.caller(call);
        JsonArray bets = new JsonArray();
        for (JsonElement bet : seed.getAsJsonArray("bets")) {
            if (bet.getAsJsonObject().get("gameType").getAsInt() == call.num("gameType", 0)) {
                bets.add(bet.deepCopy());
            }
        }
        return bets;
    }

    private JsonObject bet(int id) {
        for (JsonElement bet : seed.getAsJsonArray("bets")) {
            if (bet.getAsJsonObject().get("id").getAsInt() == id) {
                return bet.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Joins the queue of the asked game (people, player mode, bet). A full queue forms a game: the
     * entry fees are taken, the last joiner gets the game in the answer and the others by push. A
     * user who cannot pay the fee is refused; quick games (player mode 2) use the day's match cards.
     * While a user waits, the other free users online hear that someone wants to play.
     */
    private JsonElement initMatching(Api.Call call) throws ApiError {
        JsonObject user = api.caller(call);
        String userId = id(user);
        synchronized (api.store) {
            Game current = playing.get(userId);
            if (current != null) {
                return gameBean(current, userId, call);
            }
            int people = call.num("gamePeopleNum", 4);
            int playerMode = call.num("playerMode", 0);
            JsonObject bet = playerMode == 2 ? null : bet(call.num("betAmountConfigId", 0));
            // a heart-mode match (player mode 3) costs the match coins of the config, not the bet
            long fee = playerMode == 3 ? configValue("match_coins", str(user, "appId")) : bet == null ? 0 : bet.get("betAmount").getAsLong();
            String key = people + "/" + playerMode + "/" + (bet == null ? 0 : bet.get("id").getAsInt());
            JsonElement answer = join(user, key, fee, call);
            if (answer.isJsonNull() && playerMode == 3) {
                offerCoinsMatch(user, key, fee);
            }
            return answer;
        }
    }

    /** The caller waits in the queue of the key; once it holds enough players the game forms and each pays the fee. */
    private JsonElement join(JsonObject user, String key, long fee, Api.Call call) throws ApiError {
        String userId = id(user);
        if (num(user, "gold") < fee) {
            throw new ApiError(INSUFFICIENT_COINS, "not enough coins for the entry fee");
        }
        int people = Integer.parseInt(key.split("/")[0]);
        int playerMode = Integer.parseInt(key.split("/")[1]);
        leaveQueues(userId);
        List<String> queue = queues.computeIfAbsent(key, k -> new ArrayList<>());
        queue.add(userId);
        if (queue.size() < people) {
            announceMatching(user, people, queue);
            return JsonNull.INSTANCE;
        }
        Game game = new Game("g" + nextId++, playerMode == 3 ? 3 : call.num("gameMode", 0));
        for (String player : new ArrayList<>(queue.subList(0, people))) {
            JsonObject p = api.store.user(player);
            p.addProperty("gold", num(p, "gold") - fee);
            game.pot += fee;
            if (playerMode == 2) {
                JsonObject mine = record(player);
                String today = LocalDate.now().toString();
                mine.addProperty("cardsUsed", (today.equals(str(mine, "cardDay")) ? num(mine, "cardsUsed") : 0) + 1);
                mine.addProperty("cardDay", today);
            }
            queue.remove(player);
            game.players.add(player);
        }
        startPlaying(game, userId, call);
        return gameBean(game, userId, call);
    }

    /**
     * A heart-mode (coins) match waits: each free user online of the other sex is offered a seat in
     * it (MatchCoinsMsg, which the app shows to women); agreePayInvite takes the offer.
     */
    private void offerCoinsMatch(JsonObject user, String key, long fee) {
        int gameRecord = nextId++;
        for (String online : BackendServer.get().push.onlineUsers()) {
            JsonObject to = api.store.user(online);
            if (isFree(online) && num(to, "sex") != num(user, "sex")) {
                int inviteId = nextId++;
                coinsInvites.put(inviteId, new String[]{key, id(user), online, String.valueOf(fee)});
                JsonObject msg = new JsonObject();
                msg.addProperty("msgType", PUSH_COINS_MATCH);
                msg.addProperty("msgShowType", 3);
                msg.addProperty("inviteRecordId", inviteId);
                msg.addProperty("gameRecord", gameRecord);
                msg.addProperty("inviterUserId", id(user));
                msg.addProperty("inviterAppId", str(user, "appId"));
                msg.addProperty("inviterUid", user.get("uid").getAsInt());
                msg.addProperty("inviterNickName", str(user, "nickname"));
                msg.addProperty("inviterHeadImg", str(user, "headImg"));
                msg.addProperty("inviterSex", num(user, "sex"));
                msg.addProperty("beInviterSex", num(to, "sex"));
                msg.addProperty("expireTime", System.currentTimeMillis() + seed.get("inviteMinutes").getAsLong() * 60_000);
                BackendServer.get().push.push(online, PUSH_COINS_MATCH, msg);
            }
        }
    }

    /** The invited user takes the offered seat of a coins match while its player still waits: the game forms. */
    private JsonElement agreePayInvite(Api.Call call) throws ApiError {
        JsonObject user = api.caller(call);
        synchronized (api.store) {
            String[] invite = coinsInvites.remove(call.num("inviteRecordId", 0));
            if (invite == null || !invite[2].equals(id(user)) || !queues.getOrDefault(invite[0], new ArrayList<>()).contains(invite[1])) {
                throw new ApiError(NO_GAME, "the match is over");
            }
            return join(user, invite[0], Long.parseLong(invite[3]), call);
        }
    }

    private void announceMatching(JsonObject user, int people, List<String> queue) {
        JsonObject msg = new JsonObject();
        msg.addProperty("category", people == 2 ? 1 : 2);
        msg.addProperty("username", str(user, "nickname"));
        msg.addProperty("avatarUrl", str(user, "headImg"));
        JsonArray users = new JsonArray();
        for (String waiting : queue) {
            JsonObject u = new JsonObject();
            u.addProperty("userId", waiting);
            u.addProperty("appId", str(api.store.user(waiting), "appId"));
            users.add(u);
        }
        msg.add("users", users);
        for (String online : BackendServer.get().push.onlineUsers()) {
            if (isFree(online)) {
                BackendServer.get().push.push(online, PUSH_MATCHING, msg);
            }
        }
    }

    /** Neither waiting for a match, nor playing, nor in a private room. */
    private boolean isFree(String userId) {
        for (List<String> queue : queues.values()) {
            if (queue.contains(userId)) {
                return false;
            }
        }
        return !playing.containsKey(userId) && roomOf(userId) == null;
    }

    private void leaveQueues(String userId) {
        for (List<String> queue : queues.values()) {
            queue.remove(userId);
        }
    }

    /** Seats the players and tells each one but the caller (who gets the answer) by push. */
    private void startPlaying(Game game, String caller, Api.Call call) {
        games.put(game.roomId, game);
        JsonArray users = new JsonArray();
        for (String player : game.players) {
            playing.put(player, game);
            JsonObject p = api.store.user(player);
            JsonObject u = new JsonObject();
            u.addProperty("userId", player);
            u.addProperty("appId", str(p, "appId"));
            u.addProperty("nickname", str(p, "nickname"));
            u.addProperty("headImg", str(p, "headImg"));
            users.add(u);
        }
        for (String player : game.players) {
            if (!player.equals(caller)) {
                JsonObject msg = gameBean(game, player, call);
                msg.add("users", users);
                BackendServer.get().push.push(player, PUSH_MATCHED, msg);
            }
        }
    }

    /** The game as LudoGameBean / LudoMatchBean: room, voice token, the game server's address. */
    private JsonObject gameBean(Game game, String userId, Api.Call call) {
        JsonObject bean = new JsonObject();
        bean.addProperty("gameType", 0);
        bean.addProperty("gameMode", game.gameMode);
        bean.addProperty("gameRoomId", game.roomId);
        bean.addProperty("roomId", game.roomId);
        bean.addProperty("agoraToken", "ludo:" + game.roomId + ":" + api.store.user(userId).get("uid").getAsInt());
        bean.addProperty("ip", call.baseUrl.replaceFirst("^\\w+://", ""));
        bean.addProperty("micOpe", 0);
        return bean;
    }

    private JsonElement cancelMatching(Api.Call call) throws ApiError {
        JsonObject user = api.caller(call);
        synchronized (api.store) {
            leaveQueues(id(user));
        }
        return JsonNull.INSTANCE;
    }

    /** The game the user is still in, or nothing. */
    private JsonElement queryUserCurGame(Api.Call call) throws ApiError {
        JsonObject user = api.caller(call);
        synchronized (api.store) {
            Game game = playing.get(id(user));
            return game == null ? JsonNull.INSTANCE : gameBean(game, id(user), call);
        }
    }

    /** The game each of the users (uids) plays now ({uid, gameRecordId}); those in none are left out. */
    private JsonElement queryCurGameByUids(Api.Call call) throws ApiError {
        api.caller(call);
        JsonArray answer = new JsonArray();
        synchronized (api.store) {
            for (JsonElement uid : call.business.getAsJsonArray("uids")) {
                Game game = playing.get("u" + uid.getAsString());
                if (game != null) {
                    JsonObject bean = new JsonObject();
                    bean.addProperty("uid", uid.getAsInt());
                    bean.addProperty("gameRecordId", game.roomId);
                    answer.add(bean);
                }
            }
        }
        return answer;
    }

    /** The user leaves the game; with one player left the game is over and that player wins the pot. */
    private JsonElement quitLudo(Api.Call call) throws ApiError {
        JsonObject user = api.caller(call);
        synchronized (api.store) {
            Game game = playing.get(id(user));
            if (game == null || (call.str("roomId") != null && !game.roomId.equals(call.str("roomId")))) {
                throw new ApiError(NO_GAME, "not in this game");
            }
            leaveGame(game, id(user));
        }
        return JsonNull.INSTANCE;
    }

    /** The game server's quit (the web game's page posts it there): code 200 left, 100 not playing. */
    private JsonElement gameServerQuit(Api.Call call) {
        JsonObject answer = new JsonObject();
        synchronized (api.store) {
            Game game = call.str("userId") == null ? null : playing.get(call.str("userId"));
            boolean left = game != null && game.roomId.equals(call.str("roomId"));
            if (left) {
                leaveGame(game, call.str("userId"));
            }
            answer.addProperty("code", left ? 200 : 100);
        }
        return answer;
    }

    private void leaveGame(Game game, String userId) {
        playing.remove(userId);
        game.left.add(userId);
        if (game.players.size() - game.left.size() > 1) {
            return;
        }
        games.remove(game.roomId);
        for (String player : game.players) {
            JsonObject mine = record(player);
            mine.addProperty("rounds", num(mine, "rounds") + 1);
            api.families.played(player, seed.get(game.left.contains(player) ? "playExp" : "winExp").getAsLong());
            if (!game.left.contains(player)) {
                mine.addProperty("wins", num(mine, "wins") + 1);
                JsonObject winner = api.store.user(player);
                winner.addProperty("gold", num(winner, "gold") + game.pot);
                playing.remove(player);
            }
        }
    }

    /**
     * A kick (type 1) of another player of the caller's game, paid with the price that the caller's
     * app is served (config kickOutPayGold); too few coins refuse it. Both hear the result, each in
     * his own words; the kicked player leaves the game.
     */
    private JsonElement useGameProperty(Api.Call call) throws ApiError {
        JsonObject user = api.caller(call);
        synchronized (api.store) {
            Game game = playing.get(id(user));
            String target = call.str("targetUserId");
            if (game == null || target == null || playing.get(target) != game) {
                throw new ApiError(NO_GAME, "that player is not in your game");
            }
            long price = configValue("kickOutPayGold", str(user, "appId"));
            if (num(user, "gold") < price) {
                throw new ApiError(KICK_NOT_ENOUGH_COINS, "Not enough coins to kick");
            }
            JsonObject msg = new JsonObject();
            msg.addProperty("kickerUserId", id(user));
            msg.addProperty("kickerAppId", str(user, "appId"));
            msg.addProperty("beKickerUserId", target);
            msg.addProperty("beKickerAppId", str(api.store.user(target), "appId"));
            msg.addProperty("kickOutType", 0);
            msg.addProperty("kickOutResult", 1);
            user.addProperty("gold", num(user, "gold") - price);
            leaveGame(game, target);
            msg.addProperty("content", "You kicked " + str(api.store.user(target), "nickname") + " out of the game");
            BackendServer.get().push.push(id(user), PUSH_KICK_OUT, msg);
            msg.addProperty("content", str(user, "nickname") + " kicked you out of the game");
            BackendServer.get().push.push(target, PUSH_KICK_OUT, msg);
        }
        return JsonNull.INSTANCE;
    }

    private JsonElement collectUserGameBehavior(Api.Call call) throws ApiError {
        api.caller(call);
        return JsonNull.INSTANCE;
    }

    private JsonElement queryUserPayDetail(Api.Call call) throws ApiError {
        JsonObject user = api.caller(call);
        JsonObject answer = new JsonObject();
        answer.addProperty("payFlag", num(user, "payStatus") == 1);
        return answer;
    }

    private Room roomOf(String userId) {
        for (Room room : rooms.values()) {
            if (room.users.contains(userId)) {
                return room;
            }
        }
        return null;
    }

    /** A new private room owned by the caller (who leaves any other room first). */
    private JsonElement createPrivateRoom(Api.Call call) throws ApiError {
        JsonObject user = api.caller(call);
        synchronized (api.store) {
            Room old = roomOf(id(user));
            if (old != null) {
                leave(old, id(user));
            }
            leaveQueues(id(user));
            Room room = new Room(nextId++, call.num("playerMode", 0));
            room.users.add(id(user));
            rooms.put(room.gameRecordId, room);
            pushPlayers(room);
            JsonObject answer = new JsonObject();
            answer.addProperty("gameRecordId", room.gameRecordId);
            answer.addProperty("roomId", room.roomId);
            return answer;
        }
    }

    /** Enters a room by an invitation sent to the caller, while a seat is free. */
    private JsonElement enterRoom(Api.Call call) throws ApiError {
        JsonObject user = api.caller(call);
        synchronized (api.store) {
            String[] invite = invites.get(call.num("inviteRecordId", 0));
            Room room = rooms.get(call.num("gameRecordId", 0));
            if (room == null || invite == null || !invite[0].equals(String.valueOf(room.gameRecordId)) || !invite[1].equals(id(user))) {
                throw new ApiError(NO_GAME, "the invitation has expired");
            }
            if (!room.users.contains(id(user))) {
                if (room.users.size() >= 4) {
                    throw new ApiError(ROOM_FULL, "the room is full");
                }
                Room old = roomOf(id(user));
                if (old != null) {
                    leave(old, id(user));
                }
                room.users.add(id(user));
            }
            invites.remove(call.num("inviteRecordId", 0));
            pushPlayers(room);
        }
        return JsonNull.INSTANCE;
    }

    private JsonElement leaveRoom(Api.Call call) throws ApiError {
        JsonObject user = api.caller(call);
        synchronized (api.store) {
            Room room = rooms.get(call.num("gameRecordId", 0));
            if (room == null || !room.users.contains(id(user))) {
                throw new ApiError(NO_GAME, "not in this room");
            }
            leave(room, id(user));
        }
        return JsonNull.INSTANCE;
    }

    /** The next player owns a room its owner left; an empty room closes. */
    private void leave(Room room, String userId) {
        room.users.remove(userId);
        if (room.users.isEmpty()) {
            rooms.remove(room.gameRecordId);
        } else {
            pushPlayers(room);
        }
    }

    /** Tells each player of the room who is in it (LudoPlayerMsg): role 0 the owner, 1 the others. */
    private void pushPlayers(Room room) {
        JsonArray users = new JsonArray();
        for (String userId : room.users) {
            JsonObject p = api.store.user(userId);
            JsonObject u = new JsonObject();
            u.addProperty("userId", userId);
            u.addProperty("appId", str(p, "appId"));
            u.addProperty("nickname", str(p, "nickname"));
            u.addProperty("headImg", str(p, "headImg"));
            u.addProperty("userRoomRole", users.size() == 0 ? 0 : 1);
            users.add(u);
        }
        JsonObject msg = new JsonObject();
        msg.addProperty("msgType", PUSH_ROOM_PLAYERS);
        msg.addProperty("roomId", room.roomId);
        msg.addProperty("gameRecordId", room.gameRecordId);
        msg.add("users", users);
        for (String userId : room.users) {
            msg.addProperty("userRoomRole", room.users.indexOf(userId) == 0 ? 0 : 1);
            BackendServer.get().push.push(userId, PUSH_ROOM_PLAYERS, msg);
        }
    }

    /**
     * Invites into the caller's room: a friend (type 0) by a chat message from the caller, or the
     * free users online (type 1) by push; each invitation has its own id.
     */
    private JsonElement invitePlayer(Api.Call call) throws ApiError {
        JsonObject user = api.caller(call);
        synchronized (api.store) {
            Room room = rooms.get(call.num("gameRecordId", 0));
            if (room == null || !room.users.contains(id(user))) {
                throw new ApiError(NO_GAME, "not in this room");
            }
            if (call.num("invitePlayerType", 0) == 0) {
                String friend = call.str("friendUserId");
                if (friend == null || api.store.user(friend) == null) {
                    throw new ApiError(NO_GAME, "no such user");
                }
                JsonObject extra = invitation(user, room, friend);
                JsonObject content = new JsonObject();
                content.addProperty("extra", extra.toString());
                // chat ids are uids
                io.rong.imlib.RongIMClient.getInstance().deliver(user.get("uid").getAsString(), api.store.user(friend).get("uid").getAsString(), "app:LudoInviteFriendsMsg",
                        content.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
                return JsonNull.INSTANCE;
            }
            int sent = 0;
            for (String online : BackendServer.get().push.onlineUsers()) {
                if (!online.equals(id(user)) && isFree(online)) {
                    BackendServer.get().push.push(online, PUSH_INVITE, invitation(user, room, online));
                    sent++;
                }
            }
            if (sent == 0) {
                throw new ApiError(NO_FREE_USERS, "no free users now");
            }
            return JsonNull.INSTANCE;
        }
    }

    /** A new invitation of one user into the room, in the shape of LudoInviteMsg. */
    private JsonObject invitation(JsonObject inviter, Room room, String invited) {
        int inviteId = nextId++;
        invites.put(inviteId, new String[]{String.valueOf(room.gameRecordId), invited});
        JsonObject to = api.store.user(invited);
        JsonObject msg = new JsonObject();
        msg.addProperty("msgType", PUSH_INVITE);
        msg.addProperty("inviterUserId", id(inviter));
        msg.addProperty("inviterAppId", str(inviter, "appId"));
        msg.addProperty("inviterUid", inviter.get("uid").getAsInt());
        msg.addProperty("inviterNickName", str(inviter, "nickname"));
        msg.addProperty("inviterHeadImg", str(inviter, "headImg"));
        msg.addProperty("beInviterUserId", invited);
        msg.addProperty("beInviterAppId", str(to, "appId"));
        msg.addProperty("beInviterUid", to.get("uid").getAsInt());
        msg.addProperty("gameRecord", room.gameRecordId);
        msg.addProperty("inviteRecordId", inviteId);
        msg.addProperty("roomId", room.roomId);
        msg.addProperty("playerMode", room.playerMode);
        msg.addProperty("gameMode", 1);
        msg.addProperty("expireTime", System.currentTimeMillis() + seed.get("inviteMinutes").getAsLong() * 60_000);
        msg.addProperty("toast", str(inviter, "nickname") + " invites you to play Ludo");
        return msg;
    }

    /** The owner starts the game of the room's players (two or more): each hears it by push. */
    private JsonElement startGame(Api.Call call) throws ApiError {
        JsonObject user = api.caller(call);
        synchronized (api.store) {
            Room room = rooms.get(call.num("gameRecordId", 0));
            if (room == null || !room.users.get(0).equals(id(user))) {
                throw new ApiError(NOT_OWNER, "only the room owner starts the game");
            }
            if (room.users.size() < 2) {
                throw new ApiError(ALONE, "a game needs two players");
            }
            Game game = new Game("g" + nextId++, 1);
            game.players.addAll(room.users);
            startPlaying(game, null, call);
        }
        return JsonNull.INSTANCE;
    }

    /** After a game the room is offered again to its players. */
    private JsonElement playAgain(Api.Call call) throws ApiError {
        JsonObject user = api.caller(call);
        synchronized (api.store) {
            Room room = rooms.get(call.num("gameRecordId", 0));
            if (room == null || !room.users.contains(id(user))) {
                throw new ApiError(NO_GAME, "the room has closed");
            }
            pushPlayers(room);
        }
        return JsonNull.INSTANCE;
    }

    /** Games played and won by the user; the rate in whole percent. */
    private JsonElement queryUserGameWinRatio(Api.Call call) throws ApiError {
        JsonObject user = api.caller(call);
        String userId = call.str("userId") == null ? id(user) : call.str("userId");
        synchronized (api.store) {
            JsonObject mine = record(userId);
            long rounds = num(mine, "rounds");
            long wins = num(mine, "wins");
            JsonObject answer = new JsonObject();
            answer.addProperty("totalTimes", rounds);
            answer.addProperty("winTimes", wins);
            answer.addProperty("winRation", String.valueOf(rounds == 0 ? 0 : wins * 100 / rounds));
            return answer;
        }
    }
}
