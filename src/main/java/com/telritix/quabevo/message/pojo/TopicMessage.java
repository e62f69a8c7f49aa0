/*
 * Pairs a type code with a list of TopicDetailData; the constructor stores the given list
 * reference.
 */
package com.telritix.quabevo.message.pojo;

import java.io.Serializable;
import java.util.List;

public class TopicMessage implements Serializable {
    public int type;
    public List<TopicDetailData> topicDetailData;

    public TopicMessage(int type, List<TopicDetailData> topicDetailData) {
        this.type = type;
        this.topicDetailData = topicDetailData;
    }
}
