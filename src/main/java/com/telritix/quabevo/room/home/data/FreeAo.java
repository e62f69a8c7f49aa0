/*
 * Request holder extending BaseAo with a user id and an int live type defaulting to 0.
 */
package com.telritix.quabevo.room.home.data;

import com.telritix.quabevo.common.user.BaseAo;

public class FreeAo extends BaseAo {
    public String userId;
    public int liveType; // 直播类型
}
