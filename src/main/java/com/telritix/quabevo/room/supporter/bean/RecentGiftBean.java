/*
 * Serializable gift entry holding public string fields only, with gmtCreate kept as text rather
 * than a parsed time.
 */
package com.telritix.quabevo.room.supporter.bean;

import java.io.Serializable;

public class RecentGiftBean implements Serializable {

    public String giftUrl;
    public String appId;
    public String uid;
    public String headImg;
    public String nickName;
    public String userId;
    public String gmtCreate;

}
