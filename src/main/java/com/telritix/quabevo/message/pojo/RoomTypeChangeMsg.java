/*
 * Holds a room's new type and tag together with opeType and subCategory, each read-only through a
 * getter; no member of the class sets any field.
 */
package com.telritix.quabevo.message.pojo;

import java.io.Serializable;

/**
 * A room changed its type (push 103041008).
 */
public class RoomTypeChangeMsg implements Serializable {
    String roomId;
    int type;
    String newTag;
    int opeType;
    int subCategory;

    public String getRoomId() {
        return roomId;
    }

    public int getType() {
        return type;
    }

    public String getNewTag() {
        return newTag;
    }

    public int getOpeType() {
        return opeType;
    }

    public int getSubCategory() {
        return subCategory;
    }
}
