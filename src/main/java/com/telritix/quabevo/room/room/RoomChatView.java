/*
 * Contract a room chat screen implements, so callers can toggle loading and error states, report
 * room closure, read the shown chat items and request re-entry.
 */
package com.telritix.quabevo.room.room;

import com.telritix.quabevo.room.room.data.ChatResMessageMultiItem;

import java.util.List;

public interface RoomChatView {
    void showRoomLoading();
    void hideRoomLoading();
    void showRoomError();
    void onRoomClosed();
    List<ChatResMessageMultiItem> getData();
    void reEnterRoom();
}
