/*
 * Callback contract notified with a FloatRootView once it has been detached.
 */
package com.telritix.quabevo.room.room.floatroom.contract;

import com.telritix.quabevo.room.room.floatroom.FloatRootView;

public interface FloatRootDetachListener {
    void onFloatRootDetached(FloatRootView floatRootView);
}
