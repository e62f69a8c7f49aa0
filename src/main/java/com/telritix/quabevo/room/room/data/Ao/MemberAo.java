/*
 * Request parameters for member and ranking queries in a room, aimed at one target user and
 * filtered by tag, country and paging.
 */
package com.telritix.quabevo.room.room.data.Ao;

import com.telritix.quabevo.common.user.BaseAo;

public class MemberAo extends BaseAo {

    public String userId;
    public String roomId;
    public String targetUserId;
    public String targetAppId;
    public int orderNo;         //用户数据类型 1 人气值 2 荣耀值
    public int tagType;         // 榜单类型 type 1-日榜 2-周榜 3-总榜 4-RUSH人气榜u
    public String tagStr;
    public String multiLang;
    public Integer tagId;
    public Integer pageNo;
    public Integer pageSize;
    /**
     * The boxed fields from here down can be left null, while orderNo and tagType are primitives,
     * so when unset they read 0, outside their listed values.
     */
    public Boolean orderByCharisma;
    public String sendUserId;
    public Integer queryFlag;
    public Integer querySign; //产品不用
    public String countryCode;
    public String targetUId;    //无用
}
