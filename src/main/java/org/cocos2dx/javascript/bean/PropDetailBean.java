package org.cocos2dx.javascript.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A prop item. category starts at -1 instead of 0.
 */
public class PropDetailBean implements Serializable, Comparable<PropDetailBean> {
    public String expireTime;
    public String propTitle;
    /**
     * Filled from either a "propId" or an "id" key.
     */
    @SerializedName(value = "propId", alternate = {"id"})
    public String propId;
    public String propUrl;
    public double price;
    public int num;
    public int category = -1;
    public int checked;
    public int propType;
    public boolean isSelected;
    public String expireStamp;
    public String goodsBgColor;
    public int status;
    public String propEffect;
    public int charm;//魅力值
    public int defaultShow;//是否作为默认展示道具 1默认展示，0非默认展示

    /**
     * Orders by price, highest first. Example: this 2.5, other 4.0 gives a positive result, so this
     * sorts after. Price must be finite, because BigDecimal rejects "NaN" and "Infinity".
     */
    @Override
    public int compareTo(PropDetailBean o) {
        BigDecimal b1 = new BigDecimal(Double.toString(o.price));
        BigDecimal b2 = new BigDecimal(Double.toString(this.price));
        return b1.compareTo(b2);
    }

}
