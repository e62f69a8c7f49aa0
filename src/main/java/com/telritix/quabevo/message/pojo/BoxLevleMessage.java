/*
 * Serializable snapshot of a room's box progress: a box level with its energy figure, plus the
 * current energy and current box level.
 */
package com.telritix.quabevo.message.pojo;

import java.io.Serializable;

public class BoxLevleMessage implements Serializable {
    public String roomId;
    public int boxLevel;
    public int boxLevelEnergy;
    public int curEnergy;
    public int curBoxLevel;

    /**
     * Only roomId is quoted in toString; the four int fields print bare, for example boxLevel=2.
     */
    @Override
    public String toString() {
        return "BoxLevleMessage{" +
                "roomId='" + roomId + '\'' +
                ", boxLevel=" + boxLevel +
                ", boxLevelEnergy=" + boxLevelEnergy +
                ", curEnergy=" + curEnergy +
                ", curBoxLevel=" + curBoxLevel +
                '}';
    }
}
