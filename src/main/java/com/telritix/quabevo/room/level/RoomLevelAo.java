/*
 * Request holder extending BaseAo that adds only a user id.
 */
package com.telritix.quabevo.room.level;

import com.telritix.quabevo.common.user.BaseAo;

public class RoomLevelAo extends BaseAo {

    public String userId;
}
