/*
 * Plain string constants for room events; they are compile-time constants, so changing a value
 * changes it at every use.
 */
package com.telritix.quabevo.room.start;

/**
 * Action strings for room events.
 */

public class RoomActions {

    public static final String ENTER_SECRET = "ACTION_HAYA_ROOM_ENTER_SECRET";
    public static final String CLOSE_SECRET = "ACTION_HAYA_ROOM_CLOSE_SECRET";
    public static final String CLOSE_SECRET_SUCCESS = "ACTION_HAYA_ROOM_CLOSE_SECRET_SUCCESS";
    public static final String CLOSE = "ACTION_HAYA_ROOM_CLOSE" ;
    public static final String BACK = "ACTION_HAYA_ROOM_BACK" ;
}
