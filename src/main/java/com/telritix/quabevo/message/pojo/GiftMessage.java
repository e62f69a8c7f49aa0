/*
 * Holds one in-room gift event as a mutable Serializable bean. It records who sent the gift, which
 * gift and how many, who receives it, reward totals, blind-box results and display flags. Most
 * data sits in private fields behind plain getters and setters that do no checks. Eleven values
 * (fromIM, times, nobleLevel, totalTime, bubbleNinePatch, everyoneList, totalBlindBoxNum,
 * showOnScreen, badges, showStaticEffects, extendType) are public and assigned directly.
 * isFloatScreenGift is the one derived answer, worked out from goodsSubType. toString lists most
 * fields but leaves out totalTime, bubbleNinePatch, showOnScreen, badges, showStaticEffects and
 * extendType.
 */
package com.telritix.quabevo.message.pojo;

import java.io.Serializable;
import java.util.List;

import waka.badge.call.impl.BadgeListBean;

public class GiftMessage implements Serializable {
    /**
     * Public, with no getter or setter; inside this class only toString reads it.
     */
    public boolean fromIM;

    private String roomId;              // 房间ID(String)
    private String senderAppId;         // 发送者AppId(String)
    private String senderUserId;        // 发送者UserId(String)
    private String senderNickName;      // 发送者昵称(String)
    private String senderHeadImg;       // 发送者头像(String)
    /**
     * Public like fromIM; as an int it reads 0 until something assigns it.
     */
    public int times;                   // 连送倍数
    private String age;                 // 发送者年龄，上下麦动画只传了礼物特效的时候才有该字段
    /**
     * Being an int, an absent sender gender reads as 0, which cannot be told apart from a 0 that
     * was actually sent.
     */
    private int genderFlag;             // 发送者性别，属于 0 或 1；上下麦动画只传了礼物特效的时候才有该字段
    private int identification;         // 身份；上下麦动画只传了礼物特效的时候才有该字段
    private String receiverUserId;      // 接收头像用户 用户ID；上下麦动画只传了礼物特效的时候才有该字段

    private String goodsId;             // 礼物 ID(String)
    private int goodsNum;               // 数量(int)
    private String goodsImgUrl;         // 礼物图片 url(String)
    private String goodsSpeUrl;         // 特效资源url(String)
    /**
     * Kept as text, so an unset value is null rather than 0, and the getter returns it without any
     * conversion.
     */
    private String goodsType;           // 礼物类型，0 为普通礼物, 1 为组合礼物(String)
    /**
     * isFloatScreenGift reads this value with a substring test, not an exact match.
     */
    private String goodsSubType;        // 礼物子模块 1 飘屏礼物 2 直播间特效礼物(String)

    /**
     * Declared ahead of its field; there is no setter, so writers assign the public nobleLevel
     * directly.
     */
    public int getNobleLevel() {
        return nobleLevel;
    }

    /**
     * The int default 0 is the same as the ordinary-user level, so a message that never sets it
     * reads as coming from an ordinary user.
     */
    public int nobleLevel; // 贵族等级，从0开始计算，0表示普通用户

    private String sendType;            // 用来区分礼物赠送的方式，0表示全麦，1表示指定麦位赠送，2表示点对点赠送(String)
    private String receiverNickName;    // 接收者昵称(String)

    public String getTotalRebate() {
        return totalRebate;
    }

    public void setTotalRebate(String totalRebate) {
        this.totalRebate = totalRebate;
    }

    private String totalRebate;
    private String totalReward;         // 总的奖励(String)
    private String totalScore;          // 积分(String)
    private String sendGiftSerialNum;   // 礼物流水号(String)
    /**
     * The note allows an empty value, but an int cannot be null, so an absent value reads as 0.
     */
    public int totalTime;               // 直播间设定的礼物连击展示时间（可能会为空）
    public String bubbleNinePatch;      // 新版气泡的素材
    /**
     * Also an int, so it reads 0 when not supplied.
     */
    private int effectDuration;         // 礼物特效持续时间，单位为秒，以下两个字段是礼物特效 -- 上下麦特效时才有的
    /**
     * getUserOfMicList and getReceiverNameList hand back the stored list itself, so a caller who
     * edits it changes this message; both stay null until set.
     */
    private List<String> userOfMicList; // 上麦所有人用户ID
    private List<String> receiverNameList;  // 接收者昵称，上下麦动画只传了礼物特效的时候才有该字段
    private String starResource;        // 资源
    private int userMark;               // 房管标志 1是房主 2是房管（普管） 4是厅管
    private int msgType;                // 用来判读是不是发的js上麦装备
    private String cname;               // 礼物频道名(String)
    private int needPassword;           // 0全屏 1和贵族接口一致, 2好友
    /**
     * Elements are the inner BlindBoxGiftNumBO type declared below; the list is null until
     * assigned.
     */
    public List<BlindBoxGiftNumBO> everyoneList; //所有人抽取的总数里边的list里有headImg、userName、giftInfo
    public String totalBlindBoxNum; //自己抽取的总数
    public boolean showOnScreen;        // the gift gets a line in the room chat
    public List<BadgeListBean> badges;  // the sender's worn badges
    /**
     * The only field given an initial value; every other field starts at its type's default
     * (false, 0 or null).
     */
    public boolean showStaticEffects = true;
    public int extendType;




    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    /**
     * Returns false when goodsSubType is null; otherwise returns true whenever the text contains
     * the character 1 anywhere.
     */
    public boolean isFloatScreenGift() {
        if (goodsSubType == null) {
            return false;
        } else {
            // Substring test, not equality: "1" gives true and "2" gives false, but "12" or "10"
            // also give true.
            return goodsSubType.contains("1");
        }
    }

    public String getGoodsSubType() {
        return goodsSubType;
    }

    public void setGoodsSubType(String goodsSubType) {
        this.goodsSubType = goodsSubType;
    }

    public List<String> getReceiverNameList() {
        return receiverNameList;
    }

    public void setReceiverNameList(List<String> receiverNameList) {
        this.receiverNameList = receiverNameList;
    }


    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }
    public String getStarResource() {
        return starResource;
    }

    public void setStarResource(String starResource) {
        this.starResource = starResource;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getSenderAppId() {
        return senderAppId;
    }

    public void setSenderAppId(String senderAppId) {
        this.senderAppId = senderAppId;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public void setSenderUserId(String senderUserId) {
        this.senderUserId = senderUserId;
    }

    public String getSenderNickName() {
        return senderNickName;
    }

    public void setSenderNickName(String senderNickName) {
        this.senderNickName = senderNickName;
    }

    public String getSenderHeadImg() {
        return senderHeadImg;
    }

    public void setSenderHeadImg(String senderHeadImg) {
        this.senderHeadImg = senderHeadImg;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public int getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(int goodsNum) {
        this.goodsNum = goodsNum;
    }

    public String getGoodsImgUrl() {
        return goodsImgUrl;
    }

    public void setGoodsImgUrl(String goodsImgUrl) {
        this.goodsImgUrl = goodsImgUrl;
    }

    public String getGoodsSpeUrl() {
        return goodsSpeUrl;
    }

    public void setGoodsSpeUrl(String goodsSpeUrl) {
        this.goodsSpeUrl = goodsSpeUrl;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public String getSendType() {
        return sendType;
    }

    public void setSendType(String sendType) {
        this.sendType = sendType;
    }

    public String getReceiverNickName() {
        return receiverNickName;
    }

    public void setReceiverNickName(String receiverNickName) {
        this.receiverNickName = receiverNickName;
    }

    public String getTotalReward() {
        return totalReward;
    }

    public void setTotalReward(String totalReward) {
        this.totalReward = totalReward;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }

    public String getSendGiftSerialNum() {
        return sendGiftSerialNum;
    }

    public void setSendGiftSerialNum(String sendGiftSerialNum) {
        this.sendGiftSerialNum = sendGiftSerialNum;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public int getGenderFlag() {
        return genderFlag;
    }

    public void setGenderFlag(int genderFlag) {
        this.genderFlag = genderFlag;
    }

    public int getIdentification() {
        return identification;
    }

    public void setIdentification(int identification) {
        this.identification = identification;
    }

    public String getReceiverUserId() {
        return receiverUserId;
    }

    public void setReceiverUserId(String receiverUserId) {
        this.receiverUserId = receiverUserId;
    }

    public int getEffectDuration() {
        return effectDuration;
    }

    public void setEffectDuration(int effectDuration) {
        this.effectDuration = effectDuration;
    }

    public List<String> getUserOfMicList() {
        return userOfMicList;
    }

    public void setUserOfMicList(List<String> userOfMicList) {
        this.userOfMicList = userOfMicList;
    }

    /**
     * Lists print through their own toString; everyoneList elements print in Object's default
     * class-and-hash form because BlindBoxGiftNumBO overrides no toString.
     */
    @Override
    public String toString() {
        return "GiftMessage{" +
                "roomId='" + roomId + '\'' +
                ", senderAppId='" + senderAppId + '\'' +
                ", senderUserId='" + senderUserId + '\'' +
                ", senderNickName='" + senderNickName + '\'' +
                ", senderHeadImg='" + senderHeadImg + '\'' +
                ", times=" + times +
                ", age='" + age + '\'' +
                ", genderFlag=" + genderFlag +
                ", identification=" + identification +
                ", receiverUserId='" + receiverUserId + '\'' +
                ", goodsId='" + goodsId + '\'' +
                ", goodsNum=" + goodsNum +
                ", goodsImgUrl='" + goodsImgUrl + '\'' +
                ", goodsSpeUrl='" + goodsSpeUrl + '\'' +
                ", goodsType='" + goodsType + '\'' +
                ", goodsSubType='" + goodsSubType + '\'' +
                ", sendType='" + sendType + '\'' +
                ", receiverNickName='" + receiverNickName + '\'' +
                ", totalRebate='" + totalRebate + '\'' +
                ", totalReward='" + totalReward + '\'' +
                ", totalScore='" + totalScore + '\'' +
                ", sendGiftSerialNum='" + sendGiftSerialNum + '\'' +
                ", effectDuration=" + effectDuration +
                ", userOfMicList=" + userOfMicList +
                ", receiverNameList=" + receiverNameList +
                ", starResource='" + starResource + '\'' +
                ", userMark=" + userMark +
                ", msgType=" + msgType +
                ", cname='" + cname + '\'' +
                ", needPassword=" + needPassword +
                ", fromIM=" + fromIM +
                ", totalBlindBoxNum='" + totalBlindBoxNum + '\'' +
                ", everyoneList=" + everyoneList +
                ", nobleLevel=" + nobleLevel +
                '}';
    }

    public int getUserMark() {
        return userMark;
    }

    public void setUserMark(int userMark) {
        this.userMark = userMark;
    }

    public int getNeedPassword() {
        return needPassword;
    }

    public void setNeedPassword(int needPassword) {
        this.needPassword = needPassword;
    }

    /**
     * Declared as a non-static inner class, so each instance keeps a hidden reference to a
     * GiftMessage and can only be built through one. Java serialization of an element therefore
     * carries that enclosing message too.
     */
    public class BlindBoxGiftNumBO implements Serializable{
        /**
         * Three public strings with no accessors, null until assigned.
         */
        public String headImg,userName,giftInfo;
    }
}
