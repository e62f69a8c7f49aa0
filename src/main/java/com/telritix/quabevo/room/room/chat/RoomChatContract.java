/*
 * Pairs the chat presenter's comment-sending method with the chat view's list-data method; M and V
 * are not used.
 */
package com.telritix.quabevo.room.room.chat;

import com.telritix.quabevo.room.room.data.Ao.RoomChatCommentAo;

public interface RoomChatContract<M, V> {
    interface Presenter{
        void sendComment(RoomChatCommentAo ao, String msgId);
    }

    interface View2{
        void setChatListData();
    }
}
