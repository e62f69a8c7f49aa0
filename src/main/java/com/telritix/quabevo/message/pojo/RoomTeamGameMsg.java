/*
 * Holds a team game event's sub-type, the voice room it concerns, a toast text and a sub-category,
 * each exposed read-only through a getter.
 */
package com.telritix.quabevo.message.pojo;

import java.io.Serializable;

/**
 * A team game event of a voice room (push 30130013).
 */
public class RoomTeamGameMsg implements Serializable {
    int subMsgType;
    String voiceRoomId;
    String toast;
    int subCategory;

    public int getSubMsgType() {
        return subMsgType;
    }

    public String getVoiceRoomId() {
        return voiceRoomId;
    }

    public String getToast() {
        return toast;
    }

    public int getSubCategory() {
        return subCategory;
    }
}
