/*
 * Public-field bean for one topic entry: its name, id and tag, whether it has been selected, and
 * the selector's uid and avatar. Its toString lists every field.
 */
package com.telritix.quabevo.message.pojo;

import java.io.Serializable;

public class TopicDetailData implements Serializable {
    //topic 名
    public String topic;
    //话题id
    public long topicId;
    //点选人的id
    public int selectorUid;
    //点选人头像
    public String selectorAvatar;
    //标签
    public String tag;
    //是否已被点选
    public boolean isSelected;

    @Override
    public String toString() {
        return "TopicDetailData{" +
                "topic='" + topic + '\'' +
                ", topicId=" + topicId +
                ", selectorUid=" + selectorUid +
                ", selectorAvatar='" + selectorAvatar + '\'' +
                ", tag='" + tag + '\'' +
                ", isSelected=" + isSelected +
                '}';
    }
}
