/*
 * Dialog that lists the gifts from a RechargeBean in a three-column grid. init(), run only by the
 * constructor that takes the RechargeBean, inflates the layout and wires the close icon and
 * confirm button to the animated dismiss(). It also binds giftList through a BaseQuickAdapter
 * whose convert() fills each cell with the gift image, an optional unit icon, a rounded value and
 * the expiry days. show() and dismiss() add a 200 ms scale-and-fade around the platform calls.
 * dismiss() ignores calls made while an exit is running or when the dialog is not showing.
 */
package com.telritix.quabevo.room.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quabevo.activitylib.recharge.GiftBean;
import com.quabevo.activitylib.recharge.RechargeBean;
import com.dordeno.vivashow.library.commonutils.ClickUtils;
import com.telritix.quabevo.common.gift.ImageLoader;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.common.widget.CamdyImageView;
import com.telritix.quabevo.room.R;

import java.math.BigDecimal;

public class RechargeFirstSuccessDialog extends Dialog implements View.OnClickListener {
    TextView confirmButton;
    TextView titleView;
    RecyclerView recyclerView;

    Context mContext;
    private View mContentView;
    private boolean isDismissing;
    /**
     * Source of the grid data; it must be set before init() because the adapter reads giftList
     * there.
     */
    RechargeBean rechargeInfo;
    private View dialogView;

    public interface RechargeDialogCallback {
        void onClick();
    }

    public RechargeFirstSuccessDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public RechargeFirstSuccessDialog(Context context, RechargeBean rechargeInfo) {
        super(context);
        this.mContext = context;
        this.rechargeInfo = rechargeInfo;
        init();
    }

    protected RechargeFirstSuccessDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private void init() {
        mContentView = LayoutInflater.from(getContext()).inflate(R.layout.haya_dialog_recharge_first_success, null, false);
        setContentView(mContentView);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setCancelable(true);

        dialogView = mContentView.findViewById(R.id.ll_dialog);
        mContentView.findViewById(R.id.iv_close).setOnClickListener(view -> dismiss());

        titleView = mContentView.findViewById(R.id.dialog_title);
        recyclerView = mContentView.findViewById(R.id.recyclerView);

        confirmButton = mContentView.findViewById(R.id.tv_confirm);
        confirmButton.setOnClickListener(this);

        // Three gifts per row.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclerView.setAdapter(new BaseQuickAdapter<GiftBean, BaseViewHolder>(R.layout.im_product_item, rechargeInfo.giftList) {
            @Override
            protected void convert(BaseViewHolder helper, GiftBean item) {
                CamdyImageView pic = helper.getView(R.id.iv_pic);
                ImageView coins = helper.getView(R.id.iv_coins);
                // The unit icon is loaded only when a URL is present; otherwise the view is left
                // untouched.
                if (!TextUtils.isEmpty(item.valueUnitUrl)) {
                    ImageLoadUtils.loadImageWithPlaceholder(coins, item.valueUnitUrl);
                }
                TextView tvDays = helper.getView(R.id.tv_days);
                ImageLoader.loadUri(pic, item.giftUrl);
                ((TextView) helper.getView(R.id.tv_price)).setText(String.valueOf(formatDoubleToInt(item.giftValue)));
                // A positive expire is shown as "N Days", so 7 gives "7 Days". Zero or a negative
                // value hides the label with INVISIBLE, so the cell keeps its height.
                if (item.expire > 0) {
                    tvDays.setText(item.expire + " Days");
                    tvDays.setVisibility(View.VISIBLE);
                } else {
                    tvDays.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    // Rounds half up to a whole number; null, infinite and NaN give "0".
    public static String formatDoubleToInt(Double value) {
        if (value == null || Double.isInfinite(value) || Double.isNaN(value)) {
            return "0";
        }

        // Building from the decimal string keeps the printed value: 2.5 rounds to "3", 2.4 to "2",
        // and -2.5 to "-3" because ties round away from zero.
        BigDecimal bigDecimal = new BigDecimal(String.valueOf(value));

        // Scale 0 leaves no decimal point, and exponent forms expand, so 1.0E10 becomes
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
        // animation plays once per show.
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

    public void dismiss(Runnable runnable) {
        // A dialog that is not showing has nothing to animate, so the call returns. A call made
        // while an exit is already running also returns.
        if (isDismissing || !isShowing()) {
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
                // Goes straight to Dialog.dismiss(), because the override would start the exit
                // animation again.
                RechargeFirstSuccessDialog.super.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
}
