/*
 * Request parameters for acting on a target user in a room, carrying an event type, an order
 * number and an extra tag, each of which may be null.
 */
package com.telritix.quabevo.room.room.data.Ao;

import com.telritix.quabevo.common.user.BaseAo;

public class MicroAo extends BaseAo {
    public String userId;
    public String roomId;
    public String targetUserId;
    public String targetAppId;

    public String token;

    public Integer eventType;
    public Integer orderNo;

    public Integer extraTag;
}
