/*
 * Serializable notice that names the guarded user by app id, user id, avatar and nickname,
 * together with an integer unlock threshold.
 */
package com.telritix.quabevo.message.pojo;

import java.io.Serializable;

/**
 * 有CP房上线
 */
public class CpHomeUnlockMessage implements Serializable {

    public String beGuardAppId;
    public String beGuardUserId;
    public String beGuardHeadImg;
    public String beGuardNickName;
    public int cpRoomUnlockThreshold;

    /**
     * toString prints the four strings in quotes and cpRoomUnlockThreshold as a bare integer.
     */
    @Override
    public String toString() {
        return "CpHomeUnlockMessage{" +
                "beGuardAppId='" + beGuardAppId + '\'' +
                ", beGuardUserId='" + beGuardUserId + '\'' +
                ", beGuardHeadImg='" + beGuardHeadImg + '\'' +
                ", beGuardNickName='" + beGuardNickName + '\'' +
                ", cpRoomUnlockThreshold=" + cpRoomUnlockThreshold +
                '}';
    }
}
