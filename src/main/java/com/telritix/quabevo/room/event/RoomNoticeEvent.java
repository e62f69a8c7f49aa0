package com.telritix.quabevo.room.event;

public class RoomNoticeEvent {

    public int eventType;

    public RoomNoticeEvent(int eventType) {
        this.eventType = eventType;
    }

    /**
     * Builds a new instance on every call. Nothing is pooled or reused.
     */
    public static RoomNoticeEvent obtain(int eventType) {
        return new RoomNoticeEvent(eventType);
    }

}
