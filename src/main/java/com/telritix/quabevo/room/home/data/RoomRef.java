/*
 * Pairs a room id with an integer type, both set only by the constructor.
 */
package com.telritix.quabevo.room.home.data;

public class RoomRef {
    public String roomId;
    public int type;
    public RoomRef(String roomId,int type){
        this.roomId = roomId;
        this.type = type;

    }
}
