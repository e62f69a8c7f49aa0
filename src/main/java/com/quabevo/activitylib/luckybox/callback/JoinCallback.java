package com.quabevo.activitylib.luckybox.callback;

/**
 * Argument-free callback fired once a game update (create, join, start) has succeeded.
 */
public interface JoinCallback {
    void onGameUpdated();
}
