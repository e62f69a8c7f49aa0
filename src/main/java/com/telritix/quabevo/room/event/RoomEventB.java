package com.telritix.quabevo.room.event;

/**
 * Posted under this name; subscribers of RoomRefreshEvent receive it.
 */
public class RoomEventB extends RoomRefreshEvent {

    public RoomEventB(int eventType) {
        super(eventType);
    }

    /**
     * Builds a new instance on every call. Nothing is pooled or reused.
     */
    public static RoomEventB obtain(int eventType) {
        return new RoomEventB(eventType);
    }

}
