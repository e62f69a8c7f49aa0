/*
 * Activity base that creates its presenter in onDataStart, attaches itself as the view, and
 * registers the presenter as a lifecycle observer so it later gets destroy.
 */
package com.telritix.quabevo.common.base.mvp;

import com.telritix.quabevo.common.base.BaseActivity;

public abstract class BaseMVPActivity<P extends BasePresenter> extends BaseActivity {
    protected  P mPresenter;

    @Override
    protected void afterInject() {
        super.afterInject();
    }

    @Override
    protected void onDataStart() {
        super.onDataStart();
        mPresenter = (P) initPresenter();
        if (mPresenter != null) {
            mPresenter.attachMV(this);
            getLifecycle().addObserver(mPresenter);
        }
    }

    /**
     * May return null; then no view is attached and nothing is observed.
     */
    public abstract BasePresenter initPresenter();

}
