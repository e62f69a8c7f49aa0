/*
 * Annotation type used here only to hold two negative int constants.
 */
package com.telritix.quabevo.room.state;

public @interface RoomCodes {

    int CODE_SKIP = -100;
    int CODE_ABORT = -101;

}
