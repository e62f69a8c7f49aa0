/*
 * Holds an int state; the constants name on as 1 and off as 0.
 */
package com.telritix.quabevo.room.event;

public class StateHolder {

    public static final int STATE_ON = 1;
    public static final int STATE_OFF = 0;
    public int state;

    public StateHolder(int state) {
        this.state = state;
    }
}
