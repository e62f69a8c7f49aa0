/*
 * Serializable user summary with headImg, nickname, userId, appId and age.
 */
package com.telritix.quabevo.room.room.data;

import java.io.Serializable;


public class QueryMatchGuideItem implements Serializable {


    public String headImg;
    public String nickname;
    public String userId;
    public String appId;
    public int age;


}
