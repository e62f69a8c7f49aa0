/*
 * Request parameters for sending a room chat message to an optional target user, where contentType
 * selects how msg is read.
 */
package com.telritix.quabevo.room.room.data.Ao;

import com.telritix.quabevo.common.user.BaseAo;

public class RoomChatCommentAo extends BaseAo {
    public String userId;
    public String toUserId;
    public String roomId;
    public String toAppId;
    public Integer roomType;
    public String msg; //信息
    /**
     *  文本消息(0),图片消息(1),房间礼物(2),@消息(3),红包(4),房间功能消息(5)
     *  语音聊天(8),分享遊戲,發現天選人(10)
     */
    public Integer contentType;
}
