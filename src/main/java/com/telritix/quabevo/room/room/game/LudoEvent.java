package com.telritix.quabevo.room.room.game;

import com.telritix.quabevo.room.room.data.MemberBean;

/**
 * Bus event with a game command from the web page: type (1 show a member's card, 2 and 3 game
 * commands with a category, 7 close), the game category and the member concerned.
 */
public class LudoEvent {
    private int type;
    private int category;
    private MemberBean member;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public MemberBean getMember() {
        return member;
    }

    public void setMember(MemberBean member) {
        this.member = member;
    }
}
