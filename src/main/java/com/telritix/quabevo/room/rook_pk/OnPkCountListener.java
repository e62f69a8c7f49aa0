/*
 * Callback interface whose implementer receives a long time value through timeInterval and a
 * completion signal through complete.
 */
package com.telritix.quabevo.room.rook_pk;

public interface OnPkCountListener {
    void complete();

    void timeInterval(long time);
}
