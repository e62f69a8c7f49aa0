/*
 * Serializable public-field record of a gift's count, type, value, image URL and expiry. The
 * sender counts and balances are boxed, so they stay null when absent.
 */
package com.telritix.quabevo.common.bean;

import java.io.Serializable;

public class SendGiftResultBean implements Serializable {

    public int giftNum;
    public int giftType;
    public int showMode = -1;
    public String giftUrl;
    public double giftValue;
    public int expire;////礼物过期时间

    public Integer senderGiftNum;//送礼用户背包剩余数量
    public Integer senderGold;
    public Integer senderDiamond;
}
