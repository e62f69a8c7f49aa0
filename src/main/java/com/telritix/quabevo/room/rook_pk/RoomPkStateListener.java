/*
 * Receives RoomPkManager waiting updates: 0 at start, 1 per tick, 2 on stop.
 */
package com.telritix.quabevo.room.rook_pk;

public interface RoomPkStateListener {
    void onPkStateChanged(int state, String time);
}
