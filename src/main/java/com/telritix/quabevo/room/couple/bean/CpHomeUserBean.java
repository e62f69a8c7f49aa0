package com.telritix.quabevo.room.couple.bean;

import java.io.Serializable;

/**
 * sex, guardScore and position are ints, while age and uid are strings. canInvite marks whether
 * this user may be invited as a CP.
 */
public class CpHomeUserBean implements Serializable {

    public String appId;    // string:appId
    public String userId;    // string:userId
    public int sex;    // int:性别
    public int guardScore;  //int:联合守护总积分
    public String nickName;    // string:昵称
    public String age;    // string:年龄
    public String headImg;    // string:头像
    public String uid;    // string:uid
    public boolean canInvite;   //true 可邀请CP
    public int position;    //用户麦位位置
}
