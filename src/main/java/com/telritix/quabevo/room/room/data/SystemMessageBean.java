/*
 * Serializable system message record: id, image, title, type, language, recipient userId, content,
 * state, link, and created, modified and out time strings.
 */
package com.telritix.quabevo.room.room.data;

import java.io.Serializable;

public class SystemMessageBean implements Serializable {



    public int id;
    public String imgSrc;
    public String title;
    public int type;
    public String language;
    public String toUserId;
    public String content;
    public String state;
    public String link;
    public String gmtCreate;
    public String gmtModify;
    public String gmtOut;
}
