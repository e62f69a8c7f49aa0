/*
 * Holds one int event type exactly as given. It is Serializable and has no validation or other
 * state.
 */
package com.telritix.quabevo.room.event;

import java.io.Serializable;

public class SelfInfoRefreshEvent implements Serializable {

    public int eventType;

    public SelfInfoRefreshEvent(int eventType) {
        this.eventType = eventType;
    }

    /**
     * Same as calling the constructor.
     */
    public static SelfInfoRefreshEvent newInstance(int eventType) {
        return new SelfInfoRefreshEvent(eventType);
    }
}
