/*
 * Shows a break-up dialog that asks the user to pick one of two options in a radio group, waiting
 * or paying, with a close icon and two caller-configured buttons. Only the single-argument
 * constructor inflates the layout and binds the views, and it pre-selects the waiting option. The
 * caller reads the choice through isPayChecked, usually from a button listener. Both buttons go
 * through one debounced click handler to the listeners stored by setStartAction and setEndAction.
 * Show and dismiss play 200 ms scale and fade animations, and the window is removed only when the
 * exit fade ends; a flag makes overlapping dismissals no-ops.
 */
package com.telritix.quabevo.room.couple.invite;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.blankj.utilcode.util.ActivityUtils;
import com.dordeno.vivashow.library.commonutils.ClickUtils;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.room.R;

public class BreakUpDialog extends Dialog implements View.OnClickListener {
    private View dialogView;


    public interface StartClickListener {
        void onClick();
    }

    public interface EndClickListener {
        void onClick();
    }

    ImageView logoView;
    TextView titleView;
    RadioButton rbWaiting;
    RadioButton rbPay;
    RadioGroup radioGroup;
    TextView startButton;
    TextView endButton;

    /**
     * A listener left null makes its button's click do nothing.
     */
    private BreakUpDialog.StartClickListener startListener;
    private BreakUpDialog.EndClickListener endListener;

    private View mContentView;

    /**
     * Sets the label and makes the button visible only if init has bound it; the listener is kept
     * regardless.
     */
    public void setStartAction(@StringRes int resid, BreakUpDialog.StartClickListener listener) {
        if (startButton != null) {
            startButton.setText(resid);
            startButton.setVisibility(View.VISIBLE);
        }
        this.startListener = listener;
    }

    public void setEndAction(@StringRes int resid, BreakUpDialog.EndClickListener listener) {
        if (endButton != null) {
            endButton.setText(resid);
            endButton.setVisibility(View.VISIBLE);
        }
        this.endListener = listener;
    }

    /**
     * Only this constructor calls init; the two below leave every view field null.
     */
    public BreakUpDialog(Context context) {
        super(context);
        init();
    }

    public BreakUpDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected BreakUpDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private void init() {
        mContentView = LayoutInflater.from(getContext()).inflate(R.layout.haya_cp_breakup_dialog, null, false);
        setContentView(mContentView);
        // Colour 0 is fully transparent, so nothing but the layout is drawn around the card.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setCancelable(true);
        dialogView = mContentView.findViewById(R.id.ll_dialog);
        // The close icon takes the animated dismiss path, like any other dismissal.
        mContentView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        logoView = mContentView.findViewById(R.id.dialog_logo);
        titleView = mContentView.findViewById(R.id.dialog_title);
        startButton = mContentView.findViewById(R.id.dialog_button_start);
        endButton = mContentView.findViewById(R.id.dialog_button_end);
        rbWaiting = mContentView.findViewById(R.id.rb_waiting);
        rbPay = mContentView.findViewById(R.id.rb_pay);
        radioGroup = mContentView.findViewById(R.id.radio_group);
        // The waiting option starts checked, so isPayChecked returns false until the user picks
        // the pay option.
        radioGroup.check(R.id.rb_waiting);
        startButton.setOnClickListener(this);
        endButton.setOnClickListener(this);
    }

    /**
     * Reads the radio state at call time, so it reflects the choice made just before a button
     * press.
     */
    public boolean isPayChecked() {
        return rbPay.isChecked();
    }

    /**
     * Shows a plain-text title; setLogoResource and setLogoUrl hide it again.
     */
    public void setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setTitle(@StringRes int titleId) {
        titleView.setText(titleId);
        titleView.setVisibility(View.VISIBLE);

    }

    /**
     * The logo takes the title's place: the logo becomes visible and the title is set to GONE.
     */
    public void setLogoResource(@DrawableRes int resId) {
        logoView.setImageResource(resId);
        logoView.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.GONE);
    }

    /**
     * Same swap as setLogoResource, but the image is loaded from a URL with rounded corners.
     */
    public void setLogoUrl(String logoUrl) {
        ImageLoadUtils.loadRoundedImage(logoView, logoUrl);
        logoView.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View v) {
        // Drops a tap that follows too closely on the previous one, so an action cannot run twice
        // from a double tap.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        // Identifies the clicked button by comparing it with the two bound views; other views do
        // nothing here.
        if (v.equals(startButton)) {
            if (startListener != null) {
                startListener.onClick();
            }
        } else if (v.equals(endButton)) {
            if (endListener != null) {
                endListener.onClick();
            }
        }
    }

    @Override
    public void show() {
        Log.i("CpBreakUpDialog", "show: ");
        // Calling show on an already visible dialog is ignored and does not replay the animation.
        if (isShowing()) {
            return;
        }
        // Not shown while the host Activity is finishing or destroyed. Adding a window
        // there fails.
        if (!ActivityUtils.isActivityAlive(getContext())) {
            return;
        }
        super.show();
        // Card grows from 80% to 100% about its centre; the overshoot passes full size briefly
        // before settling.
        ScaleAnimation showAnimation = new ScaleAnimation(0.8f, 1, 0.8f, 1,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        showAnimation.setDuration(200);
        showAnimation.setInterpolator(new OvershootInterpolator());
        dialogView.startAnimation(showAnimation);

        // The root fades in over the same 200 ms as the scale.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(200);
        mContentView.startAnimation(alphaAnimation);
    }

    @Override
    public void dismiss() {
        // The plain dismiss, also used when the dialog is cancelled, goes through the animated
        // version.
        dismiss(null);
    }

    /**
     * Set while the exit animation runs; further dismiss calls, and their callbacks, are ignored
     * until it ends.
     */
    private boolean isDismissing;

    public void dismiss(final Runnable dismissCallback) {
        if (isDismissing) {
            return;
        }
        isDismissing = true;

        // Mirror of the entrance: 100% to 80% about the centre, with an anticipate curve that
        // swells slightly first.
        ScaleAnimation dismissAnimation = new ScaleAnimation(1, 0.8f, 1, 0.8f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        dismissAnimation.setDuration(200);
        dismissAnimation.setInterpolator(new AnticipateInterpolator());
        dialogView.startAnimation(dismissAnimation);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(200);
        mContentView.startAnimation(alphaAnimation);


        // The window is removed from the fade's end callback, so it stays up for the full 200 ms.
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Cleared first so a later show and dismiss cycle animates normally.
                isDismissing = false;
                BreakUpDialog.super.dismiss();
                // Runs only after the window is gone.
                if (dismissCallback != null) {
                    dismissCallback.run();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Changes only the label; unlike setStartAction it neither makes the button visible nor sets a
     * listener.
     */
    public void setStartText(String fail) {
        if (startButton != null) {
            startButton.setText(fail);
        }
    }

    /**
     * Label-only counterpart for the end button; visibility and listener stay as they were.
     */
    public void setEndText(String ok) {
        if (endButton != null) {
            endButton.setText(ok);
        }
    }
}
