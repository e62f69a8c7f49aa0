package com.telritix.quabevo.common.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.telritix.quabevo.common.annotation.ImmersiveMode;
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
        if (getClass().isAnnotationPresent(ImmersiveMode.class)) {
            applyImmersiveMode();
        }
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

    /** Lets the content draw under a transparent status bar ({@link ImmersiveMode} screens). */
    private void applyImmersiveMode() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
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
        if (waitLoading != null && waitLoading.isShowing()) {
            waitLoading.dismiss();
        }
        super.onDestroy();
    }
}
