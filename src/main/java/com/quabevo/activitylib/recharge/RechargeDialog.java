/*
 * Full-screen dialog with bottom gravity that shows a recharge offer built from a RechargeBean: a
 * gift list, an item count, a purchase button priced from the billing store, and a one-hour
 * countdown. afterInject wires all of this once the layout is inflated. The purchase and "more"
 * buttons call back into purchaseItem and trackAndEnterRoom through small listener classes. The
 * countdown deadline is stored in preferences per user id, so reopening the screen continues the
 * same hour instead of starting a new one. The interval subscription is held in
 * countdownDisposables and released by dismiss.
 */
package com.quabevo.activitylib.recharge;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;
import com.dynamicload.framework.context.AppContextHolder;
import com.quabevo.reslib.R;
import com.dordeno.vivashow.library.commonutils.PreferenceUtils;
import com.telritix.quabevo.common.pay.PayManager;
import com.telritix.quabevo.common.pay.callback.SkuDetailsCallback;
import com.telritix.quabevo.common.stats.Analytics;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.util.TimeUtils;
import com.telritix.quabevo.common.widget.BaseDialog2;
import com.telritix.service.locator.ServiceLocator;
import com.telritix.service.room.RoomService;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class RechargeDialog extends BaseDialog2 {

    public static final String giftKey = "gift";
    public static final String roomIdKey = "roomId";
    /**
     * Prefix for the per-user preference key that stores the countdown deadline as epoch
     * milliseconds.
     */
    private final String timeKeyPrefix = "time_recharge_first_left_";
    private RechargeBean rechargeBean;
    /**
     * Created only when a countdown starts and null otherwise, which is why dismiss checks for
     * null.
     */
    private CompositeDisposable countdownDisposables;

    public RechargeDialog(Context context, RechargeBean rechargeBean) {
        super(context, com.quabevo.activitylib.R.style.bottom_dialog);
        this.rechargeBean = rechargeBean;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recharge;
    }

    @Override
    protected void afterInject() {
        getWindow().setGravity(Gravity.BOTTOM);
        // rechargeBean may be null, and each use below checks it first.
        if (rechargeBean != null && rechargeBean.getAnimExit()) {
            getWindow().setWindowAnimations(com.quabevo.activitylib.R.style.quabevo_bottom_hor_pop);
        }
        FrameLayout flRoot = (FrameLayout) findViewById(R.id.fl_root);
        RecyclerView rvGift = (RecyclerView) findViewById(R.id.rv_gift);
        TextView tvMore = (TextView) findViewById(R.id.tv_recharge_more);
        TextView tvItemCount = (TextView) findViewById(R.id.tv_item_count);

        // Taps that reach the root frame close the dialog.
        flRoot.setOnClickListener(v -> {

            dismiss();
        });
        Button btnRecharge = (Button) findViewById(R.id.btn_recharge);
        // The label can pass through three stages: this fixed fallback, the configured price when
        // a product id exists, and then the store's localized price once the async SKU query
        // returns.
        btnRecharge.setText("₹20 " + mContext.getString(R.string.str_recharge_to));
        if (rechargeBean != null && rechargeBean.moneyConfigBo != null && rechargeBean.moneyConfigBo.getConfigId() != null) {
            //初始显示 1.默认价格 2.应用价格
            btnRecharge.setText("₹" + rechargeBean.moneyConfigBo.getPrice() + mContext.getString(R.string.str_recharge_to));
            List<String> sku = new ArrayList<>();
            sku.add(rechargeBean.moneyConfigBo.getConfigId());
            // The callback may arrive later. It changes the label only when at least one
            // SkuDetails comes back, and it uses the first one.
            PayManager.getInstance().querySkuDetails(sku, BillingClient.SkuType.INAPP, new SkuDetailsCallback() {
                @Override
                public void onSkuDetailsResult(List<SkuDetails> skuDetailsList, String skuType) {
                    if (skuDetailsList != null && skuDetailsList.size() > 0)
                        btnRecharge.setText(skuDetailsList.get(0).getPrice() + mContext.getString(R.string.str_recharge_to));
                }
            });
        }
        btnRecharge.setOnClickListener(new PurchaseClickListener(this));

        // With no bean the room id is empty. An empty or null id makes trackAndEnterRoom log the
        // IM event name instead of the room benefit one.
        String roomId = "";
        if (rechargeBean != null) {
            roomId = rechargeBean.getRoomId();
        }
        tvMore.setOnClickListener(new BenefitClickListener(this, roomId));
        rvGift.setLayoutManager(new LinearLayoutManager(mContext));
        GiftListAdapter giftListAdapter = new GiftListAdapter(R.layout.dialog_recharge_item);
        rvGift.setAdapter(giftListAdapter);
        if (rechargeBean != null) {
            giftListAdapter.setNewData(rechargeBean.giftList);
            if (rechargeBean.moneyConfigBo != null) {
                tvItemCount.setText("x" + rechargeBean.moneyConfigBo.getItemCount());
            }
        }

        // 倒计时
        String userId = UserSession.loadRegisterBean(mContext).userInfo.userId;
        // The default deadline is now plus one hour (3,600,000 ms). If the read returns exactly
        // this default, it is written back, which fixes the deadline at this user's first display.
        long defValue = System.currentTimeMillis() + 3600000L;
        long firstLeft = PreferenceUtils.getLong(mContext, timeKeyPrefix + userId, defValue);
        if (firstLeft == defValue) {
            PreferenceUtils.putLong(mContext, timeKeyPrefix + userId, firstLeft);
        }
        // Milliseconds left before the deadline. At zero or below no countdown starts, and the
        // countdown row is never made visible.
        long leftTime = firstLeft - System.currentTimeMillis();
        long showSeconds = leftTime;
        if (leftTime > 0) {
            findViewById(R.id.ll_count_down).setVisibility(View.VISIBLE);
            countdownDisposables = new CompositeDisposable();
            TextView textView = (TextView) findViewById(R.id.tv_count_down);
            // Worked example: leftTime 5,500 ms gives take(5), so ticks 0..4 are mapped by 5 - 1 -
            // tick to 4, 3, 2, 1, 0, after onSubscribe has first shown 5. The interval ticks on
            // RxJava's computation scheduler and moves to the main thread before it touches the
            // TextView.
            Observable.interval(1L, TimeUnit.SECONDS)
                    .take(leftTime / 1000)
                    .map(new CountdownMapper(showSeconds))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Adding the disposable here lets dismiss stop the ticks once the
                            // dialog closes.
                            countdownDisposables.add(d);
                            textView.setText(TimeUtils.formatClockSeconds(showSeconds / 1000));
                        }

                        @Override
                        public void onNext(Long l) {
                            textView.setText(TimeUtils.formatClockSeconds(l));
                        }

                        @Override
                        public void onError(Throwable e) {
                            // An error disposes the whole composite, which ends the countdown and
                            // leaves the last shown value on screen.
                            if (!countdownDisposables.isDisposed()) {
                                countdownDisposables.dispose();
                            }
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    /**
     * Passes the dialog's product and decor view to RoomService.showPurchase. Any exception,
     * including one from a null rechargeBean, is printed and swallowed, and the dialog stays open.
     */
    final void purchaseItem(View v) {
        try {
            ServiceLocator.getService(RoomService.class).showPurchase(mContext, getWindow().getDecorView(),
                    this.rechargeBean.moneyConfigBo, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs a click event with roomId under roomIdKey, choosing the event name by whether roomId is
     * empty. It then asks RoomService to open recharge and dismisses the dialog. The dialog's
     * context must be an Activity, or the cast throws.
     */
    void trackAndEnterRoom(String roomId, View v) {
        HashMap<String, String> map = new HashMap<>();
        map.put(roomIdKey, roomId);
        Analytics.getInstance().onKVEvent(AppContextHolder.getContext(),
                TextUtils.isEmpty(roomId) ? "Quabevo_IM_firstrecharge_click" : "Quabevo_room_benefit_recharge_click", map);
        ServiceLocator.getService(RoomService.class).openRecharge((Activity) mContext);
        dismiss();
    }

    /**
     * Turns the millisecond span into whole seconds and subtracts one more than the tick index, so
     * tick 0 already shows one second less than the initial label. For example, 5,500 ms and tick
     * 2 give 5 - 1 - 2 = 2.
     */
    static Long computeRemainingSeconds(long showSeconds, Long aLong) throws Exception {
        return (showSeconds / 1000) - 1 - aLong;
    }

    /**
     * Disposing after super.dismiss stops the countdown however the dialog closes: a root tap, the
     * more button, or any other call.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (null != countdownDisposables && !countdownDisposables.isDisposed()) {
            countdownDisposables.dispose();
        }
    }

    /**
     * Both dimensions ask for the full window size.
     */
    @Override
    protected int getDialogWidth() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getDialogHeight() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

}
