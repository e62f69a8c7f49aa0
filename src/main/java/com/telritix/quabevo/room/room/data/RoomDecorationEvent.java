package com.telritix.quabevo.room.room.data;

/**
 * Bus event with the room's decoration (frame around the room avatar); an empty url removes it.
 */
public class RoomDecorationEvent {
    private final String decorationUrl;

    public RoomDecorationEvent(String decorationUrl) {
        this.decorationUrl = decorationUrl;
    }

    public String getDecorationUrl() {
        return decorationUrl;
    }
}
