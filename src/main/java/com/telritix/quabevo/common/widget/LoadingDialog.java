/*
 * Dialog with no border and no dimming that spins an image while work is in progress. The platform
 * runs onCreate on the first show; it sets up the window and layout and builds an endless rotation
 * lasting 1.5 seconds per turn. show starts the rotation and dismiss clears it. Both print and
 * swallow exceptions.
 */
package com.telritix.quabevo.common.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.telritix.quabevo.common.R;

public class LoadingDialog extends Dialog {

    private ImageView loadingView;
    private AnimationSet loadingAnimation;
    /**
     * Set only by the public constructor; the private constructors leave it null, and then dismiss
     * skips clearing the animation.
     */
    private Context mContext;

    public LoadingDialog(Context context) {
        super(context);
        mContext = context;
    }

    private LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    private LoadingDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window == null) {
            return;
        }
        // Window features must be requested before setContentView below, or the platform throws.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        window.setBackgroundDrawable(new ColorDrawable(0));
        // With a transparent background and zero dim, only the spinner's own layout is visible
        // over the screen.
        window.setDimAmount(0f);

        setContentView(R.layout.haya_loading_view_layout);
        // The back key cancels the dialog, but touches outside it do not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        loadingView = (ImageView) findViewById(R.id.ivLoading);
        initAnimation();
    }

    @Override
    public void show() {
        try {
            // super.show comes first because on the first call it triggers onCreate, which creates
            // loadingView and loadingAnimation; before that, both are null.
            super.show();
            if (loadingView != null && loadingAnimation != null) {
                loadingView.startAnimation(loadingAnimation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        try {
            // Read before super.dismiss, which clears the showing state.
            boolean wasShowing = isShowing();
            super.dismiss();
            if (loadingView != null && wasShowing && mContext != null && !((Activity) mContext).isFinishing()) {
                loadingView.clearAnimation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initAnimation() {

        loadingAnimation = new AnimationSet(true);

        // Pivots at the view's center (0.5 of its own width and height) and repeats without end,
        // one turn every 1500 ms.
        RotateAnimation rotate = new RotateAnimation(0, 359, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setStartOffset(0);
        rotate.setDuration(1500);

        // Because the set was created with shareInterpolator true, this linear interpolator drives
        // the rotation, so it spins at a constant speed.
        loadingAnimation.setInterpolator(new LinearInterpolator());
        loadingAnimation.addAnimation(rotate);

    }
}
