package com.telritix.quabevo.message.protocol;

import java.io.Serializable;

/**
 * An event addressed to this user only (command 32773): msgType tells the class that content, a
 * JSON string, is read as.
 */
public class OrientationMessage implements Serializable {
    int msgType;
    String content;

    public int getMsgType() {
        return msgType;
    }

    public String getContent() {
        return content;
    }
}
