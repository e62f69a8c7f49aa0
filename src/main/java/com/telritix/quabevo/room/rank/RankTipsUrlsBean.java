/*
 * Serializable holder of ten public string fields for rank tip texts and URLs, with no logic or
 * validation of its own.
 */
package com.telritix.quabevo.room.rank;

import java.io.Serializable;

public class RankTipsUrlsBean implements Serializable {
    public String roomUrl;
    public String cpUrl;
    public String famousUrl;
    public String charmerTips;
    public String contributorTips;
    public String roomUrlar;
    public String cpUrlar;
    public String famousUrlar;
    public String gameRoomTips;
    public String gameUserTips;
}
