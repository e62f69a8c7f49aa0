/*
 * Global-layout listener that, on every layout pass of the observed tree, calls
 * RoomChatView.updateLocation with the anchor view and chat view captured at construction.
 */
package com.telritix.quabevo.room.room.chat;

import android.view.View;
import android.view.ViewTreeObserver;

class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final View anchorView;
    private final RoomChatView chatView;

    public LayoutListener(View anchorView, RoomChatView chatView) {
        this.anchorView = anchorView;
        this.chatView = chatView;
    }

    @Override
    public void onGlobalLayout() {
        RoomChatView.updateLocation(anchorView, chatView);
    }
}
