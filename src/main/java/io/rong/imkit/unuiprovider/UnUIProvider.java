package io.rong.imkit.unuiprovider;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

/**
 * Handles one message type that is not shown in the chat. RongCustomMessageManager sets message
 * before it calls getData with that message's content.
 */
public abstract class UnUIProvider<T extends MessageContent> {

    public Message message;

    abstract void getData(T messageContent);
}
