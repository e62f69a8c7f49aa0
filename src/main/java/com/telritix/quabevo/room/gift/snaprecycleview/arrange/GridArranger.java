/*
 * Reorders a flat list so that a grid which fills each page column by column shows the items row
 * by row, page after page, padding the last page with nulls.
 */
package com.telritix.quabevo.room.gift.snaprecycleview.arrange;

import java.util.ArrayList;
import java.util.List;

public class GridArranger<T> {

    private static final int DEFAULT_ROW = 1;
    private static final int DEFAULT_COLUMN = 1;

    private int row = 1;
    private int column = 1;

    /**
     * Arguments come as column then row, and both must be positive. Every later call uses these
     * values to set page size and layout.
     */
    public GridArranger(int column, int row) {
        if (row <= 0 || column <= 0) {
            throw new IllegalArgumentException("row or column must be not null");
        }

        this.row = row;
        this.column = column;
    }

    public List<T> reorderForGrid(List<T> list) {
        List<T> realList = new ArrayList<>();
        int pageSize = row * column;
        int size = list.size();
        int realSize = 0;
        // Output length is rounded up to a whole number of pages, with one page as the minimum.
        // With 8 items per page, 10 items give 16 slots, and 0 items give 8 null slots.
        if (size >= pageSize) {
            if (size % pageSize == 0) {
                realSize = size;
            } else {
                realSize = (size / pageSize + 1) * pageSize;
            }
        } else {
            realSize = pageSize;
        }

        for (int i = 0; i < realSize; i++) {
            int base = i / pageSize * pageSize;	// positionItem start offset for specific page
            int ordinaryIndex = i - base; 		// positionItem index from positionItem start offset
            // Maps a column-major slot to its row-major source. With column 4 and row 2, slots 0
            // to 7 take items 0, 4, 1, 5, 2, 6, 3, 7.
            int nowIndex = (ordinaryIndex % row) * column + (ordinaryIndex / row) + base; // index after processing

            if (nowIndex >= 0 && nowIndex < size) {
                realList.add(list.get(nowIndex));
            } else {
                // Slots past the end of the input are filled with null to keep every page full.
                realList.add(null);
            }
        }
        return realList;
    }
}
