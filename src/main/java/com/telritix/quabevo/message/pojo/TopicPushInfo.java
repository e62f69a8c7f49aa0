/*
 * Public-field bean for a topic push in a room. It holds the room id; the sender's user id, app
 * id, uid, nickname, avatar and grade; a message; a type code; and the selected topics as one
 * string.
 */
package com.telritix.quabevo.message.pojo;

import java.io.Serializable;

public class TopicPushInfo implements Serializable {
    //房间id
    public long roomId;

    //用户id
    public String userId;

    //appId
    public String appId;

    //uid
    public long uid;
    //用户昵称
    public String nickname;
    //头像
    public String avatar;
    //消息内容
    public String msg;
    /**
     * A bare int code that nothing here limits.
     */
    public int type;
    //用户等级
    public int userGrade;
    //已点的话题数据
    public String topics;


    /**
     * Lists all ten fields and quotes the string ones.
     */
    @Override
    public String toString() {
        return "TopicPushInfo{" +
                "roomId=" + roomId +
                ", userId='" + userId + '\'' +
                ", appId='" + appId + '\'' +
                ", uid=" + uid +
                ", nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", msg='" + msg + '\'' +
                ", type=" + type +
                ", userGrade=" + userGrade +
                ", topics='" + topics + '\'' +
                '}';
    }
}
