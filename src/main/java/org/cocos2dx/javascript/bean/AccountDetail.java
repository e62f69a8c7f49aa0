/*
 * Holds an account's profile, level, balance and social-count values as a plain Serializable
 * record; every field is public and there is no logic, so a deserializer or caller fills it
 * directly.
 */
package org.cocos2dx.javascript.bean;

import java.io.Serializable;
import java.util.List;

public class AccountDetail implements Serializable {
    public int agentLimit;
    public int productId;
    public String countryCode;
    public int nobleLevel;
    public String appId;
    public int category;
    public long diamonds;
    public int age;
    public long gold;
    public int hitSongCount;
    public String nickname;
    public int anchorLevel;
    public long displayId;
    public int richLevel;
    public Object gmtModify;
    public int fans;
    public String userId;
    public int uid;
    public int follows;
    public int cashOutVigor;
    public int payStatus;
    public String headImg;
    public int vigor;
    public int userGrade;
    public int rideLevel;
    public int score;
    public int vipLevel;
    public int starLevel;
    public Object gmtCreate;
    public int sex;
    /**
     * Nothing here initializes this list, so it stays null until it is assigned.
     */
    public List<PropDetailBean> propDetails;
}
