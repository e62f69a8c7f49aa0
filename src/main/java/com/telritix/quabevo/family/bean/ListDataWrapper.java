package com.telritix.quabevo.family.bean;

import com.selterel.vivalite.retrofit.entity.base.MiddleBaseDataWrapper;

/**
 * Answer wrapper of the paged family lists: the page in data plus the server's total count.
 */
public class ListDataWrapper<T> extends MiddleBaseDataWrapper<T> {
    private int totalCount;

    public int getTotalCount() {
        return totalCount;
    }
}
