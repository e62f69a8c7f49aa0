package com.telritix.service.room;

import java.io.Serializable;

/**
 * A received gift as the gift animation views show it (built from a gift message).
 */
public class GiftModel implements Serializable {
    public String giftId;
    public String giftPic;
    public int giftCuont;
    public String goodsType;
    public String goodsSpeUrl;
    public int effectDuration;
    public long totalTime;
    public String sendUserId;
    public String sendUserName;
    public String sendUserPic;
    public String dnickname;
    public int nobleLevel;
    public boolean showStaticEffects = true;
}
