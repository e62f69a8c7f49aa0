package com.telritix.quabevo.common.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

/**
 * A {@link LazyBaseFragment} whose view comes from a view binding ({@link #getBindingView()}).
 */
public abstract class LazyBindingFragment extends LazyBaseFragment {

    @Override
    protected View createRootView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return getBindingView();
    }

    protected abstract View getBindingView();
}
