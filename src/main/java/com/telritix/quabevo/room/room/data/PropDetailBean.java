/*
 * Serializable prop or gift entry with display, expiry, price, count and type fields. Gson accepts
 * id as an alternate key for propId. Entries can produce a GiftBean carrying their gift extend and
 * sub types, and they sort from highest to lowest price.
 */
package com.telritix.quabevo.room.room.data;

import com.google.gson.annotations.SerializedName;
import com.telritix.quabevo.room.gift.GiftBean;

import java.io.Serializable;
import java.math.BigDecimal;

public class PropDetailBean implements Serializable, Comparable<PropDetailBean> {

    public String expireStamp;
    public String expireTime;
    public String goodsBgColor;
    public int status;
    public String propEffect;
    public String propTitle;
    public int checked;
    public int num;
    public int originNum;
    public double price;
    public int propType;
    public boolean isSelected;

    public int defaultShow;
    @SerializedName(alternate = "id", value = "propId")
    public String propId;
    public String propUrl;
    public String propNinePatch;
    public int category;
    public String giftSubType;
    public int giftExtendType;
    public int charm;

    /**
     * Separate from giftExtendType. isBossGift and getGiftBean read only giftExtendType.
     */
    public int extendType;

    /**
     * A gift counts as a boss gift only when giftExtendType is 20.
     */
    public boolean isBossGift(){
        return giftExtendType == 20;
    }

    /**
     * Builds a new GiftBean on each call and sets only its extendType and subType.
     */
    public GiftBean getGiftBean() {
        GiftBean giftBean = new GiftBean();
        giftBean.extendType = giftExtendType;
        giftBean.subType = giftSubType;
        return giftBean;
    }

    @Override
    public int compareTo(PropDetailBean o) {
        // Compares the other price against this one, so the order is descending: 9.9 sorts before
        // 5.0. Going through Double.toString makes 0.1 compare as 0.1 rather than its longer
        // binary expansion.
        return new BigDecimal(Double.toString(o.price)).compareTo(new BigDecimal(Double.toString(price)));
    }
}
