/*
 * Base for full-width popups that inflate a layout chosen by the subclass when constructed. When
 * needAlpha is set, they also fade the host Activity window between full opacity and half opacity
 * over 500 ms. The constructor runs initView, which calls getLayoutId, setHeight and afterInit
 * before any subclass constructor body has run, so those hooks must not depend on subclass fields.
 * showAtLocation dims the window from 1 to 0.5 and dismiss restores it from 0.5 to 1. Both print
 * and swallow any exception.
 */
package com.telritix.quabevo.common.widget;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.telritix.quabevo.common.R;

public abstract class AlphaPopupWindow extends PopupWindow {

    public static final String TAG = "d";
    protected View mContentView;
    protected Context mContext;
    /**
     * Read only in showAtLocation and dismiss, so the two-argument constructor can still change it
     * after initView has already run.
     */
    boolean needAlpha = true;//是否需要背景渐变

    public AlphaPopupWindow(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    /**
     * Height hook read once during initView; a subclass overrides it to replace the default
     * WRAP_CONTENT. It overloads PopupWindow.setHeight(int) rather than overriding it.
     */
    public int setHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    public AlphaPopupWindow(Context context, boolean needAlpha) {
        this(context);
        this.needAlpha = needAlpha;
    }

    private void initView() {
        try {
            mContentView = LayoutInflater.from(mContext).inflate(getLayoutId(), null);
            // A zero measure spec is UNSPECIFIED, so the view is measured at its natural size and
            // afterInit can read its measured width and height.
            mContentView.measure(0, 0);
            setContentView(mContentView);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(setHeight());
            setAnimationStyle(R.style.quabevo_bottom_ver_pop);
            // A background drawable, together with the focusable and outside-touchable flags
            // below, lets a touch outside the popup dismiss it.
            setBackgroundDrawable(new ColorDrawable());
            setFocusable(true);
            setOutsideTouchable(true);
            setTouchable(true);
            afterInit(mContentView);
        } catch (Exception e) {
            e.printStackTrace();
            // Goes through the overridden dismiss below, so a failed setup can still start the
            // fade back to full opacity.
            dismiss();
        }
    }

    public void afterInit(View contentView) {
    }


    public abstract int getLayoutId();

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        try {
            if (needAlpha && mContext != null && !((Activity) mContext).isFinishing()) {
                final Window window = ((Activity) mContext).getWindow();
                final WindowManager.LayoutParams attributes = window.getAttributes();
                // Each animation frame writes the new alpha into the window's attributes and
                // reapplies them, so the whole Activity window dims while the popup slides in.
                ValueAnimator am = ValueAnimator.ofFloat(1f, 0.5f);
                am.setDuration(500);
                am.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        attributes.alpha = (float) animation.getAnimatedValue();
                        window.setAttributes(attributes);
                    }
                });
                am.start();
            }
            // The popup is shown whether or not the dim animation ran.
            super.showAtLocation(parent, gravity, x, y);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        try {
            // The fade back is skipped when the Activity is already finishing, but super.dismiss
            // below still runs.
            if (needAlpha && mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
                final Window window = ((Activity) mContext).getWindow();
                final WindowManager.LayoutParams attributes = window.getAttributes();
                ValueAnimator am = ValueAnimator.ofFloat(0.5f, 1f);
                am.setDuration(500);
                am.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        attributes.alpha = (float) animation.getAnimatedValue();
                        window.setAttributes(attributes);
                    }
                });
                am.start();
            }
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
