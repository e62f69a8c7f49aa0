/*
 * Describes an incoming call: the caller's app id, user id, uid and profile, a robot type and
 * category, and the channel name and token the call uses. Most fields have both a getter and a
 * setter, so the caller details can be changed after the object is filled. flagUrl, cname, token
 * and directConnect can only be read, while message can only be written, as it has no getter.
 */
package com.telritix.quabevo.message.pojo;

import java.io.Serializable;

/**
 * A call request (push 2330): who calls, and the channel and token of the call.
 */
public class SecretChatApply implements Serializable {
    String fromAppId;
    String fromUserId;
    int fromUid;
    String nickname;
    String headImg;
    int age;
    int gender;
    String flagUrl;
    int robotType;
    int category;
    String message;
    /**
     * The same cname field appears in SecretChatCancel, SecretChatRefuse and SecretChatHangUp, the
     * later pushes about a call.
     */
    String cname;
    String token;
    boolean directConnect;

    public String getFromAppId() {
        return fromAppId;
    }

    public void setFromAppId(String fromAppId) {
        this.fromAppId = fromAppId;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public int getFromUid() {
        return fromUid;
    }

    public void setFromUid(int fromUid) {
        this.fromUid = fromUid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getFlagUrl() {
        return flagUrl;
    }

    public int getRobotType() {
        return robotType;
    }

    public void setRobotType(int robotType) {
        this.robotType = robotType;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCname() {
        return cname;
    }

    public String getToken() {
        return token;
    }

    public boolean isDirectConnect() {
        return directConnect;
    }
}
