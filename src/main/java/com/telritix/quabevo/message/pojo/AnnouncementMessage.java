/*
 * Serializable holder pairing an announcement text with the id of the room it belongs to, read and
 * written through plain getters and setters.
 */
package com.telritix.quabevo.message.pojo;

import java.io.Serializable;

public class AnnouncementMessage implements Serializable {
    String announcement;
    String roomId;

    public String getAnnouncement() {
        return announcement;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
