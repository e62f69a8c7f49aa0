package io.rong.imkit.datanotify;

import io.rong.imlib.model.Message;
import io.rong.message.RecallNotificationMessage;

/**
 * Listener told when the message at a list position was recalled.
 */
public interface RecallBean {
    void notifyDataChange(int postion, Message message, RecallNotificationMessage recallNotificationMessage);
}
