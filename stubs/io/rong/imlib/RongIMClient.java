// Stand-in for the IM SDK client (io.rong.imlib.RongIMClient), not served here: a small in-process IM
// service. It keeps each user's conversations in memory, stores persisted message types, counts unread
// ones, and hands a sent message to its target as that type's encoded bytes rebuilt through the
// registered type: at once when the target is the connected user, else when the target connects. There
// is no IM server here: a connect with any non-empty token signs in the user the app sets as current;
// other accounts (another person's device, the app's server) send through deliver.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.RecallNotificationMessage;
import io.rong.message.UnknownMessage;

public class RongIMClient {
    private static final RongIMClient INSTANCE = new RongIMClient();
    private static final Map<String, Class<? extends MessageContent>> messageTypes = new HashMap<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** user id -> conversation key -> messages, oldest first. */
    private final Map<String, Map<String, List<Message>>> store = new HashMap<>();
    /** user id -> messages sent to that user while another user was connected. */
    private final Map<String, List<Message>> pending = new HashMap<>();
    private int lastMessageId = 0;
    private String currentUserId;
    private boolean connected;
    private OnReceiveMessageListener receiveListener;
    private MessageListener messageListener;

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        if (tag == null) throw new IllegalArgumentException(type.getName() + " has no @MessageTag");
        messageTypes.put(tag.value(), type);
    }

    /** Difference between the server's clock and this device's: none, the service runs here. */
    public long getDeltaTime() {
        return 0;
    }

    // ---- connection ----

    /** Connects; the user is the one set by setCurrentUser before the answer arrives on the main thread. */
    public void connect(final String token, final ConnectCallback callback) {
        mainHandler.post(() -> {
            if (token == null || token.isEmpty()) {
                if (callback != null) callback.onError(ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT);
                return;
            }
            if (callback != null) callback.onDatabaseOpened(DatabaseOpenStatus.DATABASE_OPEN_SUCCESS);
            connected = true;
            if (callback != null) callback.onSuccess(currentUserId);
            deliverPending();
        });
    }

    public void setCurrentUser(String userId) {
        boolean changed = userId != null && !userId.equals(currentUserId);
        currentUserId = userId;
        if (changed && connected) deliverPending();
    }

    public void logout() {
        connected = false;
        currentUserId = null;
    }

    public void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    /** The kit's own listener: told of every message stored for the connected user. */
    public void setMessageListener(MessageListener listener) {
        messageListener = listener;
    }

    // ---- messages ----

    /** Sends content from the connected user to the target; the stored copy reaches the callback. */
    public Message sendMessage(Conversation.ConversationType type, String targetId, MessageContent content) {
        if (!connected || currentUserId == null) {
            Message message = outgoing(currentUserId, type, targetId, content);
            message.setSentStatus(Message.SentStatus.FAILED);
            return store(currentUserId, message);
        }
        return send(currentUserId, type, targetId, content, UUID.randomUUID().toString());
    }

    private Message send(String senderId, Conversation.ConversationType type, String targetId, MessageContent content, String uId) {
        Message message = outgoing(senderId, type, targetId, content);
        message.setUId(uId);
        message.setSentStatus(Message.SentStatus.SENT);
        Message stored = store(senderId, message);
        if (type == Conversation.ConversationType.PRIVATE || type == Conversation.ConversationType.SYSTEM) {
            Message copy = receivedCopy(message);
            if (connected && targetId.equals(currentUserId)) {
                receive(copy, 0);
            } else {
                List<Message> box = pending.get(targetId);
                if (box == null) pending.put(targetId, box = new ArrayList<>());
                box.add(copy);
            }
        }
        return stored;
    }

    private static Message outgoing(String senderId, Conversation.ConversationType type, String targetId, MessageContent content) {
        Message message = Message.obtain(targetId, type, content);
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSenderUserId(senderId);
        message.setSentTime(System.currentTimeMillis());
        message.setUId(UUID.randomUUID().toString());
        return message;
    }

    // ---- the service's side: other people's devices and the app's server ----

    /**
     * A message that another account sends (another person's device, or the app's server through
     * its own account), on the main thread: stored for the sender, delivered to the target as a
     * sent message is. Returns the message's unique id.
     */
    public String deliver(String senderId, Conversation.ConversationType type, String targetId, MessageContent content) {
        String uId = UUID.randomUUID().toString();
        mainHandler.post(() -> send(senderId, type, targetId, content, uId));
        return uId;
    }

    /**
     * The IM server's side (the backend stand-in sends in the name of a user): a private message of
     * a registered type, given by its object name and encoded content, from senderId to targetId.
     */
    public void deliver(final String senderId, final String targetId, final String objectName, final byte[] data) {
        mainHandler.post(() -> send(senderId, Conversation.ConversationType.PRIVATE, targetId, rebuild(objectName, data), UUID.randomUUID().toString()));
    }

    /**
     * The sender takes a sent message back (by its unique id), on the main thread: every copy becomes a
     * recall notice naming the sender, and the connected user's kit is told.
     */
    public void recall(String senderId, String uId) {
        mainHandler.post(() -> {
            List<Message> connectedUsers = new ArrayList<>();
            if (connected) {
                for (List<Message> messages : conversations(currentUserId).values()) connectedUsers.addAll(messages);
            }
            List<Message> copies = new ArrayList<>();
            for (Map<String, List<Message>> conversations : store.values()) {
                for (List<Message> messages : conversations.values()) copies.addAll(messages);
            }
            for (List<Message> box : pending.values()) copies.addAll(box);
            for (Message message : copies) {
                if (!uId.equals(message.getUId()) || !senderId.equals(message.getSenderUserId())) continue;
                RecallNotificationMessage notice = new RecallNotificationMessage(senderId);
                message.setContent(notice);
                if (messageListener != null && connectedUsers.contains(message)) messageListener.onRecalled(message, notice);
            }
        });
    }

    /** The messages that the service holds for a user who has not connected to fetch them, oldest first. */
    public List<Message> inbox(String userId) {
        List<Message> box = pending.get(userId);
        return box == null ? new ArrayList<>() : new ArrayList<>(box);
    }

    /** The service starts anew: no stored or held messages, no one connected. */
    public void reset() {
        store.clear();
        pending.clear();
        connected = false;
        currentUserId = null;
    }

    /** The connected user, or null. */
    public String getCurrentUserId() {
        return connected ? currentUserId : null;
    }

    /** Stores a message of the connected user's that no one is sent (a local record). */
    public Message insertOutgoingMessage(Conversation.ConversationType type, String targetId, Message.SentStatus sentStatus, MessageContent content, long sentTime) {
        Message message = Message.obtain(targetId, type, content);
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSenderUserId(currentUserId);
        message.setSentStatus(sentStatus);
        message.setSentTime(sentTime);
        return store(currentUserId, message);
    }

    /** Stores a received message locally, as if senderId had sent it to the connected user. */
    public Message insertIncomingMessage(Conversation.ConversationType type, String targetId, String senderId, Message.ReceivedStatus receivedStatus, MessageContent content, long sentTime) {
        Message message = Message.obtain(targetId, type, content);
        message.setMessageDirection(Message.MessageDirection.RECEIVE);
        message.setSenderUserId(senderId);
        message.setSentStatus(Message.SentStatus.RECEIVED);
        message.setReceivedStatus(receivedStatus);
        message.setSentTime(sentTime);
        return store(currentUserId, message);
    }

    public void getMessage(int messageId, ResultCallback<Message> callback) {
        Message found = null;
        for (List<Message> messages : conversations(currentUserId).values()) {
            for (Message message : messages) {
                if (message.getMessageId() == messageId) found = message;
            }
        }
        callback.onSuccess(found);
    }

    /** Up to count messages older than oldestMessageId (the latest when it is -1), newest first. */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count, ResultCallback<List<Message>> callback) {
        List<Message> messages = conversations(currentUserId).get(key(type, targetId));
        List<Message> result = new ArrayList<>();
        if (messages != null) {
            int end = messages.size();
            if (oldestMessageId > 0) {
                for (int i = 0; i < messages.size(); i++) {
                    if (messages.get(i).getMessageId() == oldestMessageId) end = i;
                }
            }
            for (int i = end - 1; i >= 0 && result.size() < count; i--) result.add(messages.get(i));
        }
        callback.onSuccess(result);
    }

    // ---- conversations and unread counts ----

    /** The connected user's conversations of the given types, latest first. */
    public List<Conversation> getConversationList(Conversation.ConversationType... types) {
        List<Conversation> result = new ArrayList<>();
        List<Conversation.ConversationType> wanted = Arrays.asList(types);
        for (List<Message> messages : conversations(currentUserId).values()) {
            if (messages.isEmpty()) continue;
            Message latest = messages.get(messages.size() - 1);
            if (types.length > 0 && !wanted.contains(latest.getConversationType())) continue;
            result.add(Conversation.of(latest.getConversationType(), latest.getTargetId(), latest, unread(messages)));
        }
        Collections.sort(result, (a, b) -> Long.compare(b.getLatestMessage().getSentTime(), a.getLatestMessage().getSentTime()));
        return result;
    }

    public int getTotalUnreadCount(Conversation.ConversationType... types) {
        int total = 0;
        for (Conversation conversation : getConversationList(types)) total += conversation.getUnreadMessageCount();
        return total;
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        List<Message> messages = conversations(currentUserId).get(key(type, targetId));
        if (messages != null) {
            for (Message message : messages) {
                if (message.getReceivedStatus() != null) message.getReceivedStatus().setRead();
            }
            if (messageListener != null) messageListener.onUnreadChanged();
        }
        if (callback != null) callback.onSuccess(messages != null);
    }

    public void getBlacklistStatus(String userId, ResultCallback<BlacklistStatus> callback) {
        callback.onSuccess(BlacklistStatus.NOT_IN_BLACK_LIST);
    }

    // ---- inside ----

    private static int unread(List<Message> messages) {
        int count = 0;
        for (Message message : messages) {
            MessageTag tag = message.getContent() == null ? null : message.getContent().getClass().getAnnotation(MessageTag.class);
            if (message.getMessageDirection() == Message.MessageDirection.RECEIVE && tag != null
                    && (tag.flag() & MessageTag.ISCOUNTED) == MessageTag.ISCOUNTED
                    && (message.getReceivedStatus() == null || !message.getReceivedStatus().isRead())) {
                count++;
            }
        }
        return count;
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type.getName() + "/" + targetId;
    }

    private Map<String, List<Message>> conversations(String userId) {
        Map<String, List<Message>> map = store.get(String.valueOf(userId));
        if (map == null) store.put(String.valueOf(userId), map = new LinkedHashMap<>());
        return map;
    }

    /** Gives the message an id and keeps it in the user's conversation when its type is persisted. */
    private Message store(String userId, Message message) {
        message.setMessageId(++lastMessageId);
        MessageTag tag = message.getContent() == null ? null : message.getContent().getClass().getAnnotation(MessageTag.class);
        if (tag != null && (tag.flag() & MessageTag.ISPERSISTED) == MessageTag.ISPERSISTED) {
            Map<String, List<Message>> map = conversations(userId);
            String key = key(message.getConversationType(), message.getTargetId());
            List<Message> messages = map.remove(key);
            if (messages == null) messages = new ArrayList<>();
            messages.add(message);
            map.put(key, messages);
            // the kit shows stored messages only
            if (messageListener != null && userId != null && userId.equals(currentUserId)) messageListener.onMessage(message);
        }
        return message;
    }

    /** The target's copy of a sent message: its content rebuilt from the encoded bytes by the registered type. */
    private static Message receivedCopy(Message sent) {
        MessageContent content = rebuild(sent.getObjectName(), sent.getContent().encode());
        content.setUserInfo(sent.getContent().getUserInfo());
        Conversation.ConversationType conversationType = sent.getConversationType();
        Message copy = Message.obtain(conversationType == Conversation.ConversationType.PRIVATE || conversationType == Conversation.ConversationType.SYSTEM ? sent.getSenderUserId() : sent.getTargetId(), conversationType, content);
        copy.setMessageDirection(Message.MessageDirection.RECEIVE);
        copy.setSenderUserId(sent.getSenderUserId());
        copy.setSentStatus(Message.SentStatus.SENT);
        copy.setReceivedStatus(new Message.ReceivedStatus(0));
        copy.setSentTime(sent.getSentTime());
        copy.setUId(sent.getUId());
        return copy;
    }

    /** Content of the type registered under the object name, built from its encoded bytes. */
    private static MessageContent rebuild(String objectName, byte[] data) {
        Class<? extends MessageContent> type = messageTypes.get(objectName);
        try {
            if (type != null) return type.getConstructor(byte[].class).newInstance((Object) data);
        } catch (ReflectiveOperationException ignored) {
        }
        return new UnknownMessage(new String(data, StandardCharsets.UTF_8));
    }

    private void deliverPending() {
        List<Message> box = currentUserId == null ? null : pending.remove(currentUserId);
        if (box == null) return;
        for (int i = 0; i < box.size(); i++) receive(box.get(i), box.size() - 1 - i);
    }

    private void receive(Message message, int left) {
        Message stored = store(currentUserId, message);
        if (receiveListener != null) receiveListener.onReceived(stored, left);
    }

    // ---- types ----

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    /** How the kit learns of stored messages and unread changes to refresh its screens. */
    public interface MessageListener {
        void onMessage(Message message);

        void onUnreadChanged();

        /** A stored message of the connected user's was recalled by its sender. */
        void onRecalled(Message message, RecallNotificationMessage notice);
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ConnectionErrorCode errorCode);

        public abstract void onDatabaseOpened(DatabaseOpenStatus databaseOpenStatus);
    }

    public enum ErrorCode {
        UNKNOWN, RC_NET_UNAVAILABLE, NOT_IN_CONVERSATION
    }

    public enum ConnectionErrorCode {
        RC_CONN_TOKEN_INCORRECT, RC_CONN_USER_BLOCKED
    }

    public enum DatabaseOpenStatus {
        DATABASE_OPEN_SUCCESS, DATABASE_OPEN_ERROR
    }

    public enum PushLanguage {
        EN_US, ZH_CN
    }

    public enum BlacklistStatus {
        IN_BLACK_LIST(0), NOT_IN_BLACK_LIST(1);

        private final int value;

        BlacklistStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
