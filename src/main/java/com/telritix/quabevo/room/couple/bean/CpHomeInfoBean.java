/*
 * Serializable model of a user's cp relation: the user's own identity, the partner's identity, the
 * ring, timing values and display strings, each read and written through a getter and setter pair.
 * loadRing is the only method with logic; it fills a CamdyImageView from either the effect value
 * or ringUrl. The id types differ: uid is an int while loverUid is a String, so comparing or
 * copying them needs a conversion.
 */
package com.telritix.quabevo.room.couple.bean;

import com.telritix.quabevo.common.gift.ImageLoader;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.common.widget.CamdyImageView;

import java.io.Serializable;

public class CpHomeInfoBean implements Serializable {

    private String  nickName;   // string:用户昵称
    private int     ringId;     // int:戒指id
    private String  userId;     // string:Cp用户app用户的Id
    private int     uid;        // int:app用户的uid
    private String  appId;      // string:app用户的Id
    private String  cpStartTime;    // string:cp开始时间
    private String  headImg;    // string:头像
    private String loverHeadImg;//cp头像
    private int cpStatus;  //cp状态关系

    /**
     * goodsBgColor's accessors sit here, above the field that is declared further down; they
     * behave like the other getter and setter pairs.
     */
    public String getGoodsBgColor() {
        return goodsBgColor;
    }

    public void setGoodsBgColor(String goodsBgColor) {
        this.goodsBgColor = goodsBgColor;
    }

    /**
     * Kept as a String, unlike the int uid of the user.
     */
    private String  loverUid;   // string:cp的uid
    private String loverNickName;  // string:cp的昵称
    private String  loverAppId; // string:cp的appId
    private String  loverUserId; // string:cp的userId
    /**
     * Used by loadRing only when effect is null.
     */
    private String  ringUrl;    // string:戒指Url
    /**
     * Stored as a long here, while DivorceBean carries a value of the same name as a String.
     */
    private long cpDurationTime; // long:cp关系存在时长
    /**
     * Decides which loader loadRing uses: any non-null value, including an empty string, takes
     * precedence over ringUrl.
     */
    private String effect;
    private String ringName; //戒指name
    /**
     * A long, with no unit or conversion applied by this class.
     */
    private long remainExpireTime;//剩余过期时间


    private String announcement; //公告

    /**
     * Kept as an unparsed String; nothing here checks its colour format.
     */
    private String goodsBgColor;  //弹框背景色


    /**
     * A separate String field, with no link in code to cpStartTime.
     */
    private String startTimeStr; //开始时间

    /**
     * Chooses one image source for the ring view. It passes effect to ImageLoader.loadWithCache
     * with Integer.MAX_VALUE as the third argument, or otherwise loads ringUrl through
     * ImageLoadUtils.
     */
    public void loadRing(CamdyImageView ring) {
        // Only null is tested, so an empty effect still goes to the cached loader and ringUrl is
        // ignored.
        if (effect != null) {
            ImageLoader.loadWithCache(effect, ring, Integer.MAX_VALUE);
        } else {
            // If ringUrl is also null, the null is passed straight to loadImage.
            ImageLoadUtils.loadImage(ring,ringUrl);
        }
    }
    /**
     * Exposes the raw effect value that loadRing branches on.
     */
    public String getEffect() {
        return effect;
    }

    public void setEffect(String effect) {
        this.effect = effect;
    }

    public String getRingName() {
        return ringName;
    }

    public void setRingName(String ringName) {
        this.ringName = ringName;
    }

    public long getCpDurationTime() {
        return cpDurationTime;
    }

    public void setCpDurationTime(long cpDurationTime) {
        this.cpDurationTime = cpDurationTime;
    }

    public String getStartTimeStr() {
        return startTimeStr;
    }

    public void setStartTimeStr(String startTimeStr) {
        this.startTimeStr = startTimeStr;
    }

    public long getRemainExpireTime() {
        return remainExpireTime;
    }

    public void setRemainExpireTime(long remainExpireTime) {
        this.remainExpireTime = remainExpireTime;
    }


    public String getLoverUid() {
        return loverUid;
    }

    public void setLoverUid(String loverUid) {
        this.loverUid = loverUid;
    }

    public String getLoverNickName() {
        return loverNickName;
    }

    public void setLoverNickName(String loverNickName) {
        this.loverNickName = loverNickName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getLoverAppId() {
        return loverAppId;
    }

    public void setLoverAppId(String loverAppId) {
        this.loverAppId = loverAppId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getRingId() {
        return ringId;
    }

    public void setRingId(int ringId) {
        this.ringId = ringId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLoverUserId() {
        return loverUserId;
    }

    public void setLoverUserId(String loverUserId) {
        this.loverUserId = loverUserId;
    }

    public String getRingUrl() {
        return ringUrl;
    }

    public void setRingUrl(String ringUrl) {
        this.ringUrl = ringUrl;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getCpStartTime() {
        return cpStartTime;
    }

    public void setCpStartTime(String cpStartTime) {
        this.cpStartTime = cpStartTime;
    }

    public String getLoverHeadImg() {
        return loverHeadImg;
    }

    public void setLoverHeadImg(String loverHeadImg) {
        this.loverHeadImg = loverHeadImg;
    }

    public int getCpStatus() {
        return cpStatus;
    }

    public void setCpStatus(int cpStatus) {
        this.cpStatus = cpStatus;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }
}
