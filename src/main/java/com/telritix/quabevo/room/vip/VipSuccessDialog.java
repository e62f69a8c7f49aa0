/*
 * Confirms a completed VIP purchase by showing the new noble title, its expiry date and the level
 * image, with the same scale-and-fade entrance and exit as VipNotBuyDialog. The public constructor
 * calls init once, which reads the level and expiry from UserSession and fills the views. The
 * isDismissing flag keeps repeated dismiss calls from restarting the exit. The Runnable given to
 * dismiss runs after the underlying Dialog.dismiss has run.
 */
package com.telritix.quabevo.room.vip;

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
import com.dynamicload.framework.context.AppContextHolder;
import com.dordeno.vivashow.library.commonutils.ClickUtils;
import com.telritix.quabevo.common.gift.ImageLoader;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.widget.CamdyImageView;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.utils.DateUtils;

public class VipSuccessDialog extends Dialog implements View.OnClickListener {

    /**
     * Unlike the one-argument constructor, this one does not call init, so no layout is inflated
     * and no text is set.
     */
    protected VipSuccessDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private View mContentView;
    private View dialogLayout;
    private boolean isDismissing;

    TextView titleView;

    TextView okButton;

    TextView validView;

    CamdyImageView picView;

    /**
     * Titles indexed by noble level minus one, in the same order as VipConstants.levelImageUrls is
     * read below.
     */
    int[] titleRes = new int[]{
            R.string.str_knight,
            R.string.str_duke,
            R.string.str_general,
            R.string.str_king
    };

    public VipSuccessDialog(Context context) {
        super(context);
        init();
    }

    private void init() {
        mContentView = LayoutInflater.from(getContext()).inflate(R.layout.haya_dialog_vip_success, null, false);
        setContentView(mContentView);
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        setCancelable(true);

        dialogLayout = mContentView.findViewById(R.id.ll_dialog);
        mContentView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        titleView = mContentView.findViewById(R.id.tv_title);
        okButton = mContentView.findViewById(R.id.tv_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        validView = mContentView.findViewById(R.id.tv_valid);

        picView = mContentView.findViewById(R.id.iv_pic);


        // Level 1 maps to index 0. At level 0 or below nothing is filled, so the title, validity
        // text and picture keep their layout defaults.
        int level = UserSession.getNobleLevel() - 1;
        if(level >= 0){
            titleView.setText(getContext().getString(R.string.str_you_are_very_aristocracy_s_now, getContext().getString(titleRes[level])));
            // The expiry comes from the register bean that UserSession loads with the application
            // context, and is formatted into str_valid_s.
            long time = UserSession.loadRegisterBean(AppContextHolder.getContext()).userInfo.nobleExpire;
            validView.setText(getContext().getString(R.string.str_valid_s, DateUtils.formatDate(time)));
            // The level image URL uses the same index as the title; Integer.MAX_VALUE is passed as
            // loadWithCache's third argument.
            ImageLoader.loadWithCache(VipConstants.levelImageUrls[level], picView, Integer.MAX_VALUE);
        }


    }


    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }

    }


    @Override
    public void show() {
        if (isShowing()) {
            return;
        }

        // Showing a dialog on a finishing or destroyed activity can fail with a window token
        // error, so the call is dropped.
        if (!ActivityUtils.isActivityAlive(getContext())) {
            return;
        }
        super.show();
        // For 200 ms the card scales from 80% about its center with overshoot while the whole
        // content fades in.
        final ScaleAnimation scaleAnimation = new ScaleAnimation(0.8f, 1f, 0.8f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(200);
        scaleAnimation.setInterpolator(new OvershootInterpolator());
        dialogLayout.startAnimation(scaleAnimation);

        AlphaAnimation alanim = new AlphaAnimation(0, 1);
        alanim.setDuration(200);
        mContentView.startAnimation(alanim);

    }

    @Override
    public void dismiss() {
        dismiss(null);
    }

    /**
     * Starts the exit animation. A non-null runnable runs only after the dialog has actually been
     * dismissed, so callers can chain their next step after it.
     */
    public void dismiss(final Runnable runnable) {
        // 避免重复调用
        if (isDismissing) {
            return;
        }
        isDismissing = true;
        final ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0.8f, 1f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(200);
        scaleAnimation.setInterpolator(new AnticipateInterpolator());
        dialogLayout.startAnimation(scaleAnimation);

        final AlphaAnimation alanim = new AlphaAnimation(1, 0);
        alanim.setDuration(200);
        mContentView.startAnimation(alanim);
        // Only the fade has a listener, since both 200 ms animations end together.
        alanim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                VipSuccessDialog.this.isDismissing = false;
                // Calls Dialog.dismiss directly so that the animated override is not re-entered.
                VipSuccessDialog.super.dismiss();
                if (runnable != null) {
                    runnable.run();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public interface SuccessClickCallback {
        void onClick();
    }
}
