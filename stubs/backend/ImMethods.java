// Backend stand-in (the app's server is not available): the chat (IM) area's methods: the official
// account's notices, users looked up by their chat id (uid), the room roles shown on the conversation
// list, the paid-chat rules and room invitations. Messages that the server sends through the IM service go
// into the IM stand-in (same process) as sent by the server's account. State: the seed's "im" key.
package backend;

import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import io.rong.imlib.RongIMClient;

final class ImMethods {

    static final int NOT_ENOUGH_COINS = 3002003;
    static final int REPLY_TOO_LATE = 3002083;

    private final Api api;
    private final JsonObject im;
    /** Who wrote first in each chat: "uid/uid" (lower first) to the first sender's uid. */
    private final Map<String, String> pioneers = new HashMap<>();
    /** Paid messages that wait for the anchor's reply: payer uid, anchor uid, coins, time paid. */
    private final List<JsonObject> paidMessages = new ArrayList<>();

    ImMethods(Api api) {
        this.api = api;
        this.im = api.store.seed.getAsJsonObject("im");
        // the IM service restarts with the server (when the app runs in this process)
        if (Looper.getMainLooper() != null) {
            RongIMClient.getInstance().reset();
        }
        api.methods.put("getOfficialList", this::getOfficialList);
        api.methods.put("queryUserVsid", this::queryUserVsid);
        api.methods.put("batchQueryUserRole", this::batchQueryUserRole);
        api.methods.put("querySecretMsgPioneer", this::querySecretMsgPioneer);
        api.methods.put("payChat", this::payChat);
        api.methods.put("notifyAnchorReply", this::notifyAnchorReply);
        api.methods.put("userReadAngleMessage", this::userReadAngleMessage);
        api.methods.put("queryUserCallAuthority", this::queryUserCallAuthority);
        api.methods.put("pushInvitationFriends", this::pushInvitationFriends);
    }

    /** The user behind a chat id: the uid's account. */
    private JsonObject byUid(String uid) {
        return api.store.user("u" + uid);
    }

    /**
     * Sends a custom message ({"extra": extra}) from one account's chat id to another's through the
     * IM service, as the server does.
     */
    static void sendIm(String fromUid, String toUid, String objectName, String extra) {
        if (Looper.getMainLooper() == null) {
            return;
        }
        JsonObject content = new JsonObject();
        content.addProperty("extra", extra);
        RongIMClient.getInstance().deliver(fromUid, toUid, objectName, content.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The official account's notices for the caller newer than maxId, oldest first: those addressed
     * to everyone or to the caller, in the caller's language or in every language.
     */
    private JsonElement getOfficialList(Api.Call call) throws ApiError {
        String userId = api.caller(call).get("userId").getAsString();
        int maxId = call.num("maxId", 0);
        String language = call.str("language");
        int pageNo = call.num("pageNo", 1);
        int pageSize = call.num("pageSize", 20);
        JsonArray found = new JsonArray();
        for (JsonElement e : im.getAsJsonArray("officialMessages")) {
            JsonObject notice = e.getAsJsonObject();
            String to = Api.str(notice, "toUserId");
            String lang = Api.str(notice, "language");
            if (notice.get("id").getAsInt() > maxId && (to == null || to.isEmpty() || to.equals(userId))
                    && (lang == null || lang.isEmpty() || lang.equals(language))) {
                found.add(notice);
            }
        }
        JsonArray page = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < found.size() && page.size() < pageSize; i++) {
            page.add(found.get(i));
        }
        return page;
    }

    /** A user's profile by chat id (vsId, the uid). */
    private JsonElement queryUserVsid(Api.Call call) throws ApiError {
        api.caller(call);
        JsonObject user = byUid(call.str("vsId"));
        if (user == null) {
            throw new ApiError(30010003, "user not found");
        }
        JsonObject profile = user.deepCopy();
        profile.remove("personalData");
        return profile;
    }

    /** The room role of each uid: 3 when the user owns a room, else 0. */
    private JsonElement batchQueryUserRole(Api.Call call) throws ApiError {
        api.caller(call);
        JsonArray answer = new JsonArray();
        for (JsonElement uid : call.business.getAsJsonArray("uids")) {
            JsonObject user = byUid(uid.getAsString());
            if (user == null) {
                continue;
            }
            String role = "0";
            for (JsonElement room : api.store.seed.getAsJsonArray("rooms")) {
                if (user.get("userId").getAsString().equals(Api.str(room.getAsJsonObject(), "userId"))) {
                    role = "3";
                }
            }
            JsonObject bean = new JsonObject();
            bean.addProperty("id", uid.getAsInt());
            bean.addProperty("role", role);
            answer.add(bean);
        }
        return answer;
    }

    /**
     * Who started the chat between the sender and the receiver (by uid, or the receiver's userId); a
     * request that comes with the first message (isSendMsg) makes the sender the starter when no one is.
     */
    private JsonElement querySecretMsgPioneer(Api.Call call) throws ApiError {
        api.caller(call);
        String sender = call.str("senderUid");
        String receiver = call.str("receiveUid");
        if (receiver == null && call.str("receiveUserId") != null) {
            JsonObject user = api.store.user(call.str("receiveUserId"));
            receiver = user == null ? null : user.get("uid").getAsString();
        }
        if (sender == null || receiver == null) {
            throw new ApiError(30010003, "chat users missing");
        }
        String pair = Integer.parseInt(sender) < Integer.parseInt(receiver) ? sender + "/" + receiver : receiver + "/" + sender;
        JsonObject answer = new JsonObject();
        synchronized (pioneers) {
            if (call.business.has("isSendMsg") && call.business.get("isSendMsg").getAsBoolean()) {
                pioneers.putIfAbsent(pair, sender);
            }
            answer.addProperty("chatPioneer", pioneers.get(pair));
        }
        return answer;
    }

    /** Coins per message of a paid chat: the server setting, else 10. */
    private int chatPrice() {
        for (JsonElement e : api.store.seed.getAsJsonArray("configs")) {
            if ("chat_message_coins".equals(e.getAsJsonObject().get("key").getAsString())) {
                return e.getAsJsonObject().get("value").getAsInt();
            }
        }
        return 10;
    }

    /**
     * The caller pays one message to the anchor: the price leaves the caller's coins and waits for
     * the anchor's reply; the caller's profile (with the coins left) is the answer.
     */
    private JsonElement payChat(Api.Call call) throws ApiError {
        JsonObject payer = api.caller(call);
        JsonObject anchor = api.store.user(call.str("anchorUserId"));
        if (anchor == null) {
            throw new ApiError(30010003, "anchor not found");
        }
        int price = chatPrice();
        synchronized (api.store) {
            if (payer.get("gold").getAsLong() < price) {
                throw new ApiError(NOT_ENOUGH_COINS, "not enough coins");
            }
            payer.addProperty("gold", payer.get("gold").getAsLong() - price);
        }
        JsonObject paid = new JsonObject();
        paid.addProperty("payer", payer.get("uid").getAsString());
        paid.addProperty("anchor", anchor.get("uid").getAsString());
        paid.addProperty("coins", price);
        paid.addProperty("time", System.currentTimeMillis());
        synchronized (paidMessages) {
            paidMessages.add(paid);
        }
        return payer.deepCopy();
    }

    /**
     * The caller replied to the target: the coins the target paid for messages to the caller in the
     * last 15 minutes go to the caller as diamonds; those paid earlier go back to the target, and when
     * only such were waiting the reply is refused as too late.
     */
    private JsonElement notifyAnchorReply(Api.Call call) throws ApiError {
        JsonObject anchor = api.caller(call);
        JsonObject payer = api.store.user(call.str("targetUserId"));
        if (payer == null) {
            throw new ApiError(30010003, "user not found");
        }
        long earned = 0;
        long late = 0;
        synchronized (paidMessages) {
            for (Iterator<JsonObject> it = paidMessages.iterator(); it.hasNext(); ) {
                JsonObject paid = it.next();
                if (paid.get("payer").getAsString().equals(payer.get("uid").getAsString())
                        && paid.get("anchor").getAsString().equals(anchor.get("uid").getAsString())) {
                    if (System.currentTimeMillis() - paid.get("time").getAsLong() <= 15 * 60_000L) {
                        earned += paid.get("coins").getAsLong();
                    } else {
                        late += paid.get("coins").getAsLong();
                    }
                    it.remove();
                }
            }
        }
        synchronized (api.store) {
            anchor.addProperty("diamonds", anchor.get("diamonds").getAsLong() + earned);
            payer.addProperty("gold", payer.get("gold").getAsLong() + late);
        }
        if (earned == 0 && late > 0) {
            throw new ApiError(REPLY_TOO_LATE, "Replied after 15 minutes: no coins for this reply.");
        }
        return null;
    }

    /** The caller has read a robot account's message: its id joins the user's read ones. */
    private JsonElement userReadAngleMessage(Api.Call call) throws ApiError {
        JsonObject user = api.caller(call);
        synchronized (api.store) {
            JsonArray read = user.has("readAngleMessages") ? user.getAsJsonArray("readAngleMessages") : new JsonArray();
            read.add(call.str("msgId"));
            user.add("readAngleMessages", read);
        }
        return null;
    }

    /** Whether the user may be called 1:1: those who take calls (role 9). */
    private JsonElement queryUserCallAuthority(Api.Call call) throws ApiError {
        api.caller(call);
        JsonObject user = api.store.user(call.str("userId"));
        if (user == null) {
            throw new ApiError(30010003, "user not found");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("userId", user.get("userId").getAsString());
        boolean receiver = false;
        for (String role : Api.str(user, "role").split(",")) {
            receiver |= role.trim().equals("9");
        }
        answer.addProperty("callFlag", receiver);
        return answer;
    }

    /**
     * The caller invites a friend (targetUserId, or targetUId) to a room: the server sends the friend
     * a room invitation card, valid for the seed's inviteMinutes.
     */
    private JsonElement pushInvitationFriends(Api.Call call) throws ApiError {
        JsonObject sender = api.caller(call);
        JsonObject target = call.str("targetUserId") != null ? api.store.user(call.str("targetUserId")) : byUid(call.str("targetUId"));
        JsonObject room = null;
        for (JsonElement r : api.store.seed.getAsJsonArray("rooms")) {
            if (r.getAsJsonObject().get("roomId").getAsString().equals(call.str("roomId"))) {
                room = r.getAsJsonObject();
            }
        }
        if (target == null || room == null) {
            throw new ApiError(30010003, "no such user or room");
        }
        JsonObject invite = new JsonObject();
        invite.addProperty("sendUserId", sender.get("userId").getAsString());
        invite.addProperty("sendUId", sender.get("uid").getAsString());
        invite.addProperty("nickName", sender.get("nickname").getAsString());
        invite.addProperty("headImg", sender.get("headImg").getAsString());
        invite.addProperty("targetUid", target.get("uid").getAsString());
        invite.addProperty("roomId", room.get("roomId").getAsString());
        invite.addProperty("roomName", room.get("title").getAsString());
        invite.addProperty("roomUrl", room.get("cover").getAsString());
        invite.addProperty("streamType", 1);
        invite.addProperty("needPassword", room.has("password") ? 1 : 0);
        invite.addProperty("expireTime", System.currentTimeMillis() + im.get("inviteMinutes").getAsLong() * 60_000L);
        sendIm(sender.get("uid").getAsString(), target.get("uid").getAsString(), "app:InvitationFriendsMsg", invite.toString());
        return new JsonObject();
    }
}
