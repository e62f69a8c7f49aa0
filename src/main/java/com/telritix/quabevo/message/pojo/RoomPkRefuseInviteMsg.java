/*
 * Public-field bean naming a refused invite's id and its room id.
 */
package com.telritix.quabevo.message.pojo;

import java.io.Serializable;

/**
 * pk拒绝邀请
 */
public class RoomPkRefuseInviteMsg implements Serializable {

    public long inviteId;
    public String roomId;
}
