/*
 * Contract for drawing a popup view for a given state code, with separate calls for visibility and
 * animation.
 */
package com.telritix.quabevo.room.room.popup2;

import android.view.View;

public interface PopLevelRenderer {
    void renderState(View popView, int state);

    void renderAnimation(View popView, int state);
}
