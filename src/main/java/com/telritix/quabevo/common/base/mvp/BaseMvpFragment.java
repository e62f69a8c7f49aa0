/*
 * Fragment base that builds its presenter in onCreate and registers it as a lifecycle observer
 * right away. It attaches itself as the view only later, in onDataStart. Between those two calls
 * mPresenter exists but its view and model are still null.
 */
package com.telritix.quabevo.common.base.mvp;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telritix.quabevo.common.base.BaseFragment;

public abstract class BaseMvpFragment<P extends BasePresenter> extends BaseFragment {

    protected P mPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = (P) initPresenter();
        if (mPresenter != null) {
            getLifecycle().addObserver(mPresenter);
        }
    }

    /**
     * Returning null skips both observing and attaching.
     */
    protected abstract BasePresenter initPresenter();

    @Override
    protected void afterInject(@NonNull View rootView) {
        super.afterInject(rootView);
    }

    @Override
    protected void onDataStart() {
        super.onDataStart();
        if (mPresenter != null) {
            mPresenter.attachMV(this);
        }
    }
}
