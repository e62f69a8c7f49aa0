/*
 * Serializable data naming the suitor user, the record id, the expiry and the ring image. Every
 * field except the int msgType is a String.
 */
package com.telritix.quabevo.room.couple.data;

import java.io.Serializable;

public class SuitorBean implements Serializable {

    public String suitorAppId;
    public String suitorHeadImg;
    public String suitorNickName;
    public String suitorRecordId;
    public String suitorUserId;
    public String suitorUid;
    public String expireTime;
    public String ringUrl;
    public int msgType;

}
