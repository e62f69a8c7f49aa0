/*
 * Serializable per-user row pairing an integer giftValue with appId, headImg, nickname and userId.
 */
package com.telritix.quabevo.room.room.data;

import java.io.Serializable;


public class RoomCalBean implements Serializable {
    public String appId;
    public int giftValue;
    public String headImg;
    public String nickname;
    public String userId;
}
