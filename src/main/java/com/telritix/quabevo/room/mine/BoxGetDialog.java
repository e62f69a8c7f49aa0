/*
 * Shows a dialog for a box result, with the box picture chosen by the box's level and an animation
 * started on its background image. Showing and dismissing are animated: show plays a scale and
 * fade in, and dismiss plays the reverse, closing the real dialog only when the fade ends. Tapping
 * the confirm button closes this dialog and opens a BoxGiftGetDialog for the same result, so the
 * two dialogs form a sequence.
 */
package com.telritix.quabevo.room.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.dordeno.vivashow.library.commonutils.ClickUtils;
import com.telritix.quabevo.message.pojo.BoxResultDetailMsg;
import com.telritix.quabevo.room.R;

public class BoxGetDialog extends Dialog implements View.OnClickListener {

    /**
     * Result given at construction; its level picks the box image in init, and it is handed on
     * unchanged to BoxGiftGetDialog on confirm.
     */
    private BoxResultDetailMsg boxResult;
    ImageView boxImage, boxBackground;
    TextView confirmButton;

    private View mContentView;
    /**
     * Set while the exit animation runs, so repeated dismiss calls in that window do nothing;
     * cleared when the fade-out ends.
     */
    private boolean isDismissing;
    Context mContext;
    private View dialogView;

    public BoxGetDialog(Context context, BoxResultDetailMsg boxResultDetailMsg) {
        super(context);
        mContext = context;
        boxResult = boxResultDetailMsg;
        // Touches outside the dialog do not close it, but setCancelable(true) in init still lets
        // the back key cancel it, which goes through the animated dismiss.
        setCanceledOnTouchOutside(false);
        // init needs mContext and boxResult, so it runs only after both are assigned.
        init();
    }

    public BoxGetDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected BoxGetDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private void init() {
        mContentView = LayoutInflater.from(getContext()).inflate(R.layout.haya_dialog_box_get, null, false);
        setContentView(mContentView);

        // A fully transparent window background, so only the inflated layout is visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        setCancelable(true);

        dialogView = mContentView.findViewById(R.id.ll_dialog);
        Animation operatingAnim = AnimationUtils.loadAnimation(mContext, R.anim.box_open_bg_anim);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        boxImage = mContentView.findViewById(R.id.iv_box_img);
        boxBackground = mContentView.findViewById(R.id.iv_box_bg);
        confirmButton = mContentView.findViewById(R.id.tv_confirm);
        confirmButton.setOnClickListener(this);
        // Levels 0, 1 and 2 each map to their own image, and any other value falls back to the
        // level 0 image; for example, level 5 shows gem_big_box_1.
        switch (boxResult.getBoxLevel()) {
            case 0:
                boxImage.setBackground(mContext.getResources().getDrawable(R.drawable.gem_big_box_1));
                break;
            case 1:
                boxImage.setBackground(mContext.getResources().getDrawable(R.drawable.gem_big_box_2));
                break;
            case 2:
                boxImage.setBackground(mContext.getResources().getDrawable(R.drawable.gem_big_box_3));
                break;
            default:
                boxImage.setBackground(mContext.getResources().getDrawable(R.drawable.gem_big_box_1));
                break;
        }
        // The background animation stays on until dismissal, where onAnimationEnd clears it.
        if (operatingAnim != null) {
            boxBackground.startAnimation(operatingAnim);
        }

    }

    @Override
    public void onClick(View view) {
        // Drops a tap that comes too soon after the previous one, so one quick double tap cannot
        // open two gift dialogs.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        if (view.equals(confirmButton)) {
            // This dialog starts its exit animation first, and the gift dialog is then shown on
            // the same context.
            dismiss();
            BoxGiftGetDialog boxGiftGetDialog = new BoxGiftGetDialog(mContext, boxResult);
            boxGiftGetDialog.show();
        }

    }

    @Override
    public void show() {
        // Showing is skipped when the dialog is already visible or its activity is no longer
        // alive, which avoids showing a window for a finished activity.
        if (isShowing() || (!ActivityUtils.isActivityAlive(getContext()))) {
            return;
        }
        super.show();

        // Grows the panel from 80% to full size around its centre over 200 ms, with an overshoot,
        // while the whole content fades in over the same time.
        ScaleAnimation okAnim = new ScaleAnimation(0.8f, 1f, 0.8f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        okAnim.setDuration(200);
        okAnim.setInterpolator(new OvershootInterpolator());
        dialogView.startAnimation(okAnim);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(200);
        mContentView.startAnimation(alphaAnimation);
    }

    @Override
    public void dismiss() {
        // Every plain dismiss, including one caused by cancel, goes through the animated path.
        dismiss(null);
    }

    public void dismiss(Runnable action) {
        if (isDismissing) {
            return;
        }
        isDismissing = true;

        // Mirrors show: shrinks to 80% with an anticipate curve and fades out, both over 200 ms.
        ScaleAnimation okAnim = new ScaleAnimation(1f, 0.8f, 1f, 0.8f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        okAnim.setDuration(200);
        okAnim.setInterpolator(new AnticipateInterpolator());
        dialogView.startAnimation(okAnim);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(200);
        mContentView.startAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isDismissing = false;
                boxBackground.clearAnimation();
                BoxGetDialog.super.dismiss();

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    public interface OnConfirmListener {
        void onClick();
    }
}
