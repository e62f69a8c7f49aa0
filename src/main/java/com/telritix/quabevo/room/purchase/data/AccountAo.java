/*
 * Holds paging values and optional filters for a request on top of BaseAo; the boxed Integer
 * fields can stay null, while pageNo and pageSize default to 0.
 */
package com.telritix.quabevo.room.purchase.data;

import com.telritix.quabevo.common.user.BaseAo;

public class AccountAo extends BaseAo {
    public int pageNo;
    public int pageSize;
    public Integer listType;

    //分类
    public Integer category;

    public String userId;
    public Integer propType;
    public String categorys;
    public String targetUserId;
    public String propId;
    public Integer recordType;
    public Integer queryFlag;

}
