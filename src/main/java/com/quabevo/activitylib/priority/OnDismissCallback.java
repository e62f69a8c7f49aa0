/*
 * Notified when a popup closes; replaced marks a preemption, not a normal close.
 */
package com.quabevo.activitylib.priority;

public interface OnDismissCallback {
    void onDismiss(boolean replaced);
}
