// Stand-in for the IM SDK kit (io.rong.imkit.model.Event), not served here: events the kit posts on its
// event bus.
package io.rong.imkit.model;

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
}
