package com.telritix.quabevo.room.store.store;

import androidx.fragment.app.Fragment;

import com.telritix.quabevo.room.R;

/**
 * Store tab for entrance effects (goods category 5); rows and taps as in StoreFramesFragment.
 */
public class StoreEntranceFragment extends StoreFramesFragment {

    public static Fragment newInstance() {
        return newInstance(new StoreEntranceFragment(), 5, R.string.str_entrance_effect);
    }
}
