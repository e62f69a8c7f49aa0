/*
 * Bridges socket library events into the dispatcher. Connection lifecycle callbacks wrap their
 * action string in a ConnectionEvent, and write responses dispatch the sent object itself. Read
 * responses go through handleData: the header's command code selects a class registered through
 * registerClass, and the body is decrypted with the key MessageSender stores after auth, except
 * for two codes. The body is then deserialized with Gson, optionally passed through that code's
 * MessageParser, and dispatched. A null result goes instead to a fallback that posts a
 * ChatResMessage on EventBus. A command whose class is not registered is logged and dropped.
 */
package com.telritix.quabevo.message.parser;

import android.util.Log;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.telritix.quabevo.message.connection.SocketManager;
import com.telritix.quabevo.message.dispatcher.BaseDispatcher;
import com.telritix.quabevo.message.pojo.ChatResMessage;
import com.telritix.quabevo.message.pojo.ConnectionEvent;
import com.telritix.quabevo.message.protocol.AbsMessage;
import com.telritix.quabevo.message.protocol.ResMessage;
import com.telritix.quabevo.message.security.HeaderUtil;
import com.telritix.quabevo.message.security.TeaUtil;
import com.viva.live.up.socket.client.sdk.client.ConnectionInfo;
import com.viva.live.up.socket.client.sdk.client.action.ISocketActionListener;
import com.viva.live.up.socket.core.iocore.interfaces.IPulseSendable;
import com.viva.live.up.socket.core.iocore.interfaces.ISendable;
import com.viva.live.up.socket.core.pojo.OriginalData;
import com.viva.live.up.socket.core.utils.SLog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class DispatchingActionListener extends BaseParser<OriginalData>
        implements ClassRegistry, ISocketActionListener {

    /**
     * Maps a command code to its target class; a later registerClass call for the same code
     * replaces the earlier class.
     */
    SparseArray<Class> classByCmd = new SparseArray<>();

    //只起反序列化作用
    Gson gson = new Gson();

    /**
     * Maps a command code to its second-stage parser. When the whole array is null,
     * convertToObject skips acknowledgement, deduplication and conversion, and returns the plain
     * Gson object.
     */
    SparseArray<MessageParser> converters;

    /**
     * Holds the msgIds of command 2457 that have already been converted.
     */
    private Set handledMsgIds = new HashSet();

    public DispatchingActionListener(BaseDispatcher receiver, SparseArray<MessageParser> converters) {
        super(receiver);
        this.converters = converters;
    }

    @Override
    public void handleData(OriginalData originalData) {
        int code = HeaderUtil.getCmd(originalData.getHeadBytes());
        Class clazz = classByCmd.get(code);
        if (clazz == null) {
            SLog.e("targetClass is null when parsing And cmd is " + code);
            return;
        }
        // The result is null when a second-stage parser returns null, for example a PushParser or
        // OrientationParser given a msgType with no registered class.
        Object object = convertToObject(code, clazz, toBigEndian(originalData.getBodyBytes()));
        if (object == null) {
            // The fallback decodes the body again from the raw bytes instead of reusing the JSON
            // already built.
            dispatchChatMessage(code, toBigEndian(originalData.getBodyBytes()));
            return;
        }
        receiver.dispatch(object);
    }

    // Fallback for bodies that could not be converted: posts a chat message that only carries the room id
    private void dispatchChatMessage(int cmd, byte[] body) {
        try {
            // Uses the same decryption rule as convertToObject, and builds the JSON string with
            // the platform default charset.
            String json = new String(decryptIfAbsent(cmd, body), Charset.defaultCharset());
            JSONObject jsonObject = new JSONObject(json);
            // optInt yields 0 when msgType is missing, and 0 is not in the ignored list, so such
            // messages continue.
            int msgType = jsonObject.optInt("msgType");
            if (isIgnoredCode(msgType)) {
                return;
            }
            // content is itself a JSON string that must hold a numeric roomId. If content or
            // roomId is missing or malformed, the JSONException is printed and nothing is posted.
            String content = jsonObject.getString("content");

            JSONObject contentJson = new JSONObject(content);
            long mn = contentJson.getLong("roomId");

            ChatResMessage chatResMessage = new ChatResMessage();
            // Only msgType and roomId are set here, so subscribers get the room id and no message
            // text.
            chatResMessage.setMsgType(99999);
            chatResMessage.setRoomId(String.valueOf(mn));
            EventBus.getDefault().post(chatResMessage);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    private byte[] toBigEndian(byte[] bytes) {
        // ByteBuffer order only affects multi-byte gets and puts, so this bulk put returns a
        // same-length copy with the input bytes in unchanged order.
        ByteBuffer buffer = ByteBuffer.allocate(bytes.length);
        buffer.order(ByteOrder.BIG_ENDIAN);
        buffer.put(bytes, 0, bytes.length);
        return buffer.array();
    }

    private Object convertToObject(int code, Class clazz, byte[] body) {
        if (body == null) {
            return null;
        }
        String json = new String(decryptIfAbsent(code, body), Charset.defaultCharset());
        Log.i("convertToObject", "convertToObject: json = " + json);
        // Gson parsing runs first for every code, so this object of the registered class is what
        // comes back whenever no parser replaces it.
        Object clz = gson.fromJson(json, clazz);
        if (converters != null) {
            try {
                JSONObject object = new JSONObject(json);
                String msgId = object.optString("msgId");
                // acknowledged to the server unless droppable, converted only the first time its msgId is seen
                if (code == 2457) {
                    ResMessage res = new ResMessage(msgId);
                    // optBoolean defaults to false, so a missing droppable flag still sends the
                    // ack. The ack goes out on every arrival, duplicates included, because it is
                    // sent before the dedupe check.
                    boolean droppable = object.optBoolean("droppable");
                    if (!droppable) {
                        SocketManager.getInstance().sendObject(res);
                        SLog.e("send: msgId" + msgId);
                    }
                    // Example: the first arrival of msgId x is recorded and converted by the
                    // parser. A repeat of x skips the parser, leaves the try block, and returns
                    // the plain Gson object at the end of the method.
                    if (!handledMsgIds.contains(msgId)) {
                        handledMsgIds.add(msgId);
                        MessageParser parser = converters.get(code);
                        if (parser != null) {
                            // A parser may return null, which sends handleData to the chat
                            // fallback.
                            return parser.convert(clz);
                        } else {
                            return clz;
                        }
                    }
                } else {
                    MessageParser parser = converters.get(code);
                    if (parser != null) {
                        return parser.convert(clz);
                    } else {
                        return clz;
                    }
                }
            } catch (JSONException e) {
                // If Gson parsed the body but JSONObject rejects it, the plain Gson object is
                // returned.
                e.printStackTrace();
            }
        }
        return clz;
    }

    private byte[] decryptIfAbsent(int cmd, byte[] body) {
        // these two commands arrive unencrypted
        if (cmd != 32769
                && cmd != 32770
        ) {
            // Every other command needs AbsMessage.sEncryKey, which MessageSender sets on a
            // successful auth reply. The key is read here with no null check, so encrypted bodies
            // must not arrive before that reply.
            body = TeaUtil.decrypt(body, AbsMessage.sEncryKey.getBytes());
            SLog.e("decryptIfAbsent  code: " + Integer.toHexString(cmd) + " :   " + new String(body));
        }

        return body;
    }

    @Override
    public void onSocketIOThreadStart(String action) {
        SLog.w("onSocketIOThreadStart " + action);
        // The action string becomes the ConnectionEvent action that MessageSender's connection
        // receiver switches on; the other lifecycle callbacks below work the same way.
        receiver.dispatch(new ConnectionEvent(action));
    }

    @Override
    public void onSocketIOThreadShutdown(String action, Exception e) {
        SLog.w("onSocketIOThreadShutdown " + e.getMessage());
        receiver.dispatch(new ConnectionEvent(action, e));
    }

    @Override
    public void onSocketReadResponse(ConnectionInfo info, String action, OriginalData data) {
        handleData(data);
    }

    @Override
    public void onSocketWriteResponse(ConnectionInfo info, String action, ISendable data) {
        SLog.w("onSocketWriteResponse " + data);
        // The sent object itself is dispatched, so a provider can register receivers keyed by a
        // sendable's class to observe its own writes.
        receiver.dispatch(data);
    }

    @Override
    public void onPulseSend(ConnectionInfo info, IPulseSendable data) {
        // Only logs here; pulse replies arrive through onSocketReadResponse.
        SLog.w("onPulseSend " + data);
    }

    @Override
    public void onSocketDisconnection(ConnectionInfo info, String action, Exception e) {
        SLog.w("onSocketDisconnection " + e.getMessage());
        receiver.dispatch(new ConnectionEvent(action, e));
    }

    @Override
    public void onSocketConnectionSuccess(ConnectionInfo info, String action) {
        SLog.w("onSocketConnectionSuccess " + action);
        receiver.dispatch(new ConnectionEvent(action));
    }

    @Override
    public void onSocketConnectionFailed(ConnectionInfo info, String action, Exception e) {
        SLog.w("onSocketConnectionFailed " + e.getMessage());
        receiver.dispatch(new ConnectionEvent(action, e));
    }

    @Override
    public void registerClass(int code, Class clz) {
        classByCmd.put(code, clz);
    }

    // msgTypes for which no fallback chat message is posted
    private boolean isIgnoredCode(int code) {
        boolean result = (code == 2404)
                || (code == 2405)
                || (code == 2407)
                || (code == 3110)
                || (code == 3015001)
                || (code == 2312)
                || (code == 2337)
                || (code == 2410);
        return result;
    }

}
