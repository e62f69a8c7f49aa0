package com.telritix.quabevo.common.base;

/**
 * Base of screens whose content comes from a view binding: {@link #setBindingView()} inflates
 * the binding and sets its root as the content.
 */
public abstract class BaseBindingActivity extends BaseActivity {

    @Override
    protected final int getLayoutId() {
        return 0;
    }

    @Override
    protected void initContentView() {
        setBindingView();
    }

    protected abstract void setBindingView();
}
