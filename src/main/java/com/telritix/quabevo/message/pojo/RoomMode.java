/*
 * Public-field bean giving a room id and its new mode string.
 */
package com.telritix.quabevo.message.pojo;

import java.io.Serializable;

/**
 * 房间模式变更
 */
public class RoomMode implements Serializable {

    public String roomMode;

    public String roomId;

}
