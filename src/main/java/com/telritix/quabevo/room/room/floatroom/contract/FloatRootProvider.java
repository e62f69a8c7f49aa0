/*
 * Declares lookups that hand out FloatManager instances by fixed slot (bottom, center, top,
 * preview), by integer index or by string tag, plus access to the FloatView.
 */
package com.telritix.quabevo.room.room.floatroom.contract;

import com.telritix.quabevo.room.room.floatroom.FloatManager;
import com.telritix.quabevo.room.room.floatroom.FloatView;

public interface FloatRootProvider {
    FloatManager getFloatBottom();

    FloatManager getFloatByIndex(int priority);

    FloatManager getFloatByTag(String tag);

    FloatManager getFloatCenter();

    FloatView getFloatView();

    FloatManager getFloatPreview();

    FloatManager getFloatTop();
}
