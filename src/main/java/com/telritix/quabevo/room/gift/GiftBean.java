/*
 * Describes one gift or goods item as a Serializable bean whose public fields Gson fills, plus one
 * helper that classifies boss gifts.
 */
package com.telritix.quabevo.room.gift;

import com.google.gson.annotations.SerializedName;
import com.telritix.quabevo.room.room.data.PropDetailBean;

import java.io.Serializable;
import java.util.List;

public class GiftBean implements Serializable {

    /**
     * Gson fills id from either an "id" or a "giftId" key and writes it back out as "id"; url
     * works the same way with "giftImg".
     */
    @SerializedName(value = "id", alternate = "giftId")
    public String id;
    public int productId;
    public String userId;
    public String appId;
    public int version;
    public String gmtCreate;
    public String gmtModify;
    public int serial;
    public int status;
    public String operator;
    public String lang;
    public int superCategory;
    public int subCategory;
    public String subType;
    public String title;
    public int giftNum;
    @SerializedName(value = "url", alternate = "giftImg")
    public String url;
    public String previewUrl;
    public String price;
    public String explain;
    public String activityUrl;
    public Object music;
    public String effect;
    public String newEffect;
    public String extra;
    public int broadcast;
    public int charm;
    public int minLevel;
    public String drawDetail;
    public String goodsInfo;
    public List<PropDetailBean> details;
    public String goodsBgColor;

    public int effectDuration;
    public int effectSize;

    public String receiverReward;

    public int extendType;
    // where the gift is sent from; a bag gift is sent with entrance 0
    public Integer entrance;

    public String receiverScore;
    public int guardValue;
    public String receiverHeadImg;
    public String receiverNickName;

    /**
     * True only when extendType is 20; GiftPanel uses it to preselect the first such hot gift when
     * the receiver is a boss.
     */
    public boolean isBossGift(){
        return extendType == 20;
    }
}
