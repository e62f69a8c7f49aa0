/*
 * A plain serializable holder for one friend's fields, with a getter and setter for each.
 * FriendBeanDao reads and writes every field through these accessors.
 */
package com.telritix.quabevo.room.friend.data;

import java.io.Serializable;

/**
 * A friend as the server sends it and as the local friend table (FriendBeanDao) stores it. The
 * table's key is uId.
 */
public class FriendBean implements Serializable {

    /**
     * id, userId and appId are stored in their own columns, separate from uId; only uId is the
     * table key.
     */
    private String id;
    /**
     * Must be non-null before the bean is inserted, because it binds to the NOT NULL primary key
     * column.
     */
    private String uId;
    private String userId;
    private String appId;
    private String nickName;
    private String headImg;
    /**
     * Primitive, so it defaults to 0 and is never null; the SEX column is NOT NULL to match.
     */
    private int sex;
    private String firstPinYin;

    /**
     * FriendBeanDao.readEntity calls this no-argument constructor and then fills each field
     * through the setters.
     */
    public FriendBean() {
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUId() {
        return uId;
    }

    public void setUId(String uId) {
        this.uId = uId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getFirstPinYin() {
        return firstPinYin;
    }

    public void setFirstPinYin(String firstPinYin) {
        this.firstPinYin = firstPinYin;
    }
}
