package com.telritix.quabevo.room.room.popup2;

/**
 * Show/hide contract for a popup level; getViewState reports its current state.
 */
public interface PopLevelCallback {
    void showView();

    void hideView();

    int getViewState();
}
