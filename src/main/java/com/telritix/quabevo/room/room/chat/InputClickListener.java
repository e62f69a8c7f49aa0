/*
 * Click listener that passes each click, along with the chat view it was built for, to the static
 * RoomChatView.onSendClick.
 */
package com.telritix.quabevo.room.room.chat;

import android.view.View;

class InputClickListener implements View.OnClickListener {
    private final RoomChatView chatView;

    public InputClickListener(RoomChatView chatView) {
        this.chatView = chatView;
    }

    @Override
    public void onClick(View v) {
        RoomChatView.onSendClick(chatView, v);
    }
}
