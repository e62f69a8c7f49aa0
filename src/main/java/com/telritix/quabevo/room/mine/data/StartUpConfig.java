/*
 * Serializable startup settings grouping three nested configs for room-stay experience, guide
 * delay and message tip texts; each stays null until set.
 */
package com.telritix.quabevo.room.mine.data;

import com.telritix.quabevo.common.user.UserLevelBean;

import java.io.Serializable;

public class StartUpConfig implements Serializable {

    /**
     * 用户经验值值，主要是在房间里的停留经验值
     */
    public UserLevelBean stayRoomExpConfig;

    /**
     * 用户延迟配置信息
     */
    public GuideConfigBean guideDelayConfig;

    /**
     * 新消息气泡提示和举牌语提示配置信息
     */
    public TipsBean replyMsgTipConfig;
}
