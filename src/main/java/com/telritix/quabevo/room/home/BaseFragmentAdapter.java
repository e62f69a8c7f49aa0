package com.telritix.quabevo.room.home;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * The name most pager screens use for MainBaseFragmentAdapter: the same pages and titles.
 */
public class BaseFragmentAdapter extends MainBaseFragmentAdapter {

    public BaseFragmentAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public BaseFragmentAdapter(FragmentManager fragmentManager, List<Fragment> fragmentList, List<String> titles) {
        super(fragmentManager, fragmentList, titles);
    }
}
