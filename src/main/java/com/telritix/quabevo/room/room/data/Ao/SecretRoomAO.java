/*
 * Request parameters for moving between rooms: the room to enter, the room to leave, an active
 * seat count, and which users are active.
 */
package com.telritix.quabevo.room.room.data.Ao;

import com.telritix.quabevo.common.user.BaseAo;

import java.util.List;

public class SecretRoomAO extends BaseAo {

    public String userId;
    public Integer uid;
    public String cname;//归属频道id null = 生成频道id
    public String roomId;//归属房间id,字段对应cname null = 生成频道号
    public String targetUserId;
    public String targetAppId;
    public String targetUid;
    public String leaveRoomId;
    public Integer streamType = 1;
    /**
     * Defaults to 0, unlike the category field in RoomAo, which starts at -1.
     */
    public Integer category = 0;

    public Integer activeSeatNum;
    public Boolean active;
    public List<ActiveUser> activeUsers;
    public Boolean isTimeout;

    /**
     * Pairs an app id with a user id, so activeUsers can name users from several apps; it has no
     * no-argument constructor.
     */
    public static class ActiveUser{
        public String appId;
        public String userId;

        public ActiveUser(String appId, String userId) {
            this.appId = appId;
            this.userId = userId;
        }
    }

}
