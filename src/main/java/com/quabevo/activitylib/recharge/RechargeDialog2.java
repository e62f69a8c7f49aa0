/*
 * Builds a first-recharge offer dialog. It inflates the layout, fills a two-column gift grid from
 * the RechargeBean, and on a user's first display stores a 24-hour deadline in preferences.
 * onStart runs a per-second countdown to that deadline and onStop cancels it. Tapping the price
 * area logs an analytics event, opens the recharge screen through RoomService and dismisses.
 * show() adds a scale-and-fade entrance and refuses to show twice or over a dead activity.
 */
package com.quabevo.activitylib.recharge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.quabevo.activitylib.R;
import com.dordeno.vivashow.library.commonutils.ClickUtils;
import com.dordeno.vivashow.library.commonutils.DensityUtils;
import com.dordeno.vivashow.library.commonutils.PreferenceUtils;
import com.telritix.quabevo.common.gift.ImageLoader;
import com.telritix.quabevo.common.stats.Analytics;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.util.TimeUtils;
import com.telritix.quabevo.common.widget.CamdyImageView;
import com.telritix.service.locator.ServiceLocator;
import com.telritix.service.room.RoomService;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

public class RechargeDialog2 extends Dialog implements View.OnClickListener {

    private View mContentView;
    private View priceLayout, dialogLayout;
    private GridView giftGrid;
    private GiftAdapter giftAdapter;

    /**
     * This is set only by the boolean constructor. When it is true, init applies the
     * recharge_dialog_anim window style.
     */
    private boolean isAnimExit = false;

    TextView priceText;
    TextView originPriceText;
    TextView discountText;
    TextView countDownText, unlockTipText;
    TextView coinsText;
    int position = 0;
    Context mContext;
    private RechargeBean rechargeBean;
    String configId;
    private String roomId;
    private CountDownTimer countDownTimer;

    /**
     * This constructor does not call init, so no layout, views or bean are set up here.
     */
    public RechargeDialog2(Context context, int themeResId) {
        super(context, themeResId);
    }

    public RechargeDialog2(Context context, RechargeBean rechargeBean, boolean isAnimExit) {
        super(context);
        this.mContext = context;
        this.isAnimExit = isAnimExit;
        this.rechargeBean = rechargeBean;
        init();
    }

    /**
     * A non-empty roomId switches the price click to the room-specific analytics event and adds it
     * as "roomid".
     */
    public RechargeDialog2(Context context, RechargeBean rechargeBean, String roomId) {
        super(context);
        this.mContext = context;
        this.rechargeBean = rechargeBean;
        this.roomId = roomId;
        init();
    }

    private void init() {
        mContentView = LayoutInflater.from(getContext()).inflate(R.layout.im_dialog_recharge, null, false);
        setContentView(mContentView);
        // A transparent window background leaves only the inflated layout's own background
        // visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (isAnimExit) {
            getWindow().setWindowAnimations(R.style.recharge_dialog_anim);
        }
        setCancelable(true);
        mContentView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        countDownText = mContentView.findViewById(R.id.tv_count_down);
        unlockTipText = mContentView.findViewById(R.id.tv_unlock_tip);
        priceLayout = mContentView.findViewById(R.id.ll_price);
        priceText = mContentView.findViewById(R.id.tv_price);
        originPriceText = mContentView.findViewById(R.id.tv_origin_pice);
        coinsText = mContentView.findViewById(R.id.tv_coins_current);
        discountText = mContentView.findViewById(R.id.tv_discount);
        // OR-ing the flag adds strike-through while keeping the paint's existing flags.
        originPriceText.getPaint().setFlags(originPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        dialogLayout = mContentView.findViewById(R.id.ll_dialog);
        giftGrid = mContentView.findViewById(R.id.gridView);
        giftGrid.setNumColumns(2);
        // dp2px converts 5 dp to pixels for the current screen density.
        giftGrid.setHorizontalSpacing(DensityUtils.dp2px(mContext, 5.0f));
        // The adapter starts with null data, so getCount reports 0 until setNewData supplies the
        // bean's list.
        giftAdapter = new GiftAdapter(mContext, null);
        giftGrid.setAdapter(giftAdapter);

        priceLayout.setOnClickListener(this);

        // The label is visible only in the India app config. countDown can still hide it later
        // once the deadline has passed.
        if (AppConfig.isIndiaApp()) {
            countDownText.setVisibility(View.VISIBLE);
        } else {
            countDownText.setVisibility(View.GONE);
        }

        // With a null bean the grid stays empty and configId stays null.
        if (this.rechargeBean != null) {
            if (giftAdapter != null) {
                giftAdapter.setNewData(rechargeBean.giftList);
            }
            if (rechargeBean != null) {
                configId = rechargeBean.priceId;
            }
        }

        // The user id scopes both preference keys, so each account gets its own deadline.
        String userId = UserSession.loadRegisterBean(mContext).userInfo.userId;
        // On first display for this user, start a 24-hour offer window
        boolean isInited = PreferenceUtils.getBoolean(mContext, "time_recharge_first_left_is_first_" + userId, false);
        // The flag is written together with the deadline, so the deadline is set once per user and
        // reopening the dialog never extends it. 24*60*60*1000 equals 86,400,000 ms.
        if (!isInited) {
            long time = 24 * 60 * 60 * 1000L;
            PreferenceUtils.putLong(mContext, "time_recharge_first_left_" + userId, System.currentTimeMillis() + time);
            PreferenceUtils.putBoolean(mContext, "time_recharge_first_left_is_first_" + userId, true);
        }
        HashMap<String, String> map = new HashMap<>();
        // The exposure event is sent with an empty map each time a dialog is initialised.
        Analytics.getInstance().onKVEvent(mContext, "Quabevo_IM_firstrecharge_exposure", map);
    }


    /**
     * A missing deadline reads as 0, which makes time negative and hides the label. Any running
     * timer is cancelled first, so repeated onStart calls never leave two timers ticking. For
     * example, a deadline 90 s ahead starts a 90,000 ms timer that ticks every 1,000 ms.
     */
    public void countDown() {
        String userId = UserSession.loadRegisterBean(mContext).userInfo.userId;
        long end = PreferenceUtils.getLong(mContext, "time_recharge_first_left_" + userId, 0);
        long current = System.currentTimeMillis();
        long time = end - current;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (time <= 0) {
            countDownText.setVisibility(View.GONE);
        } else {
            countDownTimer = new CountDownTimer(time, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    countDownText.setText("Offer ends in " + TimeUtils.formatDuration(millisUntilFinished));
                }

                @Override
                public void onFinish() {
                    if (countDownText != null) {
                        countDownText.setVisibility(View.GONE);
                    }
                    this.cancel();
                }
            }.start();
        }
    }


    /**
     * Null, infinite and NaN inputs yield "0". String.valueOf gives BigDecimal the short decimal
     * text rather than the double's exact binary value. HALF_UP rounds halves away from zero, so
     * 9.5 gives "10", 9.49 gives "9" and -2.5 gives "-3".
     */
    public static String formatPrice(Double price) {
        if (null == price || Double.isInfinite(price) || Double.isNaN(price)) {
            return "0";
        }
        BigDecimal decimal = new BigDecimal(String.valueOf(price));
        return decimal.setScale(0, BigDecimal.ROUND_HALF_UP).toString();
    }


    @Override
    public void onClick(View v) {
        // Rapid repeated taps are ignored.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        // Only priceLayout is registered with this listener; the close button has its own.
        if (v.equals(priceLayout)) {
            HashMap<String, String> map = new HashMap<>();
            // TextUtils.isEmpty treats both a null and an empty roomId as the IM case.
            if (TextUtils.isEmpty(roomId)) {
                Analytics.getInstance().onKVEvent(mContext, "Quabevo_IM_firstrecharge_click", map);
            } else {
                map.put("roomid", roomId);
                Analytics.getInstance().onKVEvent(mContext, "Quabevo_room_benefit_recharge_click", map);
            }
            // The cast requires the dialog to have been built with an Activity context, otherwise
            // it throws ClassCastException.
            Activity activity = (Activity) mContext;
            ServiceLocator.getService(RoomService.class).openRecharge(activity);
            dismiss();
        }
    }


    /**
     * Titles set by resource id are ignored.
     */
    @Override
    public void setTitle(int titleId) {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The countdown restarts from the stored deadline each time the dialog starts.
        countDown();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling here stops ticks and text updates while the dialog is not shown.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Skips showing when the dialog is already visible or the owning activity is finishing or
     * destroyed.
     */
    @Override
    public void show() {
        if (this.isShowing()) {
            return;
        }
        if (!ActivityUtils.isActivityAlive(getContext())) {
            return;
        }

        super.show();
        // Over 200 ms the dialog layout scales from 80% to full size around its centre with an
        // overshoot, while the whole content fades in from transparent.
        ScaleAnimation animation = new ScaleAnimation(0.8f, 1f, 0.8f, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(200);
        animation.setInterpolator(new OvershootInterpolator());
        dialogLayout.startAnimation(animation);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setDuration(200);
        mContentView.startAnimation(alphaAnimation);

    }

    /**
     * Backs the gift grid. It inflates a new row view on every getView call and does not reuse
     * convertView.
     */
    private class GiftAdapter extends BaseAdapter {
        private List<GiftBean> mData;
        private Context context;

        GiftAdapter(Context context, List<GiftBean> data) {
            this.context = context;
            mData = data;
        }

        void setNewData(List<GiftBean> list) {
            mData = list;
            notifyDataSetChanged();
        }

        public List<GiftBean> getData() {
            return mData;
        }

        @Override
        public int getCount() {
            // A null or empty list reports zero cells.
            if (mData != null && !mData.isEmpty()) {
                return mData.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            // The caller must pass a position below getCount, because a null list or an
            // out-of-range index throws.
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            convertView = LayoutInflater.from(context).inflate(R.layout.im_product_item, null);
            GiftBean giftBean = mData.get(position);
            CamdyImageView imageView = convertView.findViewById(R.id.iv_pic);
            TextView days = convertView.findViewById(R.id.tv_days);
            ImageLoader.loadUri(imageView, giftBean.giftUrl);
            TextView textView = convertView.findViewById(R.id.tv_price);
            // The price goes through formatPrice, so a giftValue of 4.5 is shown as "5".
            textView.setText(String.valueOf(formatPrice(Double.valueOf(giftBean.giftValue))));

            // INVISIBLE rather than GONE keeps the days label's space, so cells with and without a
            // duration line up.
            if (giftBean.expire > 0) {
                days.setText(giftBean.expire + " Days");
                days.setVisibility(View.VISIBLE);
            } else {
                days.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }
    }

    public interface ClickCallback {
        void onClick();
    }
}
