package com.telritix.quabevo.room.room.data;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.telritix.quabevo.common.user.UserLevelBean;
import com.telritix.quabevo.common.util.UserDeviceUtils;

import java.io.Serializable;
import java.util.List;

public class MemberBean implements Serializable {

    public int havePickGift;

    public int invited;

    public boolean pickMe;
    public String starResource;

    public int userGrade = -1;
    /**
     * Looks up the star icon for userGrade in the level settings, and the first matching grade
     * wins. Returns "" when there are no levels, no settings or no match. This includes the
     * default -1 unless a setting has grade -1. The starResource field is not read here.
     */
    public String getStarResource() {
        UserLevelBean userLevel = UserDeviceUtils.getUserLevel();
        if (userLevel != null) {
            List<UserLevelBean.LevelBean> settings = userLevel.settings;
            if (settings != null) {
                for (int i = 0; i < settings.size(); i++) {
                    UserLevelBean.LevelBean levelBean = settings.get(i);
                    if (levelBean.grade == userGrade) {
                        return levelBean.icon;
                    }
                }
            }
        }
        return "";
    }

    public int identification;
    public int productId;
    public String appId;
    public String vsId;
    /**
     * Gson fills this from either key, "headImg" or "avatarUrl", and always writes it out as
     * "avatarUrl". The other annotated fields work the same way.
     */
    @SerializedName(alternate = "headImg", value = "avatarUrl")
    public String avatarUrl;
    @SerializedName(alternate = "sex", value = "gender")
    public int gender;
    @SerializedName(alternate = "nickName", value = "userName")
    public String userName;
    public String userId;
    /**
     * age is a String here, unlike the int age in CardDataItem.
     */
    public String age;
    @SerializedName(alternate = "uId", value = "uid")
    public int uid;
    public int onLine;
    public String gmtModified;
    public String gmtCreate;

    public int nobleLevel;

    public long displayId;
    /** The member's voice-room id (the id a gift sheet opened for a member looks it up by). */
    public String vsId;

    /**
     * Identification 0 or 1 counts as normal. isOwner treats 2 as owner.
     */
    public boolean isNormal() {
        return identification == 1 || identification == 0;
    }

    /**
     * Checks the argument, not this member. A null argument gives false.
     */
    public boolean isOwner(MemberBean memberChair) {
        if (memberChair == null) {
            return false;
        }
        return memberChair.identification == 2;
    }

    public boolean isSelf(String userId) {
        // TextUtils.equals returns true when both ids are null.
        return TextUtils.equals(this.userId, userId);
    }

    @Override
    public String toString() {
        return "MemberBean{" +
                "gmtModified='" + gmtModified + '\'' +
                ", identification=" + identification +
                ", productId=" + productId +
                ", appId='" + appId + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", gender='" + gender + '\'' +
                ", userName='" + userName + '\'' +
                ", userId='" + userId + '\'' +
                ", age=" + age +
                ", uid=" + uid +
                ", nobleLevel=" + nobleLevel +
                ", gmtCreate='" + gmtCreate + '\'' +
                '}';
    }
}
