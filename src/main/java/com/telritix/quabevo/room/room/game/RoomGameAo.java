package com.telritix.quabevo.room.room.game;

import com.telritix.quabevo.common.user.BaseAo;

/**
 * Request body of queryGameDetail: the game running in a voice room.
 */
public class RoomGameAo extends BaseAo {
    private String userId;
    private String voiceRoomId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVoiceRoomId(String voiceRoomId) {
        this.voiceRoomId = voiceRoomId;
    }
}
