/*
 * Request parameters for a count in one room, where countFlag picks which count is returned.
 */
package com.telritix.quabevo.room.room.data.Ao;

import com.telritix.quabevo.common.user.BaseAo;

public class GatherAO extends BaseAo {
    public String userId;
    public String roomId;
    public int countFlag;   //count标识 1-人气值; 2-守护值
}
