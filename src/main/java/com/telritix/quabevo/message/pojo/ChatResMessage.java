/*
 * Serializable chat message model that carries the sender's profile, text, message type and gift
 * or game extras, plus the integer type codes compared against msgType. An instance starts empty
 * or with an asy value and is filled through setters, or through setSelfUserInfo, which copies the
 * signed-in user's session profile into the sender fields. Some getters derive their result:
 * getActionDrawableId and getContentColor substitute defaults, and getStarResource prefers an icon
 * from the level settings over the stored value. isEmoji and isSystem classify a message from
 * extendType and msgType.
 */
package com.telritix.quabevo.message.pojo;

import android.text.TextUtils;

import com.dynamicload.framework.context.AppContextHolder;
import com.google.gson.annotations.Expose;
import com.telritix.quabevo.common.user.UserInfoBean;
import com.telritix.quabevo.common.user.UserLevelBean;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.util.UserDeviceUtils;
import com.telritix.quabevo.message.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import waka.badge.call.impl.BadgeListBean;

public class ChatResMessage implements Serializable {

    /**
     * A new instance's msgType is 0, which equals MSY_DEFAULT, until setMsgType changes it.
     */
    public static final int MSY_TYPE_USER = 1;
    public static final int MSY_TYPE_SYSTEM = -1;
    public static final int MSY_TYPE_ANNOUNCEMENT = 0x0906;

    public static final int MSY_TYPE_GIFT = 0x0002;
    public static final int MSY_GUIDE_FLOW = 0X0903;//送礼新手引导流程
    public static final int MSY_GUIDE_SEND_GIFT = 0X0904;//送礼新手引导发送请求
    public static final int MSY_LUCKY_COINS = 0x0C1E;//幸运币摇奖

    /**
     * The codes mix hex and decimal literals: MSY_TYPE_SMILE 0x09C4 is 2500 and
     * MSY_TYPE_SMILE_MICRO 0x0A28 is 2600, while the wheel and system codes are written as 8000,
     * 7000, 8001 and 9000.
     */
    public static final int MSY_TYPE_SMILE = 0x09C4;
    public static final int MSY_TYPE_SMILE_GAME_1 = 0x09CE;
    /**
     * isEmoji returns true for this msgType whatever extendType holds.
     */
    public static final int MSY_TYPE_SMILE_MICRO = 0x0A28;
    public static final int MSY_TYPE_GIFT_BOX = 0x0966;

    public static final int MSY_TYPE_PIC = 0x09FB;

    public static final int MSY_BOX_GIFT_GET = 0xC21;
    public static final int MSY_SYSTEM_APPLY = 0xC24;



    public static final int MSY_DEFAULT = 0;



    //大转盘
    public static final int MSY_START_WHEEL = 8000;
    public static final int MSY_END_WHEEL = 7000;
    public static final int MSY_START_COINS = 8001;


    public static final int MSY_SYSTEM_MSG = 9000;

    public static final int MSY_UNKNOW = 99999;


    /**
     * Public mutable list of 15 type codes, filled once by the static block below in insertion
     * order; MSY_TYPE_GIFT_BOX, MSY_TYPE_PIC, MSY_SYSTEM_APPLY, MSY_SYSTEM_MSG and MSY_UNKNOW are
     * not added. Because it is static, any add or remove changes it for every user of the class.
     */
    public static final ArrayList<Integer> ss = new ArrayList<>();

    static {
        ss.add(MSY_DEFAULT);
        ss.add(MSY_TYPE_USER);
        ss.add(MSY_TYPE_SYSTEM);
        ss.add(MSY_TYPE_ANNOUNCEMENT);

        ss.add(MSY_TYPE_GIFT);
        ss.add(MSY_TYPE_SMILE);
        ss.add(MSY_TYPE_SMILE_GAME_1);
        ss.add(MSY_TYPE_SMILE_MICRO);

        ss.add(MSY_GUIDE_SEND_GIFT);
        ss.add(MSY_GUIDE_FLOW);

        ss.add(MSY_LUCKY_COINS);

        ss.add(MSY_START_WHEEL);
        ss.add(MSY_END_WHEEL);
        ss.add(MSY_START_COINS);
        ss.add(MSY_BOX_GIFT_GET);
    }


    /**
     * A fixed value keeps Java serialization compatible when fields are added; changing it makes
     * data serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = 6487782590990467179L;
    private int gameSubCategory;
    @Expose
    private int userGrade = -1;
    @Expose
    private String result;
    @Expose
    private int userMark;
    @Expose
    private int actionType = 0;
    @Expose
    private int tipsType = 0;
    @Expose
    private int actionDrawableId = -1;
    @Expose
    private String actionContent;
    @Expose
    private String contentColor;
    @Expose
    private String bubbleNinePatch;
    /**
     * Gson reads and writes this under the key isClean, while the accessors are isClean() and
     * setClean().
     */
    @Expose
    private boolean isClean;
    @Expose
    private String tipsContent;
    @Expose
    private String sendType;
    @Expose
    private String receiverNickName;
    @Expose
    private int goodsNum;
    @Expose
    private String goodsImgUrl;
    @Expose
    private String totalReward;
    @Expose
    private String totalRebate;
    @Expose
    private String totalScore;
    @Expose
    private String sendGiftSerialNum;
    @Expose
    public ExtendExtra extendExtra;
    @Expose
    private String effect;
    @Expose
    private int extendType;
    @Expose
    String msgId;
    @Expose
    private String nickName;
    @Expose
    private String totalBlindBoxNum;
    @Expose
    private String starResource;
    @Expose
    public List<GiftMessage.BlindBoxGiftNumBO> everyoneList;
    public List<BadgeListBean> badges;
    @Expose
    private int nobleLevel;

    public int getUserGrade() {
        return userGrade;
    }

    public void setUserGrade(int userGrade) {
        this.userGrade = userGrade;
    }

    /**
     * Returns the stored id unless it is -1, the initial value, and otherwise falls back to the
     * shape_12r_25d4d0 drawable; an explicit setActionDrawableId(-1) also gives the fallback.
     */
    public int getActionDrawableId() {
        if (actionDrawableId != -1) {
            return actionDrawableId;
        }
        return R.drawable.shape_12r_25d4d0;
    }

    public void setActionDrawableId(int actionDrawableId) {
        this.actionDrawableId = actionDrawableId;
    }

    /**
     * A null or empty color falls back to "#FFFFFF"; any other string is returned as given, with
     * no check of its format.
     */
    public String getContentColor() {
        if (!TextUtils.isEmpty(contentColor)) {
            return contentColor;
        }
        return "#FFFFFF";
    }

    public int getGameSubCategory() {
        return gameSubCategory;
    }

    public void setGameSubCategory(int gameSubCategory) {
        this.gameSubCategory = gameSubCategory;
    }

    public void setContentColor(String contentColor) {
        this.contentColor = contentColor;
    }

    public int getTipsType() {
        return tipsType;
    }

    public void setTipsType(int tipsType) {
        this.tipsType = tipsType;
    }

    public String getTipsContent() {
        return tipsContent;
    }

    public void setTipsContent(String tipsContent) {
        this.tipsContent = tipsContent;
    }

    public boolean isClean() {
        return isClean;
    }

    public void setClean(boolean clean) {
        isClean = clean;
    }

    /**
     * These accessors are named for a URL but read and write bubbleNinePatch, and JSON uses that
     * field name, not the accessor names.
     */
    public String getBubbleUrl() {
        return bubbleNinePatch;
    }

    public void setBubbleUrl(String bubbleNinePatch) {
        this.bubbleNinePatch = bubbleNinePatch;
    }

    public String getActionContent() {
        return actionContent;
    }

    public void setActionContent(String actionContent) {
        this.actionContent = actionContent;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    /**
     * 接收者ID
     */
    @Expose
    int uid;

    @Expose
    int identification; // 1. CP身份 2.礼物身份

    /**
     * 发送者ID
     */
    @Expose
    String userId;

    @Expose
    public int contentType;
    /**
     * 文本内容 如果有的话
     */
    @Expose
    String content;
    /**
     * 消息类型
     */
    @Expose
    int msgType;
    @Expose
    String avater;
    public int asy;

    @Expose
    String userName;

    @Expose
    String age;
    @Expose
    List<QPeople> otherPeople;
    @Expose
    String roomId;
    @Expose
    int genderFlag;//1 女  2  男

    /**
     * Every other field keeps its initializer, the same as with the no-argument constructor.
     */
    public ChatResMessage(int asy) {
        this.asy = asy;
    }

    /**
     * Gson uses a no-argument constructor when one exists, so initializers such as userGrade = -1
     * and actionDrawableId = -1 still apply to keys missing from the JSON.
     */
    public ChatResMessage() {

    }

    /** Fills the sender's fields with the signed-in user, as a message this user sends carries them. */
    public void setSelfUserInfo() {
        // Requires a registered user in the session: the loaded bean and its userInfo are used
        // without null checks.
        UserInfoBean self = UserSession.loadRegisterBean(AppContextHolder.getContext()).userInfo;
        setUserId(self.userId);
        setUserName(self.nickname);
        // The same nickname fills both userName and nickName, so either getter returns it.
        setNickName(self.nickname);
        setAvater(self.headImg);
        // The age is stored as its String.valueOf text, for example 25 becomes "25".
        setAge(String.valueOf(self.getAge()));
        setGenderFlag(self.sex);
        // uid takes the numeric id, while userId above takes the string userId.
        setUid(self.id);
        setUserGrade(self.userGrade);
        setNobleLevel(self.nobleLevel);
        // The session value is stored, but getStarResource returns a level-setting icon instead
        // whenever one matches the userGrade set just above.
        setStarResource(self.starResource);
    }


    /**
     * Omits gameSubCategory, actionType, tipsType, actionDrawableId, actionContent, contentColor,
     * bubbleNinePatch, isClean, tipsContent, totalRebate, totalBlindBoxNum, everyoneList and
     * badges. It prints the raw starResource field rather than getStarResource, and it prints
     * extendExtra in Object's default form because ExtendExtra has no toString.
     */
    @Override
    public String toString() {
        return "ChatResMessage{" +
                "asy=" + asy +
                ", msgType=" + msgType +
                ", contentType=" + contentType +
                ", msgId='" + msgId + '\'' +
                ", content='" + content + '\'' +
                ", userId='" + userId + '\'' +
                ", avater='" + avater + '\'' +
                ", userName='" + userName + '\'' +
                ", roomId='" + roomId + '\'' +
                ", age='" + age + '\'' +
                ", otherPeople=" + otherPeople +
                ", genderFlag=" + genderFlag +
                ", uid=" + uid +
                ", identification=" + identification +
                ", sendType='" + sendType + '\'' +
                ", receiverNickName='" + receiverNickName + '\'' +
                ", goodsNum=" + goodsNum +
                ", goodsImgUrl='" + goodsImgUrl + '\'' +
                ", totalReward='" + totalReward + '\'' +
                ", totalScore='" + totalScore + '\'' +
                ", sendGiftSerialNum='" + sendGiftSerialNum + '\'' +
                ", extendExtra=" + extendExtra +
                ", effect='" + effect + '\'' +
                ", extendType=" + extendType +
                ", nickName='" + nickName + '\'' +
                ", starResource='" + starResource + '\'' +
                ", userGrade=" + userGrade +
                ", result='" + result + '\'' +
                ", userMark=" + userMark +
                ", nobleLevel=" + nobleLevel +
                '}';
    }

    /**
     * True when extendType is 4, 5, 6 or 10, or when msgType is MSY_TYPE_SMILE_MICRO; for example
     * extendType 5 gives true, and extendType 7 with msgType MSY_TYPE_USER gives false.
     */
    public boolean isEmoji() {
        return extendType == 4 || extendType == 5 || extendType == 6 || extendType == 10 || msgType == MSY_TYPE_SMILE_MICRO;
    }

    public String getTotalBlindBoxNum() {
        return totalBlindBoxNum;
    }

    public void setTotalBlindBoxNum(String totalBlindBoxNum) {
        this.totalBlindBoxNum = totalBlindBoxNum;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public int getNobleLevel() {
        return nobleLevel;
    }

    public void setNobleLevel(int nobleLevel) {
        this.nobleLevel = nobleLevel;
    }

    /**
     * Reads the settings from UserDeviceUtils.getUserLevel() and returns the icon of the first
     * entry whose grade equals userGrade; with settings for grades 1, 2 and 3 and userGrade 2, it
     * returns grade 2's icon. The stored starResource is returned only when there are no level
     * data, no settings list, or no matching grade.
     */
    public String getStarResource() {

        UserLevelBean userLevel = UserDeviceUtils.getUserLevel();
        if (userLevel != null) {
            List<UserLevelBean.LevelBean> levelBeans = userLevel.settings;
            if (levelBeans != null) {
                for (int i = 0; i < levelBeans.size(); i++) {
                    UserLevelBean.LevelBean levelBean = levelBeans.get(i);
                    // The first match wins, so a later entry with the same grade is never read.
                    if (levelBean.grade == userGrade) {
                        return levelBean.icon;
                    }
                }

            }
        }
        return starResource;

    }

    public void setStarResource(String starResource) {
        this.starResource = starResource;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAvater() {
        return avater;
    }

    public void setAvater(String avater) {
        this.avater = avater;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public List<QPeople> getOtherPeople() {
        return otherPeople;
    }

    public void setOtherPeople(List<QPeople> otherPeople) {
        this.otherPeople = otherPeople;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    /**
     * Only msgType -1 counts; MSY_SYSTEM_MSG (9000) and MSY_SYSTEM_APPLY both return false.
     */
    public boolean isSystem() {
        return msgType == MSY_TYPE_SYSTEM;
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

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getIdentification() {
        return identification;
    }

    public void setIdentification(int identification) {
        this.identification = identification;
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

    public String getTotalRebate() {
        return totalRebate;
    }

    public void setTotalRebate(String totalRebate) {
        this.totalRebate = totalRebate;
    }

    public String getSendGiftSerialNum() {
        return sendGiftSerialNum;
    }

    public void setSendGiftSerialNum(String sendGiftSerialNum) {
        this.sendGiftSerialNum = sendGiftSerialNum;
    }

    public String getEffect() {
        return effect;
    }

    public void setEffect(String effect) {
        this.effect = effect;
    }

    public int getExtendType() {
        return extendType;
    }

    /**
     * Takes an Integer but stores an int, so passing null throws NullPointerException when it is
     * unboxed.
     */
    public void setExtendType(Integer extendType) {
        this.extendType = extendType;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public int getUserMark() {
        return userMark;
    }

    public void setUserMark(int userMark) {
        this.userMark = userMark;
    }

    /**
     * Gson-exposed media size; both values stay 0 when absent from the JSON.
     */
    public static class ExtendExtra implements Serializable {
        @Expose
        public int height;
        @Expose
        public int width;
    }

    /**
     * Serializable profile of another participant in otherPeople, with its own serialVersionUID;
     * its avatar field is avatarUrl, while the outer class names the sender's avatar avater.
     */
    public static class QPeople implements Serializable {

        private static final long serialVersionUID = 6979641117229418791L;
        @Expose
        String userId;


        @Expose
        String userName;

        @Expose
        String age;
        @Expose
        String avatarUrl;
        @Expose
        int genderFlag;
        @Expose
        int uid;
        @Expose
        int identification;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public int getGenderFlag() {
            return genderFlag;
        }

        public void setGenderFlag(int genderFlag) {
            this.genderFlag = genderFlag;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public int getIdentification() {
            return identification;
        }

        public void setIdentification(int identification) {
            this.identification = identification;
        }

        @Override
        public String toString() {
            return "QPeople{" +
                    "userId='" + userId + '\'' +
                    ", userName='" + userName + '\'' +
                    ", age='" + age + '\'' +
                    ", avatarUrl='" + avatarUrl + '\'' +
                    ", genderFlag=" + genderFlag +
                    ", uid=" + uid +
                    ", identification=" + identification +
                    '}';
        }
    }
}
