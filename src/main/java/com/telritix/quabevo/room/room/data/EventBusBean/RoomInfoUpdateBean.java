/*
 * Serializable bundle of room fields; roomTagType is a boxed Integer, so it alone can be null,
 * while type and identification default to 0.
 */
package com.telritix.quabevo.room.room.data.EventBusBean;

import java.io.Serializable;

/**
 * 房间更新
 */
public class RoomInfoUpdateBean implements Serializable {

    public String roomName;
    public String roomCover;
    public int type;
    public String roomTagName;
    public Integer roomTagType; //房间tag
    public int identification;
    public String roomLang; //房间语言
    public String announcement;
}
