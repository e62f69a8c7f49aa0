/*
 * Serializable data for one gift row: type, image URLs, count, value and expiry.
 */
package com.quabevo.activitylib.recharge;

import java.io.Serializable;

public class GiftBean implements Serializable {
    public int giftType;
    public String giftUrl;
    public String valueUnitUrl;
    public int giftNum;
    public double giftValue;
    public int expire;
}
