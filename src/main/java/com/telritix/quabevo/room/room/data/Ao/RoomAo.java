/*
 * Request parameters for room operations, gathering creation, seat, message and event fields into
 * one object that each caller fills only in part. Two instances count as the same room when
 * roomType and roomId match.
 */
package com.telritix.quabevo.room.room.data.Ao;

import android.text.TextUtils;

import com.telritix.quabevo.common.user.BaseAo;

import java.util.List;
import java.util.Objects;

/**
 * 聊房相关请求参数
 */
public class RoomAo extends BaseAo {
    //参数
    public Integer roomType = 1;  //房间类型,1:视频房间 2：语音房间
    /**
     * Defaults to 1 like roomType, but is set separately from it.
     */
    public Integer streamType = 1; //房间类型,1:视频房间 2：语音房间
    public String userId;
    public Integer uid;
    public String announcement;
    public String cover;
    public String tag;//标签名 多个标签使用英文逗号隔开
    public String title;//房间名
    public String cname;//归属频道id null = 生成频道id
    public String roomId;//归属房间id,字段对应cname null = 生成频道号
    public String targetUserId;
    public String targetAppId;
    public List<Integer> users;
    public String topic;
    public Integer eventType;
    public Integer eventStatus;
    public String lang;
    public String token; //房间token

    /**
     * 0-人脸认证 1-竞选1/2 2-竞选2/2
     */
    public Integer identification;
    public Integer chatEvent;
    /**
     * 创建房间设置房间初始密码
     */
    public Integer initPassword;
    public String password; /* 创建房间时设置密码 */
    public Integer pickMeSeconds;


    public Boolean seatOn;
    public Integer takeMicMode; // 上麦认证模式

    public Integer messageState; // 消息请求类型 1:文本，2:@指定用户，3:@全部，5：禁言指定用户 6:禁言全部

    public Integer tagType;

    public Integer roomMode; // 赛选字段，2：死亡轮房間，4：用戶分房房間
    /**
     * These are primitive ints, so an unset tagId or topicId reads 0, while category starts at -1,
     * outside its listed values.
     */
    public int tagId;
    public int category = -1; // 房间分类 0-live 1-chatting，房间后台枚举
    public int topicId;

    public RoomAo() {

    }

    /**
     * Sets only roomId, and roomType keeps its default of 1, so this instance equals any RoomAo
     * with the same roomId and roomType 1.
     */
    public RoomAo(String roomId) {
        this.roomId = roomId;
    }

    /**
     * The literal text "null" is rejected too, so null, "" and "null" all give false, while "abc"
     * gives true.
     */
    public boolean hasToken() {
        return !TextUtils.isEmpty(token) && !"null".equals(token);
    }

    @Override
    public String toString() {
        return "RoomAo{" +
                "roomType=" + roomType +
                ", streamType=" + streamType +
                ", userId='" + userId + '\'' +
                ", uid=" + uid +
                ", announcement='" + announcement + '\'' +
                ", cover='" + cover + '\'' +
                ", tag='" + tag + '\'' +
                ", title='" + title + '\'' +
                ", cname='" + cname + '\'' +
                ", roomId='" + roomId + '\'' +
                ", targetUserId='" + targetUserId + '\'' +
                ", eventType=" + eventType +
                ", eventStatus=" + eventStatus +
                ", token='" + token + '\'' +
                ", identification=" + identification +
                '}';
    }

    /**
     * Only roomType and roomId are compared, so tokens and titles are ignored, and null roomIds
     * match each other; a subclass instance never equals a plain RoomAo.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RoomAo roomAo = (RoomAo) o;
        return Objects.equals(roomType, roomAo.roomType) &&
                Objects.equals(roomId, roomAo.roomId);
    }

    /**
     * Hashes the same two fields that equals compares, so changing either of them while the
     * instance is a HashMap key loses the entry.
     */
    @Override
    public int hashCode() {
        return Objects.hash(roomType, roomId);
    }
}
