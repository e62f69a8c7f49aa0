package com.telritix.quabevo.room.room.data.Ao;

import com.telritix.quabevo.common.user.BaseAo;

/**
 * Request body of pullMsgList: the room (and its channel name) whose messages are pulled.
 */
public class MessageAo extends BaseAo {
    public String roomId;
    public String cname;
}
