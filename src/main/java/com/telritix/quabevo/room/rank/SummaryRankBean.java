/*
 * Response payload of the summary rank request: five arrays of URL strings, one per ranking kind.
 */
package com.telritix.quabevo.room.rank;

import java.io.Serializable;
import java.util.Arrays;

public class SummaryRankBean implements Serializable {
    public String[] famousUrls;
    public String[] topRoomUrls;
    public String []cpUrls;
    public String []contributorUrls;
    public String []charmerUrls;

    /**
     * Prints only the famous, top room and CP arrays, and a null array appears as null.
     */
    @Override
    public String toString() {
        return "SummaryRankBean{" +
                "famousUrls=" + Arrays.toString(famousUrls) +
                ", topRoomUrls=" + Arrays.toString(topRoomUrls) +
                ", cpUrls=" + Arrays.toString(cpUrls) +
                '}';
    }
}
