/*
 * Adapts TextView's editor-action callback by passing the view, action id, key event and the
 * stored chat view to the static RoomChatView.onEditorAction, whose result says whether the action
 * was consumed.
 */
package com.telritix.quabevo.room.room.chat;

import android.view.KeyEvent;
import android.widget.TextView;

class EditorActionListener implements TextView.OnEditorActionListener {
    private final RoomChatView chatView;

    public EditorActionListener(RoomChatView chatView) {
        this.chatView = chatView;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return RoomChatView.onEditorAction(chatView, v, actionId, event);
    }
}
