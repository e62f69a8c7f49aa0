/*
 * Holds two integers, type and gameType, which its only constructor sets together; the class is
 * serializable.
 */
package com.telritix.quabevo.room.room.data.EventBusBean;

import java.io.Serializable;

public class ComFloatEvent implements Serializable {
    public int type;
    public int gameType;

    public ComFloatEvent(int type, int gameType) {
        this.type = type;
        this.gameType = gameType;
    }
}
