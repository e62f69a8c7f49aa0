/*
 * Callback contract notified with a FloatRootView once it has been attached.
 */
package com.telritix.quabevo.room.room.floatroom.contract;

import com.telritix.quabevo.room.room.floatroom.FloatRootView;

public interface FloatRootAttachListener {
    void onFloatRootAttached(FloatRootView floatRootView);
}
