package com.telritix.quabevo.room.event;

import java.io.Serializable;

public class UserInfoUpdateEvent implements Serializable {

    public int eventType;

    public UserInfoUpdateEvent(int eventType) {
        this.eventType = eventType;
    }

    /**
     * Same as calling the constructor.
     */
    public static UserInfoUpdateEvent newInstance(int eventType) {
        return new UserInfoUpdateEvent(eventType);
    }
}
