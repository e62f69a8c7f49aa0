package com.telritix.quabevo.message.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * State of a boss pick in a room (push 103041005, and the answer of queryBossPick).
 */
public class BossPickInfo implements Serializable {
    long pickId;
    String roomId;
    String anchorUserId;
    long pickTime;
    long tickTime;
    BossInfoBean bossInfo;
    List<PickDetailBean> pickDetails;

    public long getPickId() {
        return pickId;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getAnchorUserId() {
        return anchorUserId;
    }

    public long getPickTime() {
        return pickTime;
    }

    public long getTickTime() {
        return tickTime;
    }

    public BossInfoBean getBossInfo() {
        return bossInfo;
    }

    public List<PickDetailBean> getPickDetails() {
        return pickDetails;
    }

    /** The boss user. */
    public static class BossInfoBean implements Serializable {
        String userId;

        public String getUserId() {
            return userId;
        }
    }

    /** A user taking part in the pick. */
    public static class PickDetailBean implements Serializable {
        String userId;

        public String getUserId() {
            return userId;
        }
    }
}
