package com.telritix.quabevo.room.room.data;

import com.telritix.quabevo.common.user.BaseAo;

/**
 * Request body of queryPickInfo: the boss pick running in a room, asked by a user.
 */
public class BossPickAo extends BaseAo {
    private String userId;
    private String roomId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
