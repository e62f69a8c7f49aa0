/*
 * Serializable game tally holding total games, wins and a win-rate string, with a toString that
 * prints all three values.
 */
package org.cocos2dx.javascript.bean;

import java.io.Serializable;

public class GameRecordBean implements Serializable {
    public int totalTimes;
    public int winTimes;
    public String winRation;

    @Override
    public String toString() {
        return "GameRecordBean{" +
                "totalTimes=" + totalTimes +
                ", winTimes=" + winTimes +
                ", winRation='" + winRation + '\'' +
                '}';
    }
}
