package com.telritix.quabevo.room.store.store;

import androidx.fragment.app.Fragment;

import com.telritix.quabevo.room.R;

/**
 * Store tab for chat text bubbles (goods category 9); rows and taps as in StoreFramesFragment.
 */
public class StoreBubbleFragment extends StoreFramesFragment {

    public static Fragment newInstance() {
        return newInstance(new StoreBubbleFragment(), 9, R.string.str_text_bubble);
    }
}
