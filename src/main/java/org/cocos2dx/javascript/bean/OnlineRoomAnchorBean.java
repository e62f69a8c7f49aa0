/*
 * Serializable summary of a user's live room, holding user and room ids, profile fields, stream
 * type, room mode and a password flag as public fields.
 */
package org.cocos2dx.javascript.bean;

import java.io.Serializable;

public class OnlineRoomAnchorBean implements Serializable {
    public String userId;
    public String appId;
    public int uid;
    public String roomId;
    public String nickname;
    public String headImg;
    public int sex;
    public int age;
    public int streamType;  //1视频流 2语音流
    public String iconDesc;  // 流类型描述 video
    public int roomMode;  //房间模式
    public int needPassword;  //是否需要密码
}
