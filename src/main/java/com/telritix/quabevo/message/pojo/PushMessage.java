package com.telritix.quabevo.message.pojo;

import java.io.Serializable;

/**
 * A pushed event (command 2457): msgType tells the class that content, a JSON string, is read as.
 * Its msgId and droppable flag are read from the JSON by DispatchingActionListener.
 */
public class PushMessage implements Serializable {
    int msgType;
    String content;

    public int getMsgType() {
        return msgType;
    }

    public String getContent() {
        return content;
    }
}
