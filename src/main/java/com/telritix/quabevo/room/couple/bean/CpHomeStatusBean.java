/*
 * Serializable result holding one boolean, cpRoomStatus, which is false until set.
 */
package com.telritix.quabevo.room.couple.bean;

import java.io.Serializable;

public class CpHomeStatusBean implements Serializable {

    public boolean cpRoomStatus;
}
