package app.renvafen.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;

public class PropDetailBean implements Serializable, Comparable<PropDetailBean>{
    /**
     * Accepts either a propId or an id key from JSON; if both appear, Gson keeps the last one
     * read.
     */
    @SerializedName(value = "propId", alternate = {"id"})
    public String propId;
    public String propTitle;
    public String propUrl;
    public int propType;

    public String expireTime;
    public String expireStamp;
    public int defaultShow;
    public int category;
    public int num;
    public int originNum;
    public String propEffect;
    public String propNinePatch;
    public int status;
    public double price;
    public int checked;

    public String goodsBgColor;
    public int charm;
    public boolean isSelected;

    // Orders by price, highest first
    @Override
    public int compareTo(PropDetailBean o) {
        // Double.toString keeps BigDecimal at 9.99 rather than the binary expansion. The
        // two values are compared directly, so 9.99 orders ahead of 9.5.
        BigDecimal a1 = new BigDecimal(Double.toString(o.price));
        BigDecimal a2 = new BigDecimal(Double.toString(this.price));
        return a1.compareTo(a2);
    }
}
