package com.quabevo.activitylib.luckybox.callback;

/**
 * Argument-free callback fired for a join action.
 */
public interface JoinCallback {
    void onAction();
}
