// Stand-in for the IM SDK kit (io.rong.imkit.model.UIMessage), not served here: a message as a row of the
// message list shows it.
package io.rong.imkit.model;

import android.text.SpannableStringBuilder;

import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.CustomServiceConfig;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

public class UIMessage {
    private Message message;
    private String extra;
    private CustomServiceConfig csConfig;
    private SpannableStringBuilder contentSpannable;

    public static UIMessage obtain(Message message) {
        UIMessage uiMessage = new UIMessage();
        uiMessage.message = message;
        return uiMessage;
    }

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setCsConfig(CustomServiceConfig csConfig) {
        this.csConfig = csConfig;
    }

    public SpannableStringBuilder getContentSpannable() {
        return contentSpannable;
    }

    public void setContentSpannable(SpannableStringBuilder contentSpannable) {
        this.contentSpannable = contentSpannable;
    }

    public MessageContent getContent() {
        return message.getContent();
    }

    /** The sender's info: what the message carries, else the kit's user cache. */
    public UserInfo getUserInfo() {
        if (message.getContent() != null && message.getContent().getUserInfo() != null) return message.getContent().getUserInfo();
        return message.getSenderUserId() == null ? null : RongUserInfoManager.getInstance().getUserInfo(message.getSenderUserId());
    }

    public Message.MessageDirection getMessageDirection() {
        return message.getMessageDirection();
    }

    public Message.SentStatus getSentStatus() {
        return message.getSentStatus();
    }

    public long getSentTime() {
        return message.getSentTime();
    }

    public void setSentTime(long sentTime) {
        message.setSentTime(sentTime);
    }

    public int getMessageId() {
        return message.getMessageId();
    }
}
