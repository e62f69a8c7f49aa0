package com.telritix.quabevo.room.gift_new;

import com.telritix.quabevo.common.user.BaseAo;

/**
 * Request for one page of the lucky-gift rank (of a room) or of the user's lucky-gift history.
 */
public class LuckyGiftRankAo extends BaseAo {
    public String roomId;
    public Integer pageNo;
    public Integer pageSize;
}
