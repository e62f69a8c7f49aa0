/*
 * Serializable room bonus figures behind getters and setters; roomId and total are long, reward is
 * int and rate is float, all zero until set.
 */
package com.telritix.quabevo.room.mine.data;

import java.io.Serializable;

public class RoomBonusBean implements Serializable {

    private long roomId;
    private long total; // 总贡献
    private int reward; // 分成
    /**
     * Stored exactly as given; nothing here computes it from total or reward.
     */
    private float rate; // 比率

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public int getReward() {
        return reward;
    }

    public void setReward(int reward) {
        this.reward = reward;
    }

    public float getRate() {
        return rate;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }
}
