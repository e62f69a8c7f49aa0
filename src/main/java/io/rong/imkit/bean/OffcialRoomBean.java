/*
 * Serializable record of text, a room id, a stream type and a password flag.
 */
package io.rong.imkit.bean;

import java.io.Serializable;

public class OffcialRoomBean implements Serializable {

    public String txt;
    public String roomId;
    public int streamType;
    public int needPassword;
}
