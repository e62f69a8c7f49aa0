/*
 * Serializable holder of gift value, image URL, count, expiry and sender balances.
 */
package com.telritix.quabevo.common.bean;

import java.io.Serializable;

public class GiftBean implements Serializable {

    public double giftValue;
    public String giftUrl;
    public int giftNum;
    public int expire;
    /**
     * Starts at -1 rather than zero when no value is set.
     */
    public int showMode = -1;
    public Integer senderGiftNum;
    public Integer senderDiamond;
    public Integer senderGold;
    public int giftType;
}
