package com.telritix.quabevo.room.event;

public class RoomTypeEvent {

    /**
     * Stored as given. This class defines no valid values for it.
     */
    public int eventType;

    public RoomTypeEvent(int eventType) {
        this.eventType = eventType;
    }

}
