/*
 * Public-field holder pairing a room id with a micOpe state code.
 */
package com.telritix.quabevo.message.pojo;

import java.io.Serializable;

public class LudoChannelMsg implements Serializable {
    public String roomId;

    public int micOpe;// *0 未上麦 1已上麦 2跟对方邀请
}
