/*
 * Public-field bean pairing a voice room id with a toast string.
 */
package com.telritix.quabevo.message.pojo;

import java.io.Serializable;

public class RoomLudoApplyMsg implements Serializable {
    public String voiceRoomId;
    public String toast;
}
