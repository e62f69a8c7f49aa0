/*
 * Serializable chat message record whose fields are all strings: text, sender userId, roomId,
 * msgId, appId and timestamp.
 */
package com.telritix.quabevo.room.room.data;

import java.io.Serializable;

public class MessageBean implements Serializable {

    public String text;
    public String userId;
    public String roomId;
    public String msgId;
    public String appId;
    public String timestamp;
}
