/*
 * Serializable room description filled by Gson, with a few derived getters and a toString for
 * logging. The onlineNumber field accepts any of three JSON keys. Getters turn a null tag or
 * familyTag into an empty string and the password flag into a boolean. The nested PropDetailsBean
 * holds the entries listed in propDetails.
 */
package com.telritix.quabevo.common.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RoomBean implements Serializable {

    public String title;
    public String tag;
    /**
     * Gson reads this from onlineNumber, numbers or onlineUserNum; if more than one key is
     * present, the last one read wins.
     */
    @SerializedName(value = "onlineNumber", alternate = {"numbers","onlineUserNum"})
    public int onlineNumber;
    public int roomMembers;
    public String cover;
    public String appId;
    public String roomId;
    /**
     * Starts at 1. Gson builds the object through the implicit no-arg constructor, so the 1 stays
     * unless the JSON has the key; an explicit JSON null sets it to null.
     */
    public Integer streamType = 1;
    public String userId;
    public String token;
    public String userName;
    public int needPassword;
    public int roomMode;
    public int exp;
    public int grade;
    public int takeMicMode;
    public int expToNextGrade;
    public boolean curUserInRoomFlag;
    public String curUserNickName;
    public int uid;
    public int roomOfUid;
    public String curUserId;
    public String gameCover;

    public int messageState; //发送消息权限
    public boolean showRoomGuide;//是否展示新房间指引

    public String curHeadImg;
    public String roomOfUserId;
    public String announcement;
    public List<PropDetailsBean> propDetails;
    public boolean inPk;
    public String countryCode;
    public String nationalFlag;
    public int heat;
    public String familyTag;
    public int tagType;
    public long counterLeft;
    public int counterState;
    public String lang;
    public String topic;
    public String roomDressUrl;
    public boolean official;
    public int type;
    /**
     * Private, but Gson still sets it by reflection; it is read only through getIdentification.
     */
    private int identification;
    /**
     * Starts at -1 so an absent value can be told apart from zero.
     */
    public int ludoStatus = -1;
    /**
     * Adds current experience and experience still needed, e.g. exp 40 and expToNextGrade 60 give
     * 100.
     */
    public int getAllGradle() {
        return exp + expToNextGrade;
    }

    public int getIdentification() {
        return identification;
    }
    /**
     * Never returns null; a null familyTag becomes an empty string.
     */
    public String getFamilyTag(){
        return familyTag==null? "" : familyTag;
    }

    /**
     * Returns the whole tag string, not a first part of it; null becomes empty.
     */
    public String getTagFirst() {
        return tag == null ? "" : tag;
    }

    /**
     * True only for exactly 1; 0, 2 or any other value counts as no password.
     */
    public boolean isNeedPwd(){
       return needPassword==1;
    }

    public void setNeedPassword(int needPassword){
        this.needPassword = needPassword;
    }

    /**
     * Builds a readable string from only part of the fields; later ones such as propDetails, heat,
     * lang and topic are not included.
     */
    @Override
    public String toString(){
        return "RoomBean{" +
                "title='" + title + '\'' +
                ", tag='" + tag + '\'' +
                ", onlineNumber=" + onlineNumber +
                ", roomMembers=" + roomMembers +
                ", cover='" + cover + '\'' +
                ", appId='" + appId + '\'' +
                ", roomId='" + roomId + '\'' +
                ", streamType=" + streamType +
                ", userId='" + userId + '\'' +
                ", token='" + token + '\'' +
                ", userName='" + userName + '\'' +
                ", needPassword=" + needPassword +
                ", roomMode=" + roomMode +
                ", exp=" + exp +
                ", grade=" + grade +
                ", expToNextGrade=" + expToNextGrade +
                ", curUserInRoomFlag=" + curUserInRoomFlag +
                ", curUserNickName='" + curUserNickName + '\'' +
                ", uid=" + uid +
                ", roomOfUid=" + roomOfUid +
                ", curUserId='" + curUserId + '\'' +
                ", curHeadImg='" + curHeadImg + '\'' +
                ", roomOfUserId='" + roomOfUserId + '\'' +
                ", announcement='" + announcement + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", nationalFlag='" + nationalFlag + '\'' +
                ", identification=" + identification +
                '}';
    }

    /**
     * One prop entry of a room, with its own toString listing all five fields.
     */
    public static class PropDetailsBean implements Serializable {

        public String propEffect;
        public int propId;
        public int propType;
        public String propUrl;
        public String propTitle;

        @Override
        public String toString(){
            return "PropDetailsBean{" +
                    "propEffect='" + propEffect + '\'' +
                    ", propId=" + propId +
                    ", propType=" + propType +
                    ", propUrl='" + propUrl + '\'' +
                    ", propTitle='" + propTitle + '\'' +
                    '}';
        }
    }
}
