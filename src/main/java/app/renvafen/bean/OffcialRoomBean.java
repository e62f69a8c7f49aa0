/*
 * Serializable room id, stream type, text and an int password flag.
 */
package app.renvafen.bean;

import java.io.Serializable;

public class OffcialRoomBean implements Serializable {
    public String roomId;
    public int streamType;
    public String txt;
    public int needPassword;

}
