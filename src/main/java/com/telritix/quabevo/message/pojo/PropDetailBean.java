/*
 * Describes one prop as a serializable bean read through Gson: type, id, title, URL, effect, two
 * expiry strings, status, default-show and checked codes, price and charm. Accessors read and
 * write single fields directly with no checks.
 */
package com.telritix.quabevo.message.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PropDetailBean implements Serializable {
    private int propType;
    /**
     * Gson fills propId from a JSON key named either propId or id, but writes it back only under
     * propId, so both payload shapes map onto this one field.
     */
    @SerializedName(value = "propId", alternate = {"id"})
    private String propId;
    private String propTitle;
    private String propUrl;
    private String propEffect;
    /**
     * expireTime and expireStamp are both kept as strings; nothing here parses them or keeps them
     * in step.
     */
    private String expireTime;
    private String expireStamp;
    private int status;
    /**
     * defaultShow and checked are int codes, not booleans, and any value the payload sends is
     * stored as is.
     */
    private int defaultShow;
    private int checked;
    /**
     * price is a double, so fractional amounts are held in binary floating point and may not add
     * up exactly.
     */
    private double price;
    private int charm;

    public int getPropType() {
        return propType;
    }

    public void setPropType(int propType) {
        this.propType = propType;
    }

    public String getPropId() {
        return propId;
    }

    public void setPropId(String propId) {
        this.propId = propId;
    }

    public String getPropTitle() {
        return propTitle;
    }

    public void setPropTitle(String propTitle) {
        this.propTitle = propTitle;
    }

    public String getPropUrl() {
        return propUrl;
    }

    public void setPropUrl(String propUrl) {
        this.propUrl = propUrl;
    }

    public String getPropEffect() {
        return propEffect;
    }

    public void setPropEffect(String propEffect) {
        this.propEffect = propEffect;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public String getExpireStamp() {
        return expireStamp;
    }

    public void setExpireStamp(String expireStamp) {
        this.expireStamp = expireStamp;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getDefaultShow() {
        return defaultShow;
    }

    public void setDefaultShow(int defaultShow) {
        this.defaultShow = defaultShow;
    }

    public int getChecked() {
        return checked;
    }

    public void setChecked(int checked) {
        this.checked = checked;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getCharm() {
        return charm;
    }

    public void setCharm(int charm) {
        this.charm = charm;
    }
}
