package com.telritix.quabevo.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Base of the app's popups: inflates {@link #getLayoutId()} into {@link #mContentView} at
 * construction, full width, and calls {@link #afterInit(View)}.
 */
public abstract class BasePopup extends PopupWindow {

    protected Context mContext;
    protected View mContentView;

    public BasePopup(Context context) {
        this(context, true);
    }

    /** @param focusable whether the popup takes focus (keyboard input, closes on outside touch) */
    public BasePopup(Context context, boolean focusable) {
        super(context);
        mContext = context;
        mContentView = LayoutInflater.from(context).inflate(getLayoutId(), null, false);
        setContentView(mContentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(focusable);
        afterInit(mContentView);
    }

    protected abstract int getLayoutId();

    protected void afterInit(View root) {
    }
}
