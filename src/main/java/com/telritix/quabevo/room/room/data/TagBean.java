/*
 * Serializable tag with an id, a name and an Integer sort key. Its natural order is ascending by
 * sort.
 */
package com.telritix.quabevo.room.room.data;

import java.io.Serializable;

public class TagBean implements Serializable,Comparable<TagBean> {


    public String id;
    public Integer sort;
    public String name;


    @Override
    public int compareTo(TagBean o) {
        // Throws NullPointerException if either tag's sort is null, so every tag needs a sort
        // before sorting.
        return sort.compareTo(o.sort);
    }
}
