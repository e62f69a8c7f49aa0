/*
 * Serializable supporter entry with public fields; the only constructor sets nickName, leaving the
 * other strings null and guardScore 0.
 */
package com.telritix.quabevo.room.supporter.bean;

import java.io.Serializable;

public class SupporterBean implements Serializable {

    public String userId;
    public String headImg;
    public String nickName;
    public int guardScore;
    public String appId;
    public String uid;

    public SupporterBean(String name) {
        nickName = name;
    }
}
