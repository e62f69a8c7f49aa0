/*
 * Shows a break-up confirmation dialog with both partners' names, round avatars, the ring image
 * and a title that includes the couple's duration, plus two buttons whose labels and actions the
 * caller supplies. Only the constructor that takes the couple info inflates the layout and binds
 * these views, so the setters, show and dismiss rely on it having run. Both buttons feed one
 * debounced click handler that forwards to whichever listener was set through setStartAction or
 * setEndAction. Showing and dismissing play matching 200 ms scale and fade animations on the card
 * and the root. The window is removed only when the exit fade ends, and a flag blocks overlapping
 * dismissals.
 */
package com.telritix.quabevo.room.couple.invite;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.blankj.utilcode.util.ActivityUtils;
import com.dordeno.vivashow.library.commonutils.ClickUtils;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.couple.bean.CpHomeInfoBean;

public class BreakUpConfirmDialog extends Dialog implements View.OnClickListener {
    private View dialogView;
    private Context mContext;
    /**
     * Read only in init, which dereferences it without a null check, so the couple-info
     * constructor needs a non-null bean.
     */
    private CpHomeInfoBean coupleInfo;

    public interface StartClickListener {
        void onClick();
    }

    public interface EndClickListener {
        void onClick();
    }

    ImageView logoView;
    TextView titleView;
    TextView startButton;
    TextView endButton;

    /**
     * Either listener may stay null; a click on its button then does nothing.
     */
    private BreakUpConfirmDialog.StartClickListener startListener;
    private BreakUpConfirmDialog.EndClickListener endListener;

    private View mContentView;

    /**
     * Label and visibility are applied only when the button exists, that is after init has run;
     * the listener is stored either way.
     */
    public void setStartAction(@StringRes int resid, BreakUpConfirmDialog.StartClickListener listener) {
        if (startButton != null) {
            startButton.setText(resid);
            startButton.setVisibility(View.VISIBLE);
        }
        this.startListener = listener;
    }

    public void setEndAction(@StringRes int resid, BreakUpConfirmDialog.EndClickListener listener) {
        if (endButton != null) {
            endButton.setText(resid);
            endButton.setVisibility(View.VISIBLE);
        }
        this.endListener = listener;
    }

    /**
     * init runs inside the constructor, so the action setters can be called as soon as the object
     * exists.
     */
    public BreakUpConfirmDialog(Context context, CpHomeInfoBean coupleInfo) {
        super(context);
        mContext = context;
        this.coupleInfo = coupleInfo;
        init();
    }

    public BreakUpConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    protected BreakUpConfirmDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    private void init() {
        mContentView = LayoutInflater.from(getContext()).inflate(R.layout.haya_cp_breakup_confirm_dialog, null, false);
        setContentView(mContentView);
        // A transparent window background (colour 0) leaves only the layout's own drawing visible
        // around the card.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setCancelable(true);
        // dialogView is the inner card that scales; mContentView is the whole root that fades.
        dialogView = mContentView.findViewById(R.id.ll_dialog);
        logoView = mContentView.findViewById(R.id.dialog_logo);
        titleView = mContentView.findViewById(R.id.dialog_title);
        startButton = mContentView.findViewById(R.id.dialog_button_start);
        endButton = mContentView.findViewById(R.id.dialog_button_end);
        startButton.setOnClickListener(this);
        endButton.setOnClickListener(this);
        // These lookups go through the Dialog's window, which finds them only because
        // setContentView has already installed mContentView.
        TextView marring_my_name = findViewById(R.id.marring_my_name);
        ImageView marring_my_avatar = findViewById(R.id.marring_my_avatar);
        TextView marring_cp_name = findViewById(R.id.marring_cp_name);
        ImageView marring_cp_avatar = findViewById(R.id.marring_cp_avatar);
        ImageView marring_my_ring = findViewById(R.id.marring_my_ring);

        // A null nickname becomes empty text rather than the string "null".
        marring_my_name.setText(coupleInfo.getNickName() != null ? coupleInfo.getNickName() : "");
        ImageLoadUtils.loadCircleImage(marring_my_avatar, coupleInfo.getHeadImg());
        marring_cp_name.setText(coupleInfo.getLoverNickName() != null ? coupleInfo.getLoverNickName() : "");
        ImageLoadUtils.loadCircleImage(marring_cp_avatar, coupleInfo.getLoverHeadImg());
        ImageLoadUtils.loadImage(marring_my_ring, coupleInfo.getRingUrl());
        // The duration is passed as text into the format string, so a value of 30 fills the
        // placeholder with "30".
        titleView.setText(mContext.getString(R.string.str_are_you_sure_you_want_to_break_up_d, String.valueOf(coupleInfo.getCpDurationTime())));
    }

    /**
     * Replaces the duration title built in init and forces the title visible.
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


    @Override
    public void onClick(View v) {
        // A second tap arriving within the utility's double-click window is dropped, so a listener
        // cannot fire twice from one quick double tap.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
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
        // A repeated call while visible is ignored, so the entrance animation never restarts on an
        // open dialog.
        if (isShowing()) {
            return;
        }
        // Not shown while the host Activity is finishing or destroyed. Adding a window
        // there fails.
        if (!ActivityUtils.isActivityAlive(getContext())) {
            return;
        }
        super.show();
        // Grows the card from 80% to full size around its own centre; the overshoot interpolator
        // briefly passes 100% before settling.
        ScaleAnimation showAnimation = new ScaleAnimation(0.8f, 1, 0.8f, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        showAnimation.setDuration(200);
        showAnimation.setInterpolator(new OvershootInterpolator());
        dialogView.startAnimation(showAnimation);

        // Fades the whole root in over the same 200 ms so scale and fade finish together.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(200);
        mContentView.startAnimation(alphaAnimation);
    }

    @Override
    public void dismiss() {
        // Routes the plain dismiss, which Dialog also uses when cancelled, through the animated
        // path.
        dismiss(null);
    }


    /**
     * True from the start of the exit animation until its end; dismiss calls in that window return
     * at once, and their callbacks are not run.
     */
    private boolean isDismissing;

    public void dismiss(final Runnable dismissCallback) {
        if (isDismissing) {
            return;
        }
        isDismissing = true;

        // Reverses the entrance: 100% down to 80% around the centre, with the anticipate
        // interpolator pulling outward slightly before shrinking.
        ScaleAnimation dismissAnimation = new ScaleAnimation(1, 0.8f, 1, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        dismissAnimation.setDuration(200);
        dismissAnimation.setInterpolator(new AnticipateInterpolator());
        dialogView.startAnimation(dismissAnimation);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(200);
        mContentView.startAnimation(alphaAnimation);


        // Only the fade's end triggers the real dismissal; the scale runs for the same 200 ms, so
        // both are done by then.
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Cleared before the real dismissal so the dialog can be shown and animated out
                // again later.
                isDismissing = false;
                BreakUpConfirmDialog.super.dismiss();
                // Runs after the window has been removed, so the callback sees the dialog gone.
                if (dismissCallback != null) {
                    dismissCallback.run();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
}
