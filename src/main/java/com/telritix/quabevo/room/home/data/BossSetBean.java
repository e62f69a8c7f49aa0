package com.telritix.quabevo.room.home.data;

import java.io.Serializable;

/**
 * The new-user boss gift read from the activity's extra JSON: the gift, its count and value, and
 * the text shown under it.
 */
public class BossSetBean implements Serializable {
    public String giftUrl;
    public String giftName;
    public int giftNum;
    public int giftPrice;
    public String text;
}
