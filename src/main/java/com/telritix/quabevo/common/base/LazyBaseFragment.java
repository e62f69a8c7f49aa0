package com.telritix.quabevo.common.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A fragment that loads its data the first time it is shown: {@link #lazyInit(View)} runs once,
 * at the first resume while not hidden (the page a ViewPager shows), or when a resumed fragment
 * that was hidden is shown.
 */
public abstract class LazyBaseFragment extends BaseFragment {

    protected View mRootView;
    private boolean lazyLoaded;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        mRootView = view;
        lazyLoaded = false;
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        lazyLoadIfShown();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isResumed()) {
            lazyLoadIfShown();
        }
    }

    private void lazyLoadIfShown() {
        if (!lazyLoaded && !isHidden() && rootView != null) {
            lazyLoaded = true;
            lazyInit(rootView);
        }
    }

    protected void lazyInit(View rootView) {
    }
}
