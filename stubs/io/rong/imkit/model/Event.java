// Stand-in for the IM SDK kit (io.rong.imkit.model.Event), not served here: events the kit posts on its
// event bus.
package io.rong.imkit.model;

import io.rong.message.RecallNotificationMessage;

public class Event {
    /** Messages that are gone from the local store. */
    public static class MessageDeleteEvent {
        private final int[] messageIds;

        public MessageDeleteEvent(int... messageIds) {
            this.messageIds = messageIds;
        }

        public int[] getMessageIds() {
            return messageIds;
        }
    }

    /** A stored message that its sender recalled: it now holds the recall notice. */
    public static class RemoteMessageRecallEvent {
        private final int messageId;
        private final RecallNotificationMessage recallNotificationMessage;

        public RemoteMessageRecallEvent(int messageId, RecallNotificationMessage recallNotificationMessage) {
            this.messageId = messageId;
            this.recallNotificationMessage = recallNotificationMessage;
        }

        public int getMessageId() {
            return messageId;
        }

        public RecallNotificationMessage getRecallNotificationMessage() {
            return recallNotificationMessage;
        }
    }
}
