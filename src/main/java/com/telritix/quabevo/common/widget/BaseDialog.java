package com.telritix.quabevo.common.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Base of the app's dialogs: at its first show it sets the layout of {@link #getLayoutId()},
 * calls {@link #afterInject()} and sizes the window to {@link #getDialogWidth()} x
 * {@link #getDialogHeight()} on a transparent background.
 */
public abstract class BaseDialog extends Dialog {

    protected Context mContext;
    protected Activity mActivity;

    public BaseDialog(Context context) {
        super(context);
        init(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    /** @param canceledOnTouchOutside whether a touch outside the dialog closes it */
    public BaseDialog(Context context, boolean canceledOnTouchOutside) {
        super(context);
        init(context);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
    }

    private void init(Context context) {
        mContext = context;
        mActivity = context instanceof Activity ? (Activity) context : null;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = getDialogWidth();
            params.height = getDialogHeight();
            window.setAttributes(params);
        }
        afterInject();
    }

    protected abstract int getLayoutId();

    protected void afterInject() {
    }

    protected int getDialogWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    protected int getDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }
}
