package com.telritix.quabevo.room.event;

/**
 * Posted under this name; subscribers of SelfInfoRefreshEvent receive it.
 */
public class RoomEventC extends SelfInfoRefreshEvent {

    public RoomEventC(int eventType) {
        super(eventType);
    }

    /**
     * Returns a fresh object each time, just like the constructor.
     */
    public static RoomEventC obtain(int eventType) {
        return new RoomEventC(eventType);
    }

}
