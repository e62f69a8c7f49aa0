/*
 * Empty Serializable class that declares no fields or methods.
 */
package com.telritix.quabevo.room.rook_pk;

import java.io.Serializable;

public class RoomPkTempTag implements Serializable {
}
