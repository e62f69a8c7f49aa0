package com.telritix.quabevo.room.gift.snaprecycleview.utils;

import com.telritix.quabevo.room.gift.snaprecycleview.arrange.GridArranger;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the item list for a paged, snapping grid: the arranger reorders the items column by
 * column and pads the last page with null cells.
 */
public class SnapListGenerator {

    public static <T> List<T> generate(GridArranger<T> arranger, List<T> items) {
        if (items == null) {
            return new ArrayList<>();
        }
        return arranger.reorderForGrid(items);
    }
}
