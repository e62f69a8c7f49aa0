package com.telritix.service.rongim;

import java.io.Serializable;

/**
 * A friend notification pushed to the user (JSON extra of the friend notify message): who applied
 * or answered, and the application's id.
 */
public class AddFriendMsg implements Serializable {
    private int notifyType;
    private long friendApplyId;
    private String userId;
    private String appId;
    private String nickName;
    private String headImg;

    public int getNotifyType() {
        return notifyType;
    }

    public long getFriendApplyId() {
        return friendApplyId;
    }

    public String getUserId() {
        return userId;
    }

    public String getAppId() {
        return appId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadImg() {
        return headImg;
    }
}
