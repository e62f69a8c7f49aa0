/*
 * Carries one seat application: the room, the applicant's id and nickname, the seat type asked for
 * and a bossApply flag. Each is read through a getter, and no member of the class sets a field.
 */
package com.telritix.quabevo.message.pojo;

import java.io.Serializable;

/**
 * A user applied for a seat (push 2329).
 */
public class NewApplyMsg implements Serializable {
    String roomId;
    String userId;
    String nickName;
    int seatType;
    boolean bossApply;

    public String getRoomId() {
        return roomId;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public int getSeatType() {
        return seatType;
    }

    public boolean isBossApply() {
        return bossApply;
    }
}
