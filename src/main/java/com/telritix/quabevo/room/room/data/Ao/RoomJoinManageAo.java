/*
 * Request parameters that toggle free joining for one room through status.
 */
package com.telritix.quabevo.room.room.data.Ao;

import com.telritix.quabevo.common.user.BaseAo;

public class RoomJoinManageAo extends BaseAo {
    public String userId;
    public String roomId;
    public int status; // 状态 0-开启自由加入 1-关闭自由加入
}
