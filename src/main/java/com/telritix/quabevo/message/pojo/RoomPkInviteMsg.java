/*
 * Public-field bean for a PK invitation: sending and target room ids, invite id, title, duration,
 * point flag, avatar, name, cover and mode.
 */
package com.telritix.quabevo.message.pojo;

import java.io.Serializable;

/**
 * pk 邀请
 */
public class RoomPkInviteMsg implements Serializable {

    public String sendRoomId;

    public long inviteId;

    public String roomId;

    /**
     * pk 标题
     */
    public String title;

    /**
     * 持续时长
     */
    public long fireDuration;

    public boolean showPoint;

    //头像
    public String avatar;

    public String name;
    public String cover;
    public int pkMode;//pk模式
}
