/*
 * Notified once a popup has actually become visible.
 */
package com.quabevo.activitylib.priority;

public interface OnShowCallback {
    void onShow();
}
