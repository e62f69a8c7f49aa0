package com.telritix.quabevo.room.room.micro;

import android.view.View;

import com.telritix.quabevo.room.room.data.MicroBean;

import java.util.List;

/**
 * Clicks on the seat grids, handled by the room screen.
 */
public interface RoomMicroListener {
    /**
     * A child view of a seat was clicked (e.g. its gift-points counter).
     */
    void onMicroClick(View view, List<MicroBean> list, int position);

    /**
     * The boss of a finished pick keeps seat 1.
     */
    void onMicroAdd();

    /**
     * A seat was clicked; count is 1 for the boss grid, 0 for the other seats.
     */
    void onMicroListClick(View view, List<MicroBean> microBeanList, int position, int count);
}
