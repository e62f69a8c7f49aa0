package com.telritix.quabevo.common.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.telritix.quabevo.common.widget.LoadingDialog;

/**
 * Base of the app's screens: sets the layout of {@link #getLayoutId()}, then calls
 * {@link #afterInject()} (find views, listeners) and {@link #onDataStart()} (load data).
 * Offers a wait dialog for requests.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Context mContext;
    protected Activity mActivity;
    private LoadingDialog waitLoading;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
        initContentView();
        afterInject();
        onDataStart();
    }

    /** Sets the screen's content; the layout of {@link #getLayoutId()} unless overridden. */
    protected void initContentView() {
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
        }
    }

    protected abstract int getLayoutId();

    protected void afterInject() {
    }

    protected void onDataStart() {
    }

    public void showWaitLoading() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (waitLoading == null) {
            waitLoading = new LoadingDialog(this);
        }
        if (!waitLoading.isShowing()) {
            waitLoading.show();
        }
    }

    public void disMissWaitLoading() {
        if (waitLoading != null && waitLoading.isShowing() && !isDestroyed()) {
            waitLoading.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        disMissWaitLoading();
        super.onDestroy();
    }
}
