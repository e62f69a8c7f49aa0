/*
 * Reusable confirm-style dialog with an optional logo, title, description and two buttons; each
 * setter makes its part visible as it fills it in. The public constructors inflate the layout and
 * look up the views. The dialog's own click handler sends taps on the two buttons to the stored
 * listener interfaces. show and dismiss wrap the platform calls in a 200 ms scale-and-fade
 * animation. An isDismissing flag stops overlapping dismiss calls from starting a second exit
 * animation.
 */
package com.telritix.quabevo.room.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.dordeno.vivashow.library.commonutils.ClickUtils;
import com.telritix.quabevo.room.R;

public class QuabevoDialog extends Dialog implements View.OnClickListener {

    ImageView logoImage;
    TextView titleText;
    TextView descriptionText;

    TextView startButton;
    TextView endButton;

    private View mContentView;
    private View contentLayout;
    /**
     * Set while the exit animation runs and cleared in its end callback; while it is set, further
     * dismiss calls are ignored.
     */
    private boolean isDismissing;

    private QuabevoDialog.EndButtonListener endListener;
    private QuabevoDialog.StartButtonListener startListener;

    /**
     * The null check covers dialogs built with the protected constructor, which never calls
     * init(); then only the listener is stored.
     */
    public void setStartButton(int resId, QuabevoDialog.StartButtonListener listener) {
        if (startButton != null) {
            startButton.setText(resId);
            startButton.setVisibility(View.VISIBLE);
        }
        startListener = listener;
    }

    public void setEndButton(int resId, QuabevoDialog.EndButtonListener listener) {
        if (endButton != null) {
            endButton.setText(resId);
            endButton.setVisibility(View.VISIBLE);
        }
        endListener = listener;
    }

    /**
     * This constructor and the themed one inflate the layout and find the views that the setters
     * below rely on.
     */
    public QuabevoDialog(Context context) {
        super(context);

        init();
    }

    public QuabevoDialog(Context context, int themeResId) {
        super(context, themeResId);

        init();
    }

    protected QuabevoDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private void init() {
        mContentView = LayoutInflater.from(getContext()).inflate(R.layout.haya_dialog, null, false);
        setContentView(mContentView);

        // Clearing the window background leaves only the inflated layout visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With cancelable off, the back key and outside taps do not close the dialog, so a button
        // listener has to dismiss it.
        setCancelable(false);

        contentLayout = mContentView.findViewById(R.id.ll_dialog);
        logoImage = mContentView.findViewById(R.id.dialog_logo);
        titleText = mContentView.findViewById(R.id.dialog_title);
        descriptionText = mContentView.findViewById(R.id.dialog_des);
        startButton = mContentView.findViewById(R.id.dialog_button_start);
        endButton = mContentView.findViewById(R.id.dialog_button_end);
        // Both buttons use this dialog as their listener, and onClick tells them apart by
        // identity.
        startButton.setOnClickListener(this);
        endButton.setOnClickListener(this);
    }

    public void setTitle(String text) {
        titleText.setText(text);
        titleText.setVisibility(View.VISIBLE);
    }

    @Override
    public void setTitle(int resId) {
        titleText.setText(resId);
        titleText.setVisibility(View.VISIBLE);
    }

    public void setDescription(String text) {
        descriptionText.setText(text);
        descriptionText.setVisibility(View.VISIBLE);
    }

    public void setDescriptionGravity(int gravity) {
        descriptionText.setGravity(gravity);
    }

    public void setDescriptionSpanned(Spanned text) {
        descriptionText.setText(text);
        descriptionText.setVisibility(View.VISIBLE);
    }

    public void setDescriptionRes(int resId) {
        descriptionText.setText(resId);
        descriptionText.setVisibility(View.VISIBLE);
    }

    public void setLogoRes(int resId) {
        logoImage.setImageResource(resId);
        logoImage.setVisibility(View.VISIBLE);
        // Showing a logo hides the title; a later setTitle call makes the title visible again.
        titleText.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickUtils flags as a fast repeat are dropped before any listener runs.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        // Neither branch dismisses the dialog; closing is up to the listener.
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
        // Skips when the dialog is already visible or when the context's activity is no longer
        // alive, since showing a dialog for a finished activity can fail.
        if (isShowing() || (!ActivityUtils.isActivityAlive(getContext()))) {
            return;
        }
        super.show();
        // The card scales from 80 to 100 percent around its centre while the whole content fades
        // from 0 to 1 alpha, both over 200 ms. The overshoot interpolator briefly passes full size
        // before settling.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.8F, 1F, 0.8F, 1F, Animation.RELATIVE_TO_SELF, 0.5F,
                Animation.RELATIVE_TO_SELF, 0.5F);
        scaleAnimation.setDuration(200L);
        scaleAnimation.setInterpolator(new OvershootInterpolator());
        contentLayout.startAnimation(scaleAnimation);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0F, 1F);
        alphaAnimation.setDuration(200L);
        mContentView.startAnimation(alphaAnimation);
    }

    @Override
    public void dismiss() {
        dismiss(null);
    }

    public void dismiss(Runnable onEndTask) {
        if (isDismissing) {
            return;
        }
        // A dialog that is not on screen is dismissed at once, with no animation and without
        // setting the flag.
        if (!isShowing()) {
            QuabevoDialog.super.dismiss();
            return;
        }
        isDismissing = true;

        // The exit mirrors the entry: the card shrinks to 80 percent on an anticipate curve while
        // the content fades out, both over 200 ms.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1F, 0.8F, 1F, 0.8F, Animation.RELATIVE_TO_SELF, 0.5F,
                Animation.RELATIVE_TO_SELF, 0.5F);
        scaleAnimation.setDuration(200L);
        scaleAnimation.setInterpolator(new AnticipateInterpolator());
        contentLayout.startAnimation(scaleAnimation);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1F, 0F);
        alphaAnimation.setDuration(200L);
        mContentView.startAnimation(alphaAnimation);

        // The real dismissal waits for the fade to end, and clearing the flag first lets the
        // dialog be dismissed again after a later show.
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isDismissing = false;
                QuabevoDialog.super.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public interface StartButtonListener {
        void onClick();
    }

    public interface EndButtonListener {
        void onClick();
    }

    /**
     * Only changes the text; unlike setStartButton, it leaves the visibility and the listener as
     * they are.
     */
    public void setStartButtonText(String quabevo_finish) {
        if (startButton != null) {
            startButton.setText(quabevo_finish);
        }
    }
}
