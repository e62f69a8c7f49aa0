/*
 * Shows the reward the current user won from a box result as a dialog. The constructor that takes
 * a BoxResultDetailMsg inflates the layout in init(). It then looks up the award entry whose user
 * id matches UserSession and fills in either a coin amount or a picture. When no entry matches,
 * the ll_1 block is hidden and ll_2 is shown instead. show() and dismiss() wrap the platform calls
 * in a 200 ms scale-and-fade, and the isDismissing flag stops a second dismiss from restarting the
 * exit animation before super.dismiss() runs.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.dordeno.vivashow.library.commonutils.ClickUtils;
import com.telritix.quabevo.common.LayoutUtils;
import com.telritix.quabevo.common.gift.ImageLoader;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.widget.CamdyImageView;
import com.telritix.quabevo.message.pojo.BoxResultDetailMsg;
import com.telritix.quabevo.room.R;

public class BoxGiftGetDialog extends Dialog implements View.OnClickListener {
    TextView confirmButton;
    TextView titleView;

    Context mContext;
    private View mContentView;
    /**
     * True from the start of the exit animation until its end callback. It is set back to false
     * there, so the same instance can be dismissed again after a later show().
     */
    private boolean isDismissing;
    CamdyImageView giftImage;
    LinearLayout coinsLayout;
    TextView tv_coins;
    ImageView logoView;
    TextView confirmButton2;
    private View dialogView;
    private BoxResultDetailMsg boxResult;

    public interface BoxGiftCallback {
        void onClick();
    }

    /**
     * Only this constructor runs init(), so views and click listeners are wired only for dialogs
     * built from a box result. Touches outside the dialog do not close it, but setCancelable(true)
     * in init() still lets the back key cancel it.
     */
    public BoxGiftGetDialog(Context context, BoxResultDetailMsg boxResult) {
        super(context);
        this.mContext = context;
        this.boxResult = boxResult;
        setCanceledOnTouchOutside(false);
        init();
    }

    public BoxGiftGetDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected BoxGiftGetDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private void init() {
        mContentView = LayoutInflater.from(getContext()).inflate(R.layout.haya_dialog_box_gift_get, null, false);
        setContentView(mContentView);
        // A transparent window background leaves only the layout's own card visible instead of the
        // default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setCancelable(true);

        dialogView = mContentView.findViewById(R.id.ll_dialog);
        logoView = mContentView.findViewById(R.id.dialog_logo);
        titleView = mContentView.findViewById(R.id.dialog_title);
        giftImage = mContentView.findViewById(R.id.iv_pic);
        coinsLayout = mContentView.findViewById(R.id.ll_coins);
        confirmButton = mContentView.findViewById(R.id.tv_confirm);
        confirmButton2 = mContentView.findViewById(R.id.tv_confirm_2);
        tv_coins = mContentView.findViewById(R.id.tv_coins);

        confirmButton.setOnClickListener(this);
        confirmButton2.setOnClickListener(this);

        // Find the award that belongs to the current user
        BoxResultDetailMsg.AwardUsersBean bean = null;
        // The first entry whose user id equals the session's user id is used, and any later
        // entries for the same user are ignored.
        for (BoxResultDetailMsg.AwardUsersBean userBean : boxResult.getAwardUsers()) {
            if (userBean.getUserId().equals(UserSession.getUserId())) {
                bean = userBean;
                break;
            }
        }
        if (bean != null) {
            // Goods type 1 is shown as a coin amount, anything else as a picture
            if (bean.getGoodsType() == 1) {
                // INVISIBLE rather than GONE keeps the hidden picture's space in the layout, so
                // the coin row takes its place without shifting the card.
                giftImage.setVisibility(View.INVISIBLE);
                coinsLayout.setVisibility(View.VISIBLE);
                // The position of the x depends on layout direction: a goods value of 5 becomes
                // "5x " under a right-to-left layout and "x5 " otherwise.
                if (LayoutUtils.isRtlLayout(mContext)) {
                    tv_coins.setText(bean.getGoodsValue() + "x ");
                } else {
                    tv_coins.setText("x" + bean.getGoodsValue() + " ");
                }
            } else {
                giftImage.setVisibility(View.VISIBLE);
                coinsLayout.setVisibility(View.INVISIBLE);
                ImageLoader.loadUrl(giftImage, bean.getGoodsUrl(), Integer.MAX_VALUE);
            }
        } else {
            // No award matches this user, so the reward row is hidden and the ll_2 block is shown
            // in its place.
            mContentView.findViewById(R.id.ll_1).setVisibility(View.GONE);
            mContentView.findViewById(R.id.ll_2).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setTitle(int stringId) {
        titleView.setText(stringId);
        titleView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // A click that ClickUtils reports as a fast repeat is dropped before any button handling.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }

        if (v.equals(confirmButton) || v.equals(confirmButton2)) {
            dismiss();
        }
    }

    @Override
    public void show() {
        // Skipping when already showing avoids replaying the entry animation. The liveness check
        // avoids attaching a window to an activity that is finishing or destroyed.
        if (!isShowing() && ActivityUtils.isActivityAlive(getContext())) {
            super.show();

            // The card grows from 80% to full size around its own centre while the whole content
            // fades in over the same 200 ms. The overshoot interpolator lets the scale pass 1.0
            // briefly before it settles.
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
     * Plays the reverse animation and only then removes the window, running runnable afterwards if
     * one is given. A call made while an exit is already running returns at once, and its runnable
     * is never run.
     */
    public void dismiss(Runnable runnable) {
        if (isDismissing) {
            return;
        }
        isDismissing = true;
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(200);
        // AnticipateInterpolator first pushes the scale slightly above 1.0 before shrinking it to
        // 0.8, mirroring the overshoot on entry.
        scaleAnimation.setInterpolator(new AnticipateInterpolator());
        dialogView.startAnimation(scaleAnimation);

        AlphaAnimation alphaAnimation2 = new AlphaAnimation(1f, 0f);
        alphaAnimation2.setDuration(200);
        mContentView.startAnimation(alphaAnimation2);
        // The listener sits on the fade rather than the scale, but both last 200 ms, so the window
        // closes once both have played.
        alphaAnimation2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isDismissing = false;
                // Calls Dialog.dismiss() directly because the override would route back into
                // dismiss(null) and, with isDismissing just cleared, start another exit animation.
                BoxGiftGetDialog.super.dismiss();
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
