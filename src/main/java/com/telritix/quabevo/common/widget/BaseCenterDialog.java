package com.telritix.quabevo.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog shown in the middle of the screen (or at the bottom when {@link #getGravity()} is -1):
 * at its first show it sets the layout of {@link #getLayoutId()}, places and dims the window and
 * calls {@link #initView()}.
 */
public abstract class BaseCenterDialog extends Dialog {

    protected Context mContext;

    public BaseCenterDialog(Context context) {
        super(context);
        mContext = context;
    }

    public BaseCenterDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            boolean bottom = getGravity() == -1;
            params.gravity = bottom ? Gravity.BOTTOM : getGravity();
            params.width = bottom ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.dimAmount = getDimAmount();
            window.setAttributes(params);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        initView();
    }

    protected abstract int getLayoutId();

    /** Runs once, after the layout is set. */
    protected void initView() {
    }

    /** Window gravity; -1 puts the dialog at the bottom, full width. */
    protected int getGravity() {
        return Gravity.CENTER;
    }

    /** How much the screen behind darkens (0 none, 1 black). */
    protected float getDimAmount() {
        return 0.5f;
    }
}
