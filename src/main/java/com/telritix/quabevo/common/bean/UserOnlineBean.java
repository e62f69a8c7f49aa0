/*
 * Serializable holder for one user's ids, nickname, sex, avatar, app id, invite flag and online
 * state.
 */
package com.telritix.quabevo.common.bean;

import java.io.Serializable;

public class UserOnlineBean implements Serializable {

    public String userId;
    public String nickName;
    public int sex;
    public String headImg;
    public int uId;
    public String appId;
    public boolean isInvite;
    public int onLine;
}
