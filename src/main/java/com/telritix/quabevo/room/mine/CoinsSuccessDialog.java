/*
 * Shows a dialog confirming a number of coins, writing the count passed to the constructor into
 * tv_coins as plain digits. The close icon and the confirm button both lead to the animated
 * dismiss(). show() plays a 200 ms scale-up and fade-in only when the dialog is not already
 * showing and its activity is alive. The isDismissing flag holds from the start of the exit
 * animation until its end, so repeated dismiss calls during that time return without effect.
 * formatDoubleToInt is a static helper that needs no instance.
 */
package com.telritix.quabevo.room.mine;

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
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.dordeno.vivashow.library.commonutils.ClickUtils;
import com.telritix.quabevo.room.R;

import java.math.BigDecimal;

public class CoinsSuccessDialog extends Dialog implements View.OnClickListener {
    TextView confirmButton;
    TextView titleView;

    Context mContext;
    private View mContentView;
    private boolean isDismissing;
    /**
     * Whole coin count, assigned before init() so that init() can display it.
     */
    int coinCount;
    TextView tv_coins;
    private View dialogView;

    public interface CoinsDialogCallback {
        void onClick();
    }

    /**
     * Only this constructor calls init(), so views and listeners are wired only when a coin count
     * is given.
     */
    public CoinsSuccessDialog(Context context, int coinCount) {
        super(context);
        this.mContext = context;
        this.coinCount = coinCount;
        init();
    }

    protected CoinsSuccessDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private void init() {
        mContentView = LayoutInflater.from(getContext()).inflate(R.layout.haya_dialog_coins_success, null, false);
        setContentView(mContentView);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setCancelable(true);

        dialogView = mContentView.findViewById(R.id.ll_dialog);
        // The close icon goes through the overridden dismiss(), so it gets the same exit animation
        // as the confirm button.
        mContentView.findViewById(R.id.iv_close).setOnClickListener(view -> dismiss());

        titleView = mContentView.findViewById(R.id.dialog_title);
        tv_coins = mContentView.findViewById(R.id.tv_coins);

        confirmButton = mContentView.findViewById(R.id.tv_confirm);
        confirmButton.setOnClickListener(this);

        // String.valueOf prints the int without grouping separators; for example, 1500 shows as
        // "1500".
        tv_coins.setText(String.valueOf(coinCount));
    }

    // Rounds half up to a whole number; null, infinite and NaN give "0".
    public static String formatDoubleToInt(Double value) {
        if (value == null || Double.isInfinite(value) || Double.isNaN(value)) {
            return "0";
        }

        // Building from the decimal string keeps the value as printed. 2.5 stays exactly 2.5 and
        // rounds to "3", 2.4 gives "2", and -2.5 gives "-3" because HALF_UP rounds ties away from
        // zero.
        BigDecimal bigDecimal = new BigDecimal(String.valueOf(value));

        // With scale 0, toString has no decimal point, so a double printed as 1.0E10 comes back as
        // "10000000000".
        return bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP).toString();
    }

    @Override
    public void setTitle(int stringId) {
        titleView.setText(stringId);
        titleView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }

        if (v.equals(confirmButton)) {
            dismiss();
        }
    }

    @Override
    public void show() {
        // Skips when already showing or when the activity is no longer alive, so the entry
        // animation never replays on a visible dialog.
        if (!isShowing() && ActivityUtils.isActivityAlive(getContext())) {
            super.show();

            ScaleAnimation scaleAnimation = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(200);
            scaleAnimation.setInterpolator(new OvershootInterpolator());
            dialogView.startAnimation(scaleAnimation);

            AlphaAnimation alphaAnimation2 = new AlphaAnimation(0, 1);
            alphaAnimation2.setDuration(200);
            mContentView.startAnimation(alphaAnimation2);
        }
    }

    @Override
    public void dismiss() {
        dismiss(null);
    }

    /**
     * A second call while the exit animation runs returns at once and drops its runnable.
     * Otherwise the window is removed only when the 200 ms fade ends, and then runnable runs.
     */
    public void dismiss(Runnable runnable) {
        if (isDismissing) {
            return;
        }
        isDismissing = true;
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(200);
        scaleAnimation.setInterpolator(new AnticipateInterpolator());
        dialogView.startAnimation(scaleAnimation);

        AlphaAnimation alphaAnimation2 = new AlphaAnimation(1f, 0f);
        alphaAnimation2.setDuration(200);
        mContentView.startAnimation(alphaAnimation2);
        alphaAnimation2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isDismissing = false;
                // Goes straight to Dialog.dismiss(), since calling the override would start
                // another exit animation.
                CoinsSuccessDialog.super.dismiss();
                if (runnable != null) {
                    runnable.run();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
}
