/*
 * Describes one chip option shown in the gift chooser: its id, price, type, count, image URL and
 * coins, plus a selection flag. GiftChooseDialog builds a list of these from JSON and flips the
 * flag so that the tapped chip is the one marked checked. The class is Serializable, so all of its
 * fields are serializable.
 */
package com.quabevo.activitylib.luckybox.bean;

import java.io.Serializable;

public class GiftChooseBean implements Serializable {
    private long chipId;
    private long chipPrice;
    private int chipType;
    private int chipNum;
    private String chipUrl;
    private long coins;
    /**
     * UI selection state rather than chip data: parseChips sets it on the first chip, and the
     * dialog's selection handler then moves it to the tapped position.
     */
    private boolean isCheck;

    public long getChipPrice() {
        return chipPrice;
    }

    public void setChipPrice(long chipPrice) {
        this.chipPrice = chipPrice;
    }

    public int getChipType() {
        return chipType;
    }

    public void setChipType(int chipType) {
        this.chipType = chipType;
    }

    public long getChipId() {
        return chipId;
    }

    public void setChipId(long chipId) {
        this.chipId = chipId;
    }

    public int getChipNum() {
        return chipNum;
    }

    public void setChipNum(int chipNum) {
        this.chipNum = chipNum;
    }

    public String getChipUrl() {
        return chipUrl;
    }

    public void setChipUrl(String chipUrl) {
        this.chipUrl = chipUrl;
    }

    public long getCoins() {
        return coins;
    }

    public void setCoins(long coins) {
        this.coins = coins;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
