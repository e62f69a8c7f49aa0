/*
 * Serializable invite record with sender and target ids and profile fields; every field, including
 * the uid and sex values, is a String.
 */
package app.renvafen.bean;

import java.io.Serializable;

public class InviteBean implements Serializable {
    public String sendUId;
    public String sendUserId;
    public String targetUid;
    public String targetUserId;
    public String nickName;
    public String headImg;
    public String sex;
    public String appId;
}
