package org.cocos2dx.javascript.bean;

import java.io.Serializable;

/**
 * Profile and game data for one member of a Ludo game.
 */
public class LudoMemberInfoBean implements Serializable {

    public String nickname;//"nickName": "昵称",
    public String userId;//"userId": "用户业务id"
    public String appId;//"appId": "用户业务id"
    public String headImg;//"headImg": "string",
    public int sex;//"sex": 1,
    public int age;//"age": 24,
    public int uid;//"uid": 1,
    /**
     * Held as text, although the sample in its comment shows a number.
     */
    public String winRate;//"winRate": 1.0,
    public int userGrade;//"userGrade": 1,
    public int nobleLevel;
    public String propEffect;
    public String voicePath;//音效
    public boolean isFriend;//是否是好友
    public String displayId;
}
