/*
 * Request holder extending BaseAo that adds only a user id.
 */
package com.telritix.quabevo.room.mine.data;

import com.telritix.quabevo.common.user.BaseAo;

public class RoomBonusAo extends BaseAo {
    public String userId;      // 用户唯一id
}
