// Stand-in for the IM SDK kit (io.rong.imkit.RongIM), not served here: the app's entry to the in-process
// IM service (RongIMClient): sign-in, sending and local inserts, user info, unread-count observers and
// opening a conversation screen. Stored and received messages are posted on the kit's event bus
// (io.rong.eventbus) for the open screens, as is a message that its sender recalled.
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

import io.rong.eventbus.EventBus;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imkit.model.Event;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.CSPullLeaveMessage;
import io.rong.message.HandshakeMessage;
import io.rong.message.HistoryDividerMessage;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.RecallNotificationMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

public class RongIM implements RongIMClient.MessageListener {
    private static final RongIM INSTANCE = new RongIM();

    private final Map<IUnReadMessageObserver, Conversation.ConversationType[]> unreadObservers = new HashMap<>();
    private boolean attachUserInfo;
    private UserInfo currentUserInfo;

    public static RongIM getInstance() {
        return INSTANCE;
    }

    /**
     * The app key is ignored here, unlike the SDK, which uses it to identify the app to the IM
     * service.
     */
    public static void init(Context context, String appKey) {
        RongContext.init(context);
        RongIMClient.registerMessageType(TextMessage.class);
        RongIMClient.registerMessageType(ImageMessage.class);
        RongIMClient.registerMessageType(VoiceMessage.class);
        RongIMClient.registerMessageType(RecallNotificationMessage.class);
        RongIMClient.registerMessageType(InformationNotificationMessage.class);
        RongIMClient.registerMessageType(HistoryDividerMessage.class);
        RongIMClient.registerMessageType(CSPullLeaveMessage.class);
        RongIMClient.registerMessageType(HandshakeMessage.class);
        RongIMClient.getInstance().setMessageListener(INSTANCE);
    }

    /**
     * timeLimit is ignored here, unlike the SDK, where it bounds how long the connection attempt
     * may take.
     */
    public static void connect(String token, int timeLimit, RongIMClient.ConnectCallback callback) {
        RongIMClient.getInstance().connect(token, callback);
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        RongUserInfoManager.getInstance().setUserInfoProvider(provider, isCacheUserInfo);
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        RongIMClient.getInstance().setOnReceiveMessageListener(listener);
    }

    public static void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
        RongContext.getInstance().registerMessageTemplate(provider);
    }

    public void registerConversationTemplate(IContainerItemProvider.ConversationProvider provider) {
        RongContext.getInstance().registerConversationTemplate(provider);
    }

    /** Whether outgoing messages carry the sender's name and portrait. */
    public void setMessageAttachedUserInfo(boolean state) {
        attachUserInfo = state;
    }

    /** The signed-in user: the IM service's current user from now on. */
    public void setCurrentUserInfo(UserInfo userInfo) {
        currentUserInfo = userInfo;
        RongUserInfoManager.getInstance().setUserInfo(userInfo);
        RongIMClient.getInstance().setCurrentUser(userInfo == null ? null : userInfo.getUserId());
        notifyUnread();
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        RongUserInfoManager.getInstance().setUserInfo(userInfo);
        EventBus.getDefault().post(userInfo);
    }

    public void logout() {
        RongIMClient.getInstance().logout();
        currentUserInfo = null;
        notifyUnread();
    }

    /** Opens the conversation screen (the app's activity for rong://<package>/conversation/<type>). */
    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(type.getName().toLowerCase())
                .appendQueryParameter("targetId", targetId).appendQueryParameter("title", title).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName());
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * pushContent and pushData are ignored here, unlike the SDK, which uses them for the push
     * notification. The callback also runs at once on the caller's thread rather than after the
     * service answers, and any failure is reported as RC_NET_UNAVAILABLE.
     */
    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        MessageContent content = message.getContent();
        if (attachUserInfo && currentUserInfo != null && content.getUserInfo() == null) content.setUserInfo(currentUserInfo);
        Message sent = RongIMClient.getInstance().sendMessage(message.getConversationType(), message.getTargetId(), content);
        if (callback == null) return;
        callback.onAttached(sent);
        if (sent.getSentStatus() == Message.SentStatus.FAILED) {
            callback.onError(sent, RongIMClient.ErrorCode.RC_NET_UNAVAILABLE);
        } else {
            callback.onSuccess(sent);
        }
    }

    /**
     * The callback runs at once on the caller's thread, unlike the SDK, which answers
     * asynchronously once the message is stored.
     */
    public void insertOutgoingMessage(Conversation.ConversationType type, String targetId, Message.SentStatus sentStatus, MessageContent content, long sentTime, RongIMClient.ResultCallback<Message> callback) {
        Message message = RongIMClient.getInstance().insertOutgoingMessage(type, targetId, sentStatus, content, sentTime);
        if (callback != null) callback.onSuccess(message);
    }

    /**
     * As in insertOutgoingMessage, the callback runs at once on the caller's thread, unlike the
     * SDK's asynchronous answer.
     */
    public void insertIncomingMessage(Conversation.ConversationType type, String targetId, String senderId, Message.ReceivedStatus receivedStatus, MessageContent content, RongIMClient.ResultCallback<Message> callback) {
        Message message = RongIMClient.getInstance().insertIncomingMessage(type, targetId, senderId, receivedStatus, content, System.currentTimeMillis());
        if (callback != null) callback.onSuccess(message);
    }

    public void getBlacklistStatus(String userId, RongIMClient.ResultCallback<RongIMClient.BlacklistStatus> callback) {
        RongIMClient.getInstance().getBlacklistStatus(userId, callback);
    }

    /** The observer is told the unread count of the given types now and whenever it changes. */
    public void addUnReadMessageCountChangedObserver(IUnReadMessageObserver observer, Conversation.ConversationType... types) {
        unreadObservers.put(observer, types);
        observer.onCountChanged(RongIMClient.getInstance().getTotalUnreadCount(types));
    }

    public void removeUnReadMessageCountChangedObserver(IUnReadMessageObserver observer) {
        unreadObservers.remove(observer);
    }

    @Override
    public void onMessage(Message message) {
        EventBus.getDefault().post(message);
        notifyUnread();
    }

    @Override
    public void onUnreadChanged() {
        notifyUnread();
    }

    @Override
    public void onRecalled(Message message, RecallNotificationMessage notice) {
        EventBus.getDefault().post(new Event.RemoteMessageRecallEvent(message.getMessageId(), notice));
    }

    private void notifyUnread() {
        for (Map.Entry<IUnReadMessageObserver, Conversation.ConversationType[]> entry : new HashMap<>(unreadObservers).entrySet()) {
            entry.getKey().onCountChanged(RongIMClient.getInstance().getTotalUnreadCount(entry.getValue()));
        }
    }

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface ConversationBehaviorListener {
        boolean onMessageLinkClick(Context context, String link);
    }

    public interface ConversationClickListener {
        boolean onMessageLinkClick(Context context, String link, Message message);
    }
}
