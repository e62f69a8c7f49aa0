/*
 * Request parameters for handling a seat applicant, who is either taken off the seat or refused,
 * depending on type.
 */
package com.telritix.quabevo.room.room.data.Ao;

import com.telritix.quabevo.common.user.BaseAo;

public class UpdateApplyerAo extends BaseAo {
    public String userId;
    public String targetUserId;// 需要处理的用户id，当且仅当自己为主播管理员时需要填此参数
    public String targetAppId;
    public Integer roomId;
    public int type; // 操作类型 1:下麦、2:拒绝
    public Integer seatType;
}
