/*
 * Holds a room id, a user id and three boxed Integer type codes, all public and null until
 * assigned.
 */
package com.telritix.quabevo.room.room.rank;

import com.telritix.quabevo.common.user.BaseAo;

public class RoomContributionAo extends BaseAo {
    public String roomId;
    public String userId;
    public Integer listType;
    public Integer timeType;
    public Integer teamType;
}
