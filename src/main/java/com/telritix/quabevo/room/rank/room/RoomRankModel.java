/*
 * Empty model helper that RoomRankPresenter creates for its getModel call.
 */
package com.telritix.quabevo.room.rank.room;

import com.telritix.quabevo.common.base.mvp.BaseMvpHelper;

public class RoomRankModel extends BaseMvpHelper {

    public RoomRankModel() {
    }

}
