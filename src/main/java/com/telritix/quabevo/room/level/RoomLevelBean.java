/*
 * Serializable room level state kept in private fields behind getters and setters: grade progress,
 * experience figures, cover, room id and a per-channel list. Each nested ChannelBean records one
 * channel code with its current experience and limit. The channel list is stored and handed back
 * as the same reference, so changes made through getChannels show up in this bean. toString prints
 * every field except cover.
 */
package com.telritix.quabevo.room.level;

import java.io.Serializable;
import java.util.List;

public class RoomLevelBean implements Serializable {

    /**
     * 当前等级
     */
    private int grade;
    /**
     * 下一等级
     */
    private int nextGrade;
    /**
     * 当前等级经验
     */
    private int curExp;
    /**
     * 升级经验
     */
    private int upgradeExp;
    /**
     * 经验累计
     */
    private int totalExp;

    /**
     * Left out of toString output.
     */
    private String cover;

    private String roomId;

    /**
     * Null until set; toString then prints null for it.
     */
    private List<ChannelBean> channels;

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public int getNextGrade() {
        return nextGrade;
    }

    public void setNextGrade(int nextGrade) {
        this.nextGrade = nextGrade;
    }

    public int getCurExp() {
        return curExp;
    }

    public void setCurExp(int curExp) {
        this.curExp = curExp;
    }

    public int getUpgradeExp() {
        return upgradeExp;
    }

    public void setUpgradeExp(int upgradeExp) {
        this.upgradeExp = upgradeExp;
    }

    public int getTotalExp() {
        return totalExp;
    }

    public void setTotalExp(int totalExp) {
        this.totalExp = totalExp;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<ChannelBean> getChannels() {
        return channels;
    }

    /**
     * Keeps the caller's list reference as given.
     */
    public void setChannels(List<ChannelBean> channels) {
        this.channels = channels;
    }

    @Override
    public String toString() {
        // The channels part uses each ChannelBean's own toString, which is not overridden, so
        // entries print as class name and hash code.
        return "RoomLevelBean{" +
                "roomId='" + roomId + '\'' +
                ", grade=" + grade +
                ", nextGrade=" + nextGrade +
                ", curExp=" + curExp +
                ", upgradeExp=" + upgradeExp +
                ", totalExp=" + totalExp +
                ", channels=" + channels +
                '}';
    }

    /**
     * One channel's experience entry; all three ints are 0 until set.
     */
    public static class ChannelBean implements Serializable {
        /**
         * 当前通道经验
         */
        private int curExp;
        /**
         * 经验上限
         */
        private int expLimit;

        private int channel;

        public int getChannel() {
            return channel;
        }

        public void setChannel(int channel) {
            this.channel = channel;
        }

        public int getCurExp() {
            return curExp;
        }

        public void setCurExp(int curExp) {
            this.curExp = curExp;
        }

        public int getExpLimit() {
            return expLimit;
        }

        public void setExpLimit(int expLimit) {
            this.expLimit = expLimit;
        }
    }
}
