/*
 * Holds a room's system notice text and a showContent flag, all read-only; as a boolean field,
 * showContent is false until filled.
 */
package com.telritix.quabevo.message.pojo;

import java.io.Serializable;

/**
 * A system notice for a room (push 2305).
 */
public class SystemMessage implements Serializable {
    String roomId;
    String content;
    boolean showContent;

    public String getRoomId() {
        return roomId;
    }

    public String getContent() {
        return content;
    }

    public boolean isShowContent() {
        return showContent;
    }
}
