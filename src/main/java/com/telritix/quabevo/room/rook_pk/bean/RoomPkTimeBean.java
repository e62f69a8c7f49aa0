/*
 * Serializable pair of a time option and whether it is checked.
 */
package com.telritix.quabevo.room.rook_pk.bean;

import java.io.Serializable;

public class RoomPkTimeBean implements Serializable {
    public long timeOption;
    public boolean isCheck;
}
