package com.telritix.quabevo.common.floatview;

import android.view.View;

/**
 * Taps on the floating call bubble: on the bubble (back to the call) or on its close button.
 */
public interface FloatViewListener {
    void onClick(View view);

    void onCloseClick(View view);
}
