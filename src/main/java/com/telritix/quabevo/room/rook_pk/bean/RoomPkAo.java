/*
 * Request object for the PK API calls; each call in RoomPkLayout fills only the fields it needs,
 * and the boxed types let the rest stay null.
 */
package com.telritix.quabevo.room.rook_pk.bean;

import com.telritix.quabevo.common.user.BaseAo;

public class RoomPkAo extends BaseAo {
    public String cname;//频道名称
    public String roomId; // 房间id
    public String pkAppId;
    public String pkUserId;

    public Integer state;
    public String targetRoomId;
    public Long fireDuration;
    public Integer pkMode;

    public Long inviteId;

    public Long pkId;

    public Integer pageNo;
    public Integer pageSize;

    public Integer opeType;

}
