/*
 * Serializable invite record naming the target and the sender by uid and user id, plus an app id
 * and profile fields.
 */
package io.rong.imkit.bean;

import java.io.Serializable;

public class InviteBean implements Serializable {

    public String targetUid;
    public String targetUserId;
    public String sendUId;
    public String sendUserId;
    public String appId;
    public String nickName;
    public String headImg;
    public String sex;
}
