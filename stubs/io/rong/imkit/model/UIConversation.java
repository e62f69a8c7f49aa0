// Stand-in for the IM SDK kit (io.rong.imkit.model.UIConversation), not served here: a conversation as a
// row of the conversation list shows it (one row per type when the type is gathered).
package io.rong.imkit.model;

import android.net.Uri;
import android.text.Spannable;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;

public class UIConversation {
    private final Conversation.ConversationType conversationType;
    private final String targetId;
    private final boolean gathered;
    private final String title;
    private final Uri iconUrl;
    private final int unreadCount;
    private final MessageContent messageContent;
    private final int latestMessageId;
    private final long time;
    private final Spannable summary;
    private String extra;

    public UIConversation(Conversation conversation, boolean gathered, String title, Uri iconUrl, int unreadCount, Spannable summary) {
        this.conversationType = conversation.getConversationType();
        this.targetId = conversation.getTargetId();
        this.gathered = gathered;
        this.title = title;
        this.iconUrl = iconUrl;
        this.unreadCount = unreadCount;
        this.messageContent = conversation.getLatestMessage().getContent();
        this.latestMessageId = conversation.getLatestMessage().getMessageId();
        this.time = conversation.getLatestMessage().getSentTime();
        this.summary = summary;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getConversationTargetId() {
        return targetId;
    }

    public boolean getConversationGatherState() {
        return gathered;
    }

    public String getUIConversationTitle() {
        return title;
    }

    public Uri getIconUrl() {
        return iconUrl;
    }

    public int getUnReadMessageCount() {
        return unreadCount;
    }

    /**
     * This stub always returns counting, so every row shows a number; the kit sets this from the
     * conversation's notification setting and gives a muted conversation a dot without a count.
     */
    public UnreadRemindType getUnReadType() {
        return UnreadRemindType.REMIND_WITH_COUNTING;
    }

    public MessageContent getMessageContent() {
        return messageContent;
    }

    public int getLatestMessageId() {
        return latestMessageId;
    }

    public long getUIConversationTime() {
        return time;
    }

    public Spannable getConversationContent() {
        return summary;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public enum UnreadRemindType {
        NO_REMIND, REMIND_ONLY, REMIND_WITH_COUNTING
    }
}
