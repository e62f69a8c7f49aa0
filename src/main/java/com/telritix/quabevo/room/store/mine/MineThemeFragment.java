package com.telritix.quabevo.room.store.mine;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dynamicload.framework.context.AppContextHolder;
import com.telritix.quabevo.room.R;

/**
 * Lists the user's owned room themes (prop category 7). Rows and the use/stop toggle work as for
 * entrance effects.
 */
public class MineThemeFragment extends MineEffectFragment {

    public static Fragment newInstance() {
        MineThemeFragment fragment = new MineThemeFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(STORE_IS_STORE, false);
        bundle.putInt(STORE_CATEGORY, 7);
        bundle.putString(STORE_TITLE, AppContextHolder.getContext().getString(R.string.str_theme));
        fragment.setArguments(bundle);
        return fragment;
    }
}
