/*
 * Serializable value pairing a title with two integer category codes; the only constructor sets
 * all three fields, overwriting the -1 initializers.
 */
package com.telritix.quabevo.room.store.bean;

import java.io.Serializable;

public class CategoryBean implements Serializable {
    public int storeCategory = -1;
    public int mineCategory = -1;
    public String title;

    public CategoryBean(int storeCategory, int mineCategory, String title) {
        this.storeCategory = storeCategory;
        this.mineCategory = mineCategory;
        this.title = title;
    }

}
