/*
 * Public-field holder of a room id and a handleType code for leaving.
 */
package com.telritix.quabevo.message.pojo;

import java.io.Serializable;

public class LudoLeaveChannelMsg implements Serializable {
    public String roomId;
    public int handleType;                 //1=删除房间,2=退出房间
}
