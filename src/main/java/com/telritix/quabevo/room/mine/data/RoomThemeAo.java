/*
 * Request holder extending BaseAo with a user id and an int theme id defaulting to 0.
 */
package com.telritix.quabevo.room.mine.data;

import com.telritix.quabevo.common.user.BaseAo;

public class RoomThemeAo extends BaseAo {

    /**
     *  主题id
     */
    public int themeId;

    public String userId;
}
