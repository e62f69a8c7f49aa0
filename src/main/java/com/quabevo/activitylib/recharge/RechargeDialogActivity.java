/*
 * Activity version of the recharge offer screen. It uses the same layout and countdown as
 * RechargeDialog but reads its RechargeBean from the launching intent. afterInject loads the bean,
 * fills the gift list and item count, prices the purchase button from the billing store and starts
 * the per-user countdown, and finish plays the role that dismiss plays in the dialog. Countdown
 * ticks are held in countdownDisposables and disposed in onDestroy. trackAndEnterRoom logs the
 * click, opens recharge and finishes the activity.
 */
package com.quabevo.activitylib.recharge;

import android.text.TextUtils;
import android.view.View;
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
import com.telritix.quabevo.common.base.BaseActivity;
import com.telritix.quabevo.common.pay.PayManager;
import com.telritix.quabevo.common.pay.callback.SkuDetailsCallback;
import com.telritix.quabevo.common.stats.Analytics;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.util.TimeUtils;
import com.telritix.service.locator.ServiceLocator;
import com.telritix.service.room.RoomService;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class RechargeDialogActivity extends BaseActivity {

    /**
     * Intent extra key under which the caller stores the serialized RechargeBean.
     */
    public static final String giftKey = "gift";
    public static final String roomIdKey = "roomId";
    /**
     * Same prefix string as RechargeDialog uses for the per-user deadline key.
     */
    private final String timeKeyPrefix = "time_recharge_first_left_";
    private RechargeBean rechargeBean;
    private CompositeDisposable countdownDisposables;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recharge;
    }

    @Override
    protected void afterInject() {
        // The launching intent must carry extras, or getExtras() returning null throws here. A
        // missing gift entry leaves rechargeBean null, which the checks below allow for.
        rechargeBean = (RechargeBean) getIntent().getExtras().getSerializable(giftKey);
        FrameLayout flRoot = (FrameLayout) findViewById(R.id.fl_root);
        RecyclerView rvGift = (RecyclerView) findViewById(R.id.rv_gift);
        TextView tvMore = (TextView) findViewById(R.id.tv_recharge_more);
        TextView tvItemCount = (TextView) findViewById(R.id.tv_item_count);

        // Taps that reach the root frame close the activity.
        flRoot.setOnClickListener(v -> {

            finish();
        });
        Button btnRecharge = (Button) findViewById(R.id.btn_recharge);
        // Unlike the dialog, the label keeps this fallback until the SKU query returns, and then
        // shows the store price of the first returned item.
        btnRecharge.setText("₹20 " + getString(R.string.str_recharge_to));
        if (rechargeBean != null && rechargeBean.moneyConfigBo != null && rechargeBean.moneyConfigBo.getConfigId() != null) {
            List<String> sku = new ArrayList<>();
            sku.add(rechargeBean.moneyConfigBo.getConfigId());
            PayManager.getInstance().querySkuDetails(sku, BillingClient.SkuType.INAPP, new SkuDetailsCallback() {
                @Override
                public void onSkuDetailsResult(List<SkuDetails> skuDetailsList, String skuType) {
                    btnRecharge.setText(skuDetailsList.get(0).getPrice() + getString(R.string.str_recharge_to));
                }
            });
        }
        // Opens the purchase flow for the bean's product on this window's decor view. Exceptions,
        // including one from a null bean, are printed and swallowed.
        btnRecharge.setOnClickListener(v -> {
            try {
                ServiceLocator.getService(RoomService.class).showPurchase(mContext, getWindow().getDecorView(),
                        rechargeBean.moneyConfigBo, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // Without a bean, an empty room id is handed to RechargeClickListener together with this
        // activity.
        String roomId = "";
        if (rechargeBean != null) {
            roomId = rechargeBean.getRoomId();
        }
        tvMore.setOnClickListener(new RechargeClickListener(this, roomId));
        rvGift.setLayoutManager(new LinearLayoutManager(this));
        GiftListAdapter giftListAdapter = new GiftListAdapter(R.layout.dialog_recharge_item);
        rvGift.setAdapter(giftListAdapter);
        if (rechargeBean != null) {
            giftListAdapter.setNewData(rechargeBean.giftList);
            if (rechargeBean.moneyConfigBo != null) {
                tvItemCount.setText("x" + rechargeBean.moneyConfigBo.getItemCount());
            }
        }

        // 倒计时
        String userId = UserSession.loadRegisterBean(this).userInfo.userId;
        // Deadline is one hour ahead and is written back only when the read returns this default,
        // so it stays fixed after the first display for this user.
        long defValue = System.currentTimeMillis() + 3600000L;
        long firstLeft = PreferenceUtils.getLong(this, timeKeyPrefix + userId, defValue);
        if (firstLeft == defValue) {
            PreferenceUtils.putLong(this, timeKeyPrefix + userId, firstLeft);
        }
        long leftTime = firstLeft - System.currentTimeMillis();
        long showSeconds = leftTime;
        if (leftTime > 0) {
            findViewById(R.id.ll_count_down).setVisibility(View.VISIBLE);
            countdownDisposables = new CompositeDisposable();
            TextView textView = (TextView) findViewById(R.id.tv_count_down);
            // take(leftTime / 1000) limits the ticks to the whole seconds left. The inline mapping
            // uses the same formula as computeRemainingSeconds, so 3,000 ms shows 3 at subscribe
            // time and then 2, 1, 0 on the main thread.
            Observable.interval(1L, TimeUnit.SECONDS)
                    .take(leftTime / 1000)
                    .map((Function<Long, Long>) aLong -> (showSeconds / 1000) - 1 - aLong)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Kept so that onDestroy can stop the ticks when the activity is
                            // destroyed.
                            countdownDisposables.add(d);
                            textView.setText(TimeUtils.formatClockSeconds(showSeconds / 1000));
                        }

                        @Override
                        public void onNext(Long l) {
                            textView.setText(TimeUtils.formatClockSeconds(l));
                        }

                        @Override
                        public void onError(Throwable e) {
                            // An error disposes the composite and freezes the label at its last
                            // value.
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
     * Logs the click with roomId under roomIdKey, choosing the event name by whether roomId is
     * empty. It then opens recharge through RoomService from the activity reference and finishes
     * this activity.
     */
    final void trackAndEnterRoom(String roomId, View v) {
        HashMap<String, String> map = new HashMap<>();
        map.put(roomIdKey, roomId);
        Analytics.getInstance().onKVEvent(AppContextHolder.getContext(),
                TextUtils.isEmpty(roomId) ? "Quabevo_IM_firstrecharge_click" : "Quabevo_room_benefit_recharge_click", map);
        ServiceLocator.getService(RoomService.class).openRecharge(mActivity);
        finish();
    }

    /**
     * Same formula as RechargeDialog for turning milliseconds into remaining seconds: for example,
     * 10,000 ms and tick 0 give 10 - 1 - 0 = 9.
     */
    static Long computeRemainingSeconds(long showSeconds, Long aLong) throws Exception {
        return (showSeconds / 1000) - 1 - aLong;
    }

    /**
     * Disposing here ends the interval, so no tick updates the views of a destroyed activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != countdownDisposables && !countdownDisposables.isDisposed()) {
            countdownDisposables.dispose();
        }
    }
}
