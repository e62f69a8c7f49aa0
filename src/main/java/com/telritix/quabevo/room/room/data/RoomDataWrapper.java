package com.telritix.quabevo.room.room.data;

import com.selterel.vivalite.retrofit.entity.base.MiddleBaseDataWrapper;

/**
 * Answer wrapper of the paged list calls: the page in data plus the server's total count of
 * items, which the member views show ("online: N").
 */
public class RoomDataWrapper<T> extends MiddleBaseDataWrapper<T> {
    private int totalCount;

    public int getTotalCount() {
        return totalCount;
    }
}
