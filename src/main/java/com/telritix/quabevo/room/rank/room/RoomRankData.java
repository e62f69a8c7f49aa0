/*
 * Holds one ranking response: the ordered entries and the current user's own entry.
 */
package com.telritix.quabevo.room.rank.room;

import java.io.Serializable;
import java.util.List;

public class RoomRankData implements Serializable {
    public List<RoomRankBean> rankListResults;
    public RoomRankBean singleRankListResult;// ourSelfResult

}
