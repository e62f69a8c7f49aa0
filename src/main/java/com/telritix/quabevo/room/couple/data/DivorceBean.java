/*
 * Serializable data naming the divorcing user, the record id, the expiry and the ring image. Every
 * field except the int msgType is a String, including cpDurationTime and expireTime.
 */
package com.telritix.quabevo.room.couple.data;

import java.io.Serializable;

public class DivorceBean implements Serializable {

    public String cpDurationTime;
    public String divorceAppId;
    public String divorceHeadImg;
    public String divorceNickName;
    public String divorceRecordId;
    public String divorceUserId;
    public String divorceUid;
    public String expireTime;
    public String ringUrl;
    public int msgType;

}
