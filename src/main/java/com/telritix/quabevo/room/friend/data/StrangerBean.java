package com.telritix.quabevo.room.friend.data;

import java.io.Serializable;

/**
 * A user met in chat who is not a friend, kept in the local stranger table (StrangerBeanDao)
 * under uId.
 */
public class StrangerBean implements Serializable {

    private String uId;
    private String nickName;
    private String headImg;

    public StrangerBean() {
    }

    public StrangerBean(String uId, String nickName, String headImg) {
        this.uId = uId;
        this.nickName = nickName;
        this.headImg = headImg;
    }

    public String getUId() {
        return uId;
    }

    public void setUId(String uId) {
        this.uId = uId;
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
}
