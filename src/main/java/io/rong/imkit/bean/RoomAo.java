package io.rong.imkit.bean;

import android.text.TextUtils;

import com.telritix.quabevo.common.user.BaseAo;

import java.util.List;
import java.util.Objects;

/**
 * cname (String, optional): CName 语音频道名称 ,
 cover (String, optional): 房间封面 ,
 title (String, optional): 房间标题 ,
 tag (String, optional): 房间标签 ,
 announcement (String, optional): 房间公告 ,
 userId (String, optional): 用户表id ,
 uid (Integer, optional): 用户id ,
 token (String, optional): rtc token,修改和开启房间必传 ,
 users (Array[Integer], optional): roomMode == 3或4 半屏和全屏房间模式需要必传，最大长度8130 ,
 identification (integer, optional): identification 身份，3 创建者，4 管理员，5 游客 ,
 initPassword (integer, optional): 是否需要密码 1 需要，0不需要，roomMode == 3 半屏需要输入密码，roomMode == 4 全屏不需输入密码。 ,
 password (string, optional): 密码。当initPassword == 0，可为空。 ,

 */
public class RoomAo extends BaseAo {
    /**
     * (integer, optional): 房间模式。语聊房间roomType == 3 游戏模式：1 金蛋赚金，2 大转盘，3：地鼠机，4：captainGame，5 猫老板，6 抢车位房间 ,
     *
     */
    public Integer roomType = 1;
    /**
     * roomMode(Integer, optional)：1 半屏 ,
     *
     */
    public Integer roomMode;
    /**
     * （Integer, optional)：1 语音房间, 2 游戏房间 ,
     *

     */
    public Integer streamType = 1;
    public String userId;
    public Integer uid;
    public String announcement;
    public String cover;
    public String tag;
    public String title;
    public String cname;
    public String roomId;
    public String targetUserId;
    public Integer eventType;
    public Integer eventStatus;
    public String token;
    public Integer identification;
    public Integer initPassword;
    public String password;
    /**
     * uids is a single String, kept separate from the users list.
     */
    public String uids;
    public List<Integer> users;
 
    public RoomAo() {
    }

    /**
     * Sets only roomId; roomType and streamType keep their defaults of 1.
     */
    public RoomAo(String roomId) {
        this.roomId = roomId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        RoomAo roomAo = (RoomAo) o;
        // Equality uses only roomType and roomId, so requests for the same room compare equal
        // whatever their other fields hold.
        return Objects.equals(roomType, roomAo.roomType) && Objects.equals(roomId, roomAo.roomId);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields as equals, keeping the two consistent in hash-based
        // collections.
        return Objects.hash(roomType, roomId);
    }

    public boolean hasToken() {
        // False for null, for empty, and for the literal four-character text "null".
        return !TextUtils.isEmpty(token) && !"null".equals(token);
    }

    @Override
    public String toString() {
        // Omits roomMode, initPassword, password, uids and users.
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
}
