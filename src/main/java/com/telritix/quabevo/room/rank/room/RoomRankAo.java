/*
 * Request parameters for one room rank fetch, built by RoomRankPresenter.refreshData.
 */
package com.telritix.quabevo.room.rank.room;

import com.telritix.quabevo.common.user.BaseAo;

public class RoomRankAo extends BaseAo {

    public Integer listType;
    public Integer timeType;
    public String userId;
    public Integer rankNo;
}
