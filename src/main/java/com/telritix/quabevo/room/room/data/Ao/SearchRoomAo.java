/*
 * Request parameters holding only the id of the room to search for.
 */
package com.telritix.quabevo.room.room.data.Ao;

import com.telritix.quabevo.common.user.BaseAo;

public class SearchRoomAo extends BaseAo {
    public String roomId;
}
