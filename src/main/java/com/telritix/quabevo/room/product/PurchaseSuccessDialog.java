/*
 * Dialog confirming a product purchase. It shows the goods' effect image and the day count of one
 * chosen detail entry. The (Context, GiftMap, int) constructor inflates the layout and wires the
 * buttons. Calling setOnGoCheckListener reveals the go-check button and routes its clicks to the
 * callback. show and dismiss add a 200 ms scale-and-fade transition, and the window is removed
 * only when the fade-out ends.
 */
package com.telritix.quabevo.room.product;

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
import com.telritix.quabevo.common.gift.ImageLoader;
import com.telritix.quabevo.common.widget.CamdyImageView;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.gift.GiftMap;

public class PurchaseSuccessDialog extends Dialog implements View.OnClickListener {

    private View llDialog;
    private View mContentView;
    /**
     * True while the exit animation runs, so repeated dismiss calls start only one animation; it
     * is cleared when the fade ends.
     */
    private boolean isDismissing;
    private TextView goCheckButton;

    CamdyImageView picView;
    Context mContext;
    private TextView okButton;
    GiftMap goods;

    /**
     * Index into goods.goodsDto.details that picks which entry's charm value is shown as the day
     * count.
     */
    private int position;
    private GoCheckCallback listener;


    public PurchaseSuccessDialog(Context context, GiftMap goods, int postion) {
        super(context);
        this.mContext = context;
        this.goods = goods;
        this.position = postion;
        // Runs after goods and position are assigned, because init reads both.
        init();
    }


    public PurchaseSuccessDialog(Context context, int themeResId) {
        super(context, themeResId);

    }

    protected PurchaseSuccessDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);

    }

    private void init() {
        mContentView = LayoutInflater.from(getContext()).inflate(R.layout.haya_dialog_product_purchase_success, null, false);
        setContentView(mContentView);

        // ColorDrawable(0) is fully transparent, so only the layout's own shapes are visible
        // around the content.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));

        setCancelable(true);

        llDialog = mContentView.findViewById(R.id.ll_dialog);

        // The close icon uses the overridden animated dismiss, not an immediate close.
        mContentView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        okButton = mContentView.findViewById(R.id.tv_ok);
        goCheckButton = mContentView.findViewById(R.id.tv_go_check);
        TextView tvDays = mContentView.findViewById(R.id.tv_days);
        picView = mContentView.findViewById(R.id.iv_pic);

        okButton.setOnClickListener(this);
        goCheckButton.setOnClickListener(this);
        ImageLoader.loadUrl(picView, goods.goodsDto.effect, Integer.MAX_VALUE);
        // The label is the charm value joined to the days string, so a charm of 7 gives "7" plus
        // that text. goodsDto and details must be non-null, and position must be a valid index.
        tvDays.setText(goods.goodsDto.details.get(position).charm + getContext().getString(R.string.str_days));
    }

    /**
     * The go-check button becomes visible only once a callback is registered.
     */
    public void setOnGoCheckListener(GoCheckCallback listener) {
        if (goCheckButton != null) {
            goCheckButton.setVisibility(View.VISIBLE);
        }

        this.listener = listener;
    }

    /**
     * Overridden with an empty body, so calls with a title resource have no effect.
     */
    @Override
    public void setTitle(int title) {
    }


    @Override
    public void onClick(View v) {
        // Rapid repeat taps, as judged by ClickUtils, are ignored before either button is handled.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        // Go-check does not close the dialog; closing is left to the callback. OK closes it with
        // the exit animation.
        if (v.equals(goCheckButton)) {
            if (listener != null) {
                listener.onClick();

            }
        } else if (v.equals(okButton)) {
            dismiss();
        }
    }


    /**
     * Refuses to show on a finishing or destroyed Activity.
     */
    @Override
    public void show() {
        // Returning early keeps a second show call from restarting the entrance animation.
        if (isShowing()) {
            return;
        }

        if (!ActivityUtils.isActivityAlive(getContext())) {
            return;
        }
        super.show();

        // The panel grows from 80% to 100% about its centre with an overshoot bounce, while the
        // whole content fades in over the same 200 ms.
        ScaleAnimation s = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        s.setDuration(200L);
        s.setInterpolator(new OvershootInterpolator());
        llDialog.startAnimation(s);
        AlphaAnimation a = new AlphaAnimation(0.0f, 1.0f);
        a.setDuration(200L);

        mContentView.startAnimation(a);
    }

    @Override
    public void dismiss() {
        // Delegates with a null Runnable.
        dismiss(null);
    }

    public void dismiss(final Runnable preDestroyRunnable) {
        if (isDismissing) {
            return;
        }

        isDismissing = true;

        // Mirrors the entrance: it shrinks from 100% to 80% with an anticipate pull-back and fades
        // from opaque to clear.
        ScaleAnimation s = new ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        s.setDuration(200L);
        s.setInterpolator(new AnticipateInterpolator());
        llDialog.startAnimation(s);
        final AlphaAnimation a = new AlphaAnimation(1.0f, 0.0f);
        a.setDuration(200L);

        mContentView.startAnimation(a);
        // The listener is on the fade, so the window stays until the fade ends.
        a.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The flag is reset before the real dismiss so that a later show and dismiss can
                // animate again.
                isDismissing = false;
                PurchaseSuccessDialog.super.dismiss();

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Receives go-check button taps; it carries no arguments.
     */
    public interface GoCheckCallback {
        void onClick();
    }
}
