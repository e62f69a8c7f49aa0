/*
 * Plain holder for a notice's title, content text and string id.
 */
package com.telritix.quabevo.room.home.data;

public class NoticeBean {
    public String title;

    public String content;

    public String id;
}
