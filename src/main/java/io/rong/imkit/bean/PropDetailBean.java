package io.rong.imkit.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;

public class PropDetailBean implements Serializable, Comparable<PropDetailBean> {
    public String propUrl;
    public String propEffect;
    public String propNinePatch;
    public double price;
    public String propTitle;
    public int propType;
    /**
     * Gson fills this field from either the "propId" key or the "id" key.
     */
    @SerializedName(value = "propId", alternate = {"id"})
    public String propId;
    public int status;
    public String expireTime;

    public int checked;//1选中,默认是没有选中的
    public int category;
    public int charm;
    public boolean isSelected;
    public int defaultShow;
    public String goodsBgColor;
    public String expireStamp;
    public int num;
    public int originNum;

    @Override
    public int compareTo(PropDetailBean propDetailBean) {
        // Going through Double.toString keeps the printed decimal, so 0.1 stays 0.1 rather than
        // its binary expansion.
        BigDecimal otherPrice = new BigDecimal(Double.toString(propDetailBean.price));
        BigDecimal ownPrice = new BigDecimal(Double.toString(price));
        BigDecimal difference = otherPrice.subtract(ownPrice);
        // The result is the sign of the other price minus this one, giving descending order by
        // price. For example, own 5.0 and other 9.5 gives 1. Any nonzero gap keeps its sign.
        return difference.signum();
    }
}
