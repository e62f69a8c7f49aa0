/*
 * Serializable room listing with owner ids, online and member counts, display data, a token and a
 * password flag, plus the current user's presence, head image, nickname and id.
 */
package app.renvafen.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RoomBean implements Serializable {
    public int uid;
    public String appId;
    public String userName;
    public String userId;
    public int grade;
    /**
     * Gson fills onlineNumber from either an onlineNumber or a numbers key in the JSON.
     */
    @SerializedName(value = "onlineNumber",alternate = "numbers")
    public int onlineNumber;
    public int roomMode;
    public int roomOfUid;
    public String roomOfUserId;
    public String cover;
    public int roomMembers;
    public int streamType;
    public String tag;
    public int identification;
    public String title;
    public String token;
    public int needPassword;
    public int exp;
    public String roomId;


    public boolean curUserInRoomFlag;
    public String curHeadImg;
    public String curUserNickName;
    public String curUserId;

    /**
     * Returns the whole tag, or an empty string when tag is null.
     */
    public String getTagFirst(){
        return tag == null ? "" : tag;
    }

    /**
     * Only exactly 1 means a password is needed; 0, 2 or any other value returns false.
     */
    public boolean isNeedPwd(){
        return needPassword == 1;
    }

    public void setNeedPassword(int needPassword) {
        this.needPassword = needPassword;
    }
}
