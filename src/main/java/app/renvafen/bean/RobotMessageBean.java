/*
 * Serializable message record with its own msgId and a nextMsgId, owner and angle user and app
 * ids, type and action strings, and a list of ERobtBean entries.
 */
package app.renvafen.bean;

import java.io.Serializable;
import java.util.List;

public class RobotMessageBean implements Serializable {
    public String msgId;
    public String appId;
    public String userId;
    public String robotType;
    public String action;
    public String nextMsgId;
    public String extendType;
    public String angleAppId;
    public String angleUserId;

    public List<ERobtBean> eRobtBeans;
}
