/*
 * Single no-argument callback, onClose, used to signal that something has closed.
 */
package com.quabevo.activitylib.luckybox.callback;

public interface CommonListener {
    void onClose();
}
