/*
 * Single-method callback that takes a FloatRootView, so a lambda can implement it.
 */
package com.telritix.quabevo.room.room.floatroom.callback;

import com.telritix.quabevo.room.room.floatroom.FloatRootView;

public interface FloatRootCallback {
    void accept(FloatRootView v);
}
