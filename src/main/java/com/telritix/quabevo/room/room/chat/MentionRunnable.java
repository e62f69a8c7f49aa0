/*
 * Runnable that captures a chat view and a mention bean so that RoomChatView.showMentionInput can
 * be called later by whatever thread or queue runs it.
 */
package com.telritix.quabevo.room.room.chat;

import com.telritix.quabevo.room.room.data.EventBusBean.MentionUserBean;

class MentionRunnable implements Runnable {
    private final RoomChatView chatView;
    private final MentionUserBean mention;

    public MentionRunnable(RoomChatView chatView, MentionUserBean mention) {
        this.chatView = chatView;
        this.mention = mention;
    }

    @Override
    public void run() {
        RoomChatView.showMentionInput(chatView, mention);
    }
}
