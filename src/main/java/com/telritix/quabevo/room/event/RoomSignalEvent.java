package com.telritix.quabevo.room.event;

public class RoomSignalEvent {

    public int eventType;

    public RoomSignalEvent(int eventType) {
        this.eventType = eventType;
    }

    /**
     * Returns a fresh object each time, just like the constructor.
     */
    public static RoomSignalEvent obtain(int eventType) {
        return new RoomSignalEvent(eventType);
    }

}
