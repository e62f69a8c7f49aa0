/*
 * Serializable topic tag with an id, a type, an image URL, start and end colors, text, a
 * description, an income notice and upTag. It also holds its list of TopicDetailData topics.
 */
package com.telritix.quabevo.room.room.data;

import com.telritix.quabevo.message.pojo.TopicDetailData;

import java.io.Serializable;
import java.util.List;

public class TopicBean implements Serializable {



    public int tagId;
    public int tagType;

    public String tagUrl;
    public String tagColorEnd;
    public String tagColorStart;
    public String tag;
    public String tagDesc;
    public String incomeNotice;
    public String upTag;


    public List<TopicDetailData> topics;
}
