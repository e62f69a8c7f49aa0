package io.rong.imkit.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 决策点对象
 */
public class RobotMessageBean implements Serializable {
    public String msgId;
    public String nextMsgId;
    public String appId;
    public String userId;
    public String angleAppId;
    public String angleUserId;
    /**
     * action  跳转动作：SEND_RG 发送红包  SEND_GIFT发送礼物 COMMON 支持跳转，随机跳转动作 JOIN_VC 加入房间 JOIN_GROUP 加入群聊
     */
    public String robotType;
    /**
     * The jump values listed in the comment above (SEND_RG, SEND_GIFT and so on) describe this
     * field.
     */
    public String action;
    public String extendType;
    /**
     * Holds the per-option states, typed 1 to 4 as listed in ERobtBean.
     */
    public List<ERobtBean> eRobtBeans;

}
