/*
 * Empty serializable marker type with no fields or methods.
 */
package com.telritix.quabevo.room.rook_pk.bean;

import java.io.Serializable;

public class RoomPkViewTag implements Serializable {
}
