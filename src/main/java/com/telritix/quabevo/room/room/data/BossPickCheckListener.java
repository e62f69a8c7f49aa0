/*
 * Single-method callback interface whose goOn takes no arguments and returns nothing.
 */
package com.telritix.quabevo.room.room.data;

public interface BossPickCheckListener {

    void goOn();
}
