/*
 * Request parameters for an operator acting on a user in a room, with that user identified by app
 * id and user id.
 */
package com.telritix.quabevo.room.room.data.Ao;

import com.telritix.quabevo.common.user.BaseAo;

import java.util.List;
import java.util.Map;

public class RoomUserAo extends BaseAo {

    public String roomId;
    public String beOperatedAppId;
    public String beOperatedUserId;
    public String operatorUserId;
    public String action; //喊话传 shouting
    /**
     * 房间内管理员 1:管理员 2普通用戶 -1：游客 4:嘉宾 5：主播
     */
    public Integer role;
    /**
     * The raw Map elements leave keys and value types unchecked.
     */
    public List<Map> users;
}
