/*
 * Event carrying a single int eventType given at construction.
 */
package com.telritix.quabevo.room.event;

public class RoomRefreshEvent {

    public int eventType;

    public RoomRefreshEvent(int eventType) {
        this.eventType = eventType;
    }

}
