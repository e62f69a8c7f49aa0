/*
 * A full-screen popup base: the constructor inflates the layout a subclass names, wires the
 * optional background and body views, and builds four animations. showAtLocation fades the
 * background in and slides the body up from below. dismissWithAnimation reverses this, and the end
 * of the slide-out triggers the real dismiss. Tapping the background starts that animated close.
 */
package com.telritix.quabevo.room.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.telritix.quabevo.room.R;

public abstract class BasePopView extends PopupWindow implements View.OnClickListener {
    /**
     * Milliseconds shared by both slides and the fade-out; the fade-in uses 100 instead, so the
     * background is fully opaque halfway through a 200 ms slide-in.
     */
    private static final int animationDuration = 200;
    protected View contentView;
    public Context mContext;

    /**
     * 背景
     */
    private ImageView backgroundImage;
    /**
     * 身体
     */
    private LinearLayout bodyLayout;
    /**
     * 动画
     */
    private Animation slideInAnimation, slideOutAnimation, fadeInAnimation, fadeOutAnimation;

    public BasePopView(Context context) {
        this(context, null);
    }

    public BasePopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here, so getLayoutId and afterInject run while this superclass is still
     * constructing, before any subclass field initializer has run.
     */
    public BasePopView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initUI();
    }

    private void initUI() {
        contentView = ((LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(getLayoutId(), null);
        setContentView(contentView);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A non-null background drawable is what lets outside touches and the back key dismiss a
        // PopupWindow on older Android versions.
        setBackgroundDrawable(new BitmapDrawable());

        // Either view may be missing from the subclass layout; every later use checks for null.
        backgroundImage = contentView.findViewById(R.id.img_background);
        bodyLayout = contentView.findViewById(R.id.body_layout);

        if(bodyLayout != null) bodyLayout.setOnClickListener(this);
        if(backgroundImage != null) backgroundImage.setOnClickListener(this);

        // The vertical offset moves from one body height below its place (1) to its place (0),
        // while the horizontal stays 0, so the body slides up.
        slideInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0);
        // The reverse of the slide-in: the body moves from its place (0) down by one body height
        // (1).
        slideOutAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1);
        fadeInAnimation = new AlphaAnimation(0, 1);
        fadeOutAnimation = new AlphaAnimation(1, 0);

        fadeInAnimation.setInterpolator(new LinearInterpolator());
        fadeOutAnimation.setInterpolator(new LinearInterpolator());

        fadeInAnimation.setDuration(100);
        fadeOutAnimation.setDuration(animationDuration);

        slideInAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        slideOutAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

        slideInAnimation.setDuration(animationDuration);
        slideOutAnimation.setDuration(animationDuration);

        // Fill-after keeps the body off-screen and the background transparent once the outgoing
        // animations end, so nothing reappears before dismiss removes the window.
        slideOutAnimation.setFillAfter(true);
        fadeOutAnimation.setFillAfter(true);

        slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The window only closes once the body's slide-out finishes, about 200 ms after
                // dismissWithAnimation(true).
                dismiss();
            }
        });
        // A subclass hook that receives the inflated layout after the window settings and
        // animations are in place.
        afterInject(contentView);
    }

    /**
     * With true, this only starts animations, and the window closes when the slide-out ends; with
     * false, it closes at once.
     */
    public void dismissWithAnimation(boolean animation) {
        if (animation) {
            if (backgroundImage != null) {
                backgroundImage.startAnimation(fadeOutAnimation);
            }
            if (bodyLayout != null) {
                bodyLayout.startAnimation(slideOutAnimation);
            }
        } else {
            dismiss();
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The animations start before the window is shown: the body slides up over 200 ms while
        // the background fades in over 100 ms.
        if (backgroundImage != null) {
            backgroundImage.startAnimation(fadeInAnimation);
        }
        if (bodyLayout != null) {
            bodyLayout.startAnimation(slideInAnimation);
        }

        try {
            // A context that is not an Activity makes this cast throw, and the catch below
            // swallows it, so the popup is not shown; it is also skipped while the activity is
            // finishing.
            Activity activity = ((Activity) mContext);
            if (activity != null && !activity.isFinishing()) {
                super.showAtLocation(parent, gravity, x, y);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View view) {
        // Only background taps close the popup; a tap on the body reaches its own listener, which
        // does nothing.
        if (view.equals(backgroundImage)) {
            dismissWithAnimation(true);
        } else if (view.equals(bodyLayout)) {
        }
    }

    /**
     * 视图初始化完成后调用
     */
    protected void afterInject(View viewContent) {
    }

    /**
     * The layout resource inflated in the constructor; it needs img_background and body_layout ids
     * to get the animations and tap-to-close.
     */
    protected abstract int getLayoutId();
}
