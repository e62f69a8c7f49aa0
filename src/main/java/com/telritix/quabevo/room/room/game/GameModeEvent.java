package com.telritix.quabevo.room.room.game;

/**
 * Bus event about the room's game: type (5 = the game running in the room) and its sub-category.
 */
public class GameModeEvent {
    private int type;
    private int subCategory;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSubCategory() {
        return subCategory;
    }

    public void setSubCategory(int subCategory) {
        this.subCategory = subCategory;
    }
}
