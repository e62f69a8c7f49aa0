/*
 * Pairs a ChatResMessage with an integer item type so that a multi-item adapter from
 * com.chad.library can pick a row layout through getItemType. Both values are plain mutable fields
 * exposed through setters.
 */
package com.telritix.quabevo.room.room.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.telritix.quabevo.message.pojo.ChatResMessage;

import java.io.Serializable;

public class ChatResMessageMultiItem implements MultiItemEntity, Serializable {
    private int itemType;
    private ChatResMessage chatResMessage;

    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * Stores both arguments as given without null checks, so getChatResMessage can return null if
     * null was passed.
     */
    public ChatResMessageMultiItem(int itemType, ChatResMessage chatResMessage) {
        this.itemType = itemType;
        this.chatResMessage = chatResMessage;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public ChatResMessage getChatResMessage() {
        return chatResMessage;
    }

    public void setChatResMessage(ChatResMessage chatResMessage) {
        this.chatResMessage = chatResMessage;
    }

    @Override
    public String toString() {
        return "ChatResMessageMultiItem{" +
                "itemType=" + itemType +
                ", chatResMessage=" + chatResMessage +
                '}';
    }
}
