package com.telritix.quabevo.common.keyboard;

/**
 * Receives the current soft keyboard height (0 when hidden) and the screen orientation.
 */
public interface HeightChangeListener {
    /**
     * Height is in pixels; orientation is a Configuration.ORIENTATION_* value.
     */
    public void onHeightChanged(final int height, final int orientation);
}
