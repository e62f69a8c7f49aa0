/*
 * Public-field bean describing a room: type, stream type, avatar, id, nickname and password flag.
 */
package com.telritix.quabevo.message.pojo;

import java.io.Serializable;

public class SecretEndMsg implements Serializable {
    public int roomType;

    public int streamType;
    public String avatar;
    public String roomId;
    public String nickname;

    //是否有房间密码
    public int needPassword;
}
