/*
 * Serializable room record with owner, current-user, password and member fields, plus helpers for
 * the tag and the password flag.
 */
package io.rong.imkit.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RoomBean implements Serializable {
    public String appId;
    public int uid;
    public String cover;
    public String title;
    public String roomId;
    /**
     * Gson fills onlineNumber from either the onlineNumber key or the numbers key in the JSON.
     */
    @SerializedName(value = "onlineNumber", alternate = {"numbers"})
    public int onlineNumber;
    public int needPassword;
    public int identification;
    public int exp;
    public int grade;
    public int roomOfUid;
    public String token;
    public String roomOfUserId;
    public int streamType;
    public int roomMode;
    public int roomMembers;
    public boolean curUserInRoomFlag;
    public String curUserId;
    public String curUserNickName;
    public String curHeadImg;
    public String userId;
    public String userName;
    public String tag;

    /**
     * Returns the full tag, or an empty string when it is null; the tag is not split.
     */
    public String getTagFirst() {
        return tag == null ? "" : tag;
    }

    /**
     * Only the value 1 means a password is needed; 0 or 2 read as false.
     */
    public boolean isNeedPwd() {
        return needPassword == 1;
    }

    public void setNeedPassword(int needPassword) {
        this.needPassword = needPassword;
    }
}
