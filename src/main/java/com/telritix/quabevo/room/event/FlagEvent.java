/*
 * Event object carrying one public boolean flag set at construction.
 */
package com.telritix.quabevo.room.event;

public class FlagEvent {

    public boolean flag;

    public FlagEvent(boolean flag) {
        this.flag = flag;
    }
}
