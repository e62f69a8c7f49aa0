// Backend stand-in (the app's server is not available): the voice-room methods. Rooms come from the
// seed's "rooms" (in RoomBean's shape, with an optional password); who is in each room, its seats,
// roles and chat live here. A change that others in the room see is pushed to each of them
// (PushServer) in the payload classes of the app's message module.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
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
    static final int SEAT_TAKEN = 103041006;
    static final int WRONG_PASSWORD = 103041016;

    // push message types
    static final int ON_SEAT = 2101;
    static final int LEFT_SEAT = 2102;
    static final int ENTER_ROOM = 2201;
    static final int USER_LIST = 2301;
    static final int SEAT_LIST = 2302;

    /** A room: its RoomBean fields, password, seats and who is in it. */
    static final class Room {
        final JsonObject info;
        final String password;
        final Seat[] seats;
        /** Online users in the order they came in. */
        final Set<String> online = new LinkedHashSet<>();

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
            JsonArray page = new JsonArray();
            List<String> online = new ArrayList<>(room.online);
            int size = call.num("pageSize", 20);
            int from = (call.num("pageNo", 1) - 1) * size;
            for (int i = from; i < Math.min(online.size(), from + size); i++) {
                page.add(member(room, online.get(i)));
            }
            call.extra.addProperty("totalCount", online.size());
            return page;
        }
    }

    /** Whether the server still has the caller in the room. */
    private JsonElement queryUserIsInRoom(Api.Call call) throws ApiError {
        JsonObject user = api.caller(call);
        synchronized (api.store) {
            return new JsonPrimitive(room(call).online.contains(user.get("userId").getAsString()));
        }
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
            Room room = room(call);
            String userId = user.get("userId").getAsString();
            if (room.online.remove(userId)) {
                int seat = room.seatOf(userId);
                if (seat >= 0) {
                    freeSeat(room, seat);
                    pushToRoom(room, SEAT_LIST, seatChange(room));
                }
                pushUserList(room);
            }
            return JsonNull.INSTANCE;
        }
    }

    /** A seat action (MicroAo.eventType): 2001 take the seat, 2002 leave one's seat. */
    private JsonElement updateSeatInfo(Api.Call call) throws ApiError {
        JsonObject user = api.caller(call);
        synchronized (api.store) {
            Room room = room(call);
            String userId = user.get("userId").getAsString();
            if (!room.online.contains(userId)) {
                throw new ApiError(NOT_IN_ROOM, "not in the room");
            }
            int orderNo = call.num("orderNo", -1);
            int own = room.seatOf(userId);
            switch (call.num("eventType", 0)) {
                case 2001:
                    Seat seat = seat(room, orderNo);
                    if (seat.status != 0) {
                        throw new ApiError(SEAT_TAKEN, "the seat is not free");
                    }
                    if (own >= 0) {
                        freeSeat(room, own);
                    }
                    seat.status = 1;
                    seat.userId = userId;
                    JsonObject on = seatEvent(room, orderNo);
                    on.addProperty("content", member(room, userId).toString());
                    pushToRoom(room, ON_SEAT, on);
                    break;
                case 2002:
                    if (own >= 0) {
                        freeSeat(room, own);
                    }
                    break;
                default:
                    throw new ApiError(Api.BAD_ACCOUNT, "unknown seat action");
            }
            pushToRoom(room, SEAT_LIST, seatChange(room));
            return new JsonObject();
        }
    }

    private void freeSeat(Room room, int orderNo) {
        room.seats[orderNo].status = 0;
        room.seats[orderNo].userId = null;
        pushToRoom(room, LEFT_SEAT, seatEvent(room, orderNo));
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
        bean.addProperty("identification", identification(room, userId));
        bean.addProperty("curUserInRoomFlag", room.online.contains(userId));
        bean.addProperty("token", "voice-" + room.id() + "-" + user.get("uid").getAsInt());
        return bean;
    }

    private static int identification(Room room, String userId) {
        return userId.equals(room.owner()) ? 2 : 0;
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
    private static String age(JsonObject user) {
        String birthday = str(user, "birthday");
        if (birthday == null || birthday.length() < 10) {
            return "";
        }
        return String.valueOf(Period.between(LocalDate.parse(birthday.substring(0, 10)), LocalDate.now()).getYears());
    }

    private static String str(JsonObject o, String key) {
        return Api.str(o, key);
    }
}
