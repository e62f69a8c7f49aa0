/*
 * Request parameters that pair a string user id with a numeric uid, a click channel and a room
 * type.
 */
package com.telritix.quabevo.room.room.data.Ao;

import com.telritix.quabevo.common.user.BaseAo;

public class FindFriendAo extends BaseAo {
    public String userId;
    public long uid;
    public String clickChannel;
    public int roomType ;
}
