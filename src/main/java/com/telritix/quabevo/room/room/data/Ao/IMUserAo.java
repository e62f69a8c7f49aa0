/*
 * Request parameters for an IM user: profile fields, a token, and paging either by page number or
 * by a maxId cursor.
 */
package com.telritix.quabevo.room.room.data.Ao;

import com.telritix.quabevo.common.user.BaseAo;

public class IMUserAo extends BaseAo {
    public String userId;
    public String nickName;
    public String headImg;
    public String language;
    public String token;
    public Integer pageNo;
    public Integer pageSize;
    public Integer maxId; // 查询条件，查询id 小于此值的数据
}
