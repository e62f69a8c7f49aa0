package com.telritix.quabevo.room.home.data;

import com.telritix.quabevo.common.user.BaseAo;

/**
 * Body of the home game match query: the user and the game (0 ludo, 1 carrom).
 */
public class HomeGameAo extends BaseAo {
    public String userId;
    public int gameType;
}
