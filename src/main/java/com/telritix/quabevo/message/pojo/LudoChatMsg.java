package com.telritix.quabevo.message.pojo;

import java.io.Serializable;

/**
 * A chat line of a ludo game (push 30130007), handed to the game page.
 */
public class LudoChatMsg implements Serializable {
    String content;

    public String getContent() {
        return content;
    }
}
