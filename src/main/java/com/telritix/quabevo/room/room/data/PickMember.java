/*
 * Serializable record of a picked member: cname, headImg, uid, userId, userName and appId, all
 * strings.
 */
package com.telritix.quabevo.room.room.data;

import java.io.Serializable;


public class PickMember implements Serializable {

    public String cname;
    public String headImg;
    public String uid;
    public String userId;
    public String userName;
    public String appId;
}
