/*
 * Serializable user level snapshot with public fields for app and user ids, grade, next grade,
 * experience figures and a list of per-room-type channel entries.
 */
package com.telritix.quabevo.room.mine.data;

import java.io.Serializable;
import java.util.List;

public class UserLevelDetailBean implements Serializable {

    /**
     * 应用Id
     */
    public String appId;
    /**
     * 用户Id
     */
    public String userId;
    /**
     * 当前等级
     */
    public int grade;
    /**
     * 下一等级
     */
    public int nextGrade;
    /**
     * 当前等级经验
     */
    public int curExp;
    /**
     * 升级经验
     */
    public int upgradeExp;
    /**
     * 经验累计
     */
    public int totalExp;
    /**
     * 各个房间类型的等级详情
     */
    public List<ChannelBean> channels;

    /**
     * One channel's experience entry; curExp, expLimit and channel are ints, 0 until filled.
     */
    public static class ChannelBean implements Serializable {
        /**
         * 当前通道经验
         */
        public int curExp;
        /**
         * 经验上限
         */
        public int expLimit;

        public int channel;

    }
}
