/*
 * Request holder extending BaseAo with a user id and one nullable guide category code.
 */
package com.telritix.quabevo.room.mine.data;

import com.telritix.quabevo.common.user.BaseAo;

public class GuideInfoAo extends BaseAo {
    public String userId;
    public Integer category;     // 引导信息类别
}
