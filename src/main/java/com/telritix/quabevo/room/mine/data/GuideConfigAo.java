/*
 * Request holder extending BaseAo with a user id and an array of guide category codes.
 */
package com.telritix.quabevo.room.mine.data;

import com.telritix.quabevo.common.user.BaseAo;

public class GuideConfigAo extends BaseAo {
    public String userId;      // 用户唯一id

    public Integer[] categories;    // 引导信息的类别
}
