package com.telritix.quabevo.room.room.game;

/**
 * Answer of queryGameDetail: the sub-category of the game running in the room, 0 for none.
 */
public class RoomGameBean {
    private int subCategory;

    public int getSubCategory() {
        return subCategory;
    }
}
