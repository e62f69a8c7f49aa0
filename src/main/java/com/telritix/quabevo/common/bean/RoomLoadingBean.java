/*
 * Serializable holder of private fields, each with one setter and one getter, describing a room
 * load target. It covers category, name, target app, target uid and user id, a token and a
 * countdown. Nothing is checked on the way in. Unset strings read back as null and unset ints as
 * zero.
 */
package com.telritix.quabevo.common.bean;

import java.io.Serializable;

public class RoomLoadingBean implements Serializable {

    private int category;
    private String cname;
    private String targetAppId;
    private String targetUid;
    private String targetUserId;
    private String token;
    /**
     * Stored and returned as given; this class enforces no unit or range.
     */
    private int countDown;

    public void setCategory(int category){
        this.category = category;
    }

    public void setCname(String cname){
        this.cname = cname;
    }

    public void setTargetAppId(String targetAppId){
        this.targetAppId = targetAppId;
    }

    public void setTargetUid(String targetUid){
        this.targetUid = targetUid;
    }

    public void setTargetUserId(String targetUserId){
        this.targetUserId = targetUserId;
    }

    public void setToken(String token){
        this.token = token;
    }

    public void setCountDown(int countDown){
        this.countDown = countDown;
    }

    public int getCategory(){
        return category;
    }

    public String getCname(){
        return cname;
    }

    public String getTargetAppId(){
        return targetAppId;
    }

    public String getTargetUid(){
        return targetUid;
    }

    public String getTargetUserId(){
        return targetUserId;
    }

    public String getToken(){
        return token;
    }

    public int getCountDown(){
        return countDown;
    }
}
