/*
 * Keeps the app's Google Play billing state in one process-wide singleton: product lists fetched
 * from the backend, the matching SkuDetails fetched through PayManager, the pay-channel list and
 * two server-side switches. init starts each fetch without waiting, and the results land in the
 * shared lists later from callbacks, so lookups such as findSkuDetails or purchaseInApp can find
 * nothing until those callbacks have run. A purchase first creates an order on the backend, then
 * passes the SkuDetails and order id to PayManager to start the billing flow. confirmPurchase and
 * confirmVipPurchase send the purchase token back for server checking. A coin confirmation that
 * keeps failing is saved to preferences and resent by retryFailedOrder on a later init for the
 * same user.
 */
package com.telritix.quabevo.common.pay;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.dynamicload.framework.context.AppContextHolder;
import com.google.gson.Gson;
import com.dordeno.vivashow.library.commonutils.NetworkUtils;
import com.dordeno.vivashow.library.commonutils.PreferenceUtils;
import com.dordeno.vivashow.library.commonutils.ToastUtils;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.JsonUtils;
import com.telritix.quabevo.common.R;
import com.telritix.quabevo.common.api.ApiRequests;
import com.telritix.quabevo.common.base.BaseActivity;
import com.telritix.quabevo.common.pay.bean.CreateOrderAo;
import com.telritix.quabevo.common.pay.bean.CreateOrderNewAo;
import com.telritix.quabevo.common.pay.bean.FailedParams;
import com.telritix.quabevo.common.pay.bean.Order;
import com.telritix.quabevo.common.pay.bean.OrderExtra;
import com.telritix.quabevo.common.pay.bean.PayProductAo;
import com.telritix.quabevo.common.pay.bean.PayWayResponse;
import com.telritix.quabevo.common.pay.callback.SkuDetailsCallback;
import com.telritix.quabevo.common.stats.Analytics;
import com.telritix.quabevo.common.user.UserInfoBean;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.util.AppProcessUtils;
import com.telritix.quabevo.common.util.UserDeviceUtils;
import com.telritix.service.PageSource;
import com.telritix.service.room.LiveProductItem;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BillingPayManager {
    public static final String TAG = "c";
    public static final int TYPE_IN_APP = 1;
    public static final int TYPE_SUBS = 2;
    /**
     * Id of the pay way marked as selected; getGooglePlayPayWays and filterPayWaysByType write it
     * when they pick a default.
     */
    public int selectedPayWayId;//当前选择支付方式ID
    /**
     * Starts at 0, so shouldShowPay returns true until queryPaySwitch's response replaces this
     * value.
     */
    private Integer paySwitch = 0;//支付开关 0/1 打开/关闭
    /**
     * Starts true and changes only when queryWhiteList gets a response, and init calls that only
     * for the India app.
     */
    private boolean whiteListed = true;//是否在白名单内 true/false

    public int channelType = -1;//渠道

    public int getChannelType() {
        return channelType;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    private BillingPayManager() {
    }

    /**
     * Holder idiom: the JVM creates the instance on the first getInstance call, and class
     * initialization makes that creation happen once even across threads.
     */
    private static class InstanceHolder {
        private static final BillingPayManager instance = new BillingPayManager();
    }

    public static BillingPayManager getInstance() {
        return InstanceHolder.instance;
    }

    private List<SkuDetails> inAppSkuDetails = new ArrayList<>();//内购商品信息
    private List<SkuDetails> subsSkuDetails = new ArrayList<>();//订阅商品信息

    /**
     * Returns the live list, not a copy, so a caller that edits it changes what isSubsProduct and
     * querySkuDetailsByType see.
     */
    public List<LiveProductItem> getSubsItems() {
        return subsItems;
    }

    private List<LiveProductItem> subsItems = new ArrayList<>();//订阅商品

    public List<LiveProductItem> getInAppItems() {
        return inAppItems;
    }

    private List<LiveProductItem> inAppItems = new ArrayList<>();//内购商品

    public List<SkuDetails> getInAppSkuDetails() {
        return inAppSkuDetails;
    }

    private List<PayWayResponse> payWays = new ArrayList<>();//支付方式

    //过滤出google play支付方式
    public List<PayWayResponse> getGooglePlayPayWays() {
        // queryPayWays is asynchronous and returns at once; if no channel response has arrived
        // yet, payWays is empty and this method returns an empty list.
        queryPayWays();
        List<PayWayResponse> filterPayWays = new ArrayList<>();
        // Stops at the first entry whose payChannel is googleplay, so the result holds at most one
        // way; that shared cached object is flagged selected and its id becomes selectedPayWayId.
        for (PayWayResponse payWayResponse : payWays) {
            if (TextUtils.equals(payWayResponse.payChannel, "googleplay")) {
                payWayResponse.isSelect = true;
                setSelectedPayWayId(payWayResponse.id);
                filterPayWays.add(payWayResponse);
                break;
            }
        }
        return filterPayWays;
    }

    public int getSelectedPayWayId() {
        return selectedPayWayId;
    }

    public void setSelectedPayWayId(int id) {
        selectedPayWayId = id;
    }

    /**
     * Returns the cached ways whose payType equals type and, when that list is non-empty, makes
     * sure at least one of them is flagged selected.
     */
    public List<PayWayResponse> filterPayWaysByType(int type) {
        // The fetch started here is asynchronous, so the loop below still sees an empty list
        // during this call.
        if (payWays.size() == 0) {
            queryPayWays();
        }
        List<PayWayResponse> filterPayWays = new ArrayList<>();
        for (PayWayResponse payWayResponse : payWays) {
            if (payWayResponse.payType == type) {
                filterPayWays.add(payWayResponse);
            }
            // Checked for every cached way, not only the filtered ones; isSelect is set on the
            // shared objects and is not cleared here, so flags from earlier calls stay on.
            if (getSelectedPayWayId() == payWayResponse.id) {
                payWayResponse.isSelect = true;
            }
        }
        boolean allNotSelect = true;
        for (PayWayResponse payWayResponse : filterPayWays) {
            if (payWayResponse.isSelect) {
                allNotSelect = false;
                break;
            }
        }
        // Fallback when no filtered way is flagged. Example: ways with ids 3 and 5 match the type
        // and selectedPayWayId is 9, so id 3 is flagged and stored as the selection.
        if (allNotSelect && filterPayWays.size() > 0) {
            filterPayWays.get(0).isSelect = true;
            setSelectedPayWayId(filterPayWays.get(0).id);
        }
        return filterPayWays;
    }

    /**
     * Looks in the full in-app list and in the single items loaded by loadSkuDetails;
     * isSubsProduct checks only subsItems.
     */
    public boolean isInAppProduct(String productId) {
        for (LiveProductItem item : inAppItems) {
            if (TextUtils.equals(productId, item.getConfigId())) {
                return true;
            }
        }
        for (LiveProductItem item : cachedItems) {
            if (TextUtils.equals(productId, item.getConfigId())) {
                return true;
            }
        }
        return false;
    }

    public boolean isSubsProduct(String productId) {
        for (LiveProductItem item : subsItems) {
            if (TextUtils.equals(productId, item.getConfigId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Every call below starts a request and returns without waiting, so their results arrive in
     * any order. It also preloads the single in-app product named by
     * AppConfig.getLudoQuickModeGoodsId.
     */
    public void init() {
        querySkuDetailsByType(TYPE_SUBS);
        querySkuDetailsByType(TYPE_IN_APP);
        loadSkuDetails(AppConfig.getLudoQuickModeGoodsId());
        queryPayWays();
        queryPaySwitch();
        // The white-list check runs only for the India app, so elsewhere whiteListed keeps its
        // default true.
        if (AppConfig.isIndiaApp()) {
            queryWhiteList();
        }
        // Resends a coin confirmation that confirmOrder saved after running out of retries, if it
        // belongs to the current user.
        retryFailedOrder();
    }


    /**
     * Filled by loadSkuDetails with single items, kept apart from the full in-app and subscription
     * lists; purchaseInApp, isInAppProduct and findSkuDetails fall back to these caches.
     */
    private List<SkuDetails> cachedSkuDetails = new ArrayList<>();//缓存商品信息
    private List<LiveProductItem> cachedItems = new ArrayList<>();//缓存商品

    /**
     * Returns the first cached item with this config id, or null if loadSkuDetails has not stored
     * it yet.
     */
    public LiveProductItem findCachedItem(String productId) {
        for (LiveProductItem item : cachedItems) {
            if (TextUtils.equals(item.getConfigId(), productId)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Makes sure one in-app product and its SkuDetails reach the caches, fetching only what is
     * missing.
     */
    public void loadSkuDetails(String productId) {
        //0:未缓存 1:已有商品信息 2:已有商品
        int cacheState = 0;
        for (SkuDetails item : cachedSkuDetails) {
            if (item != null && TextUtils.equals(productId, item.getSku())) {
                cacheState = 1;
                break;
            }
        }
        // This loop runs after the first one, so the state becomes 2 whenever the item is cached,
        // even if its details are cached too; state 1 means details are cached without the item.
        for (LiveProductItem item : cachedItems) {
            if (TextUtils.equals(item.getConfigId(), productId)) {
                cacheState = 2;
                break;
            }
        }
        // Details already present, so nothing is fetched.
        if (cacheState == 1) {
            return;
        }
        if (cacheState == 2) {
            //已有商品，只查询商品信息
            List<String> skuTypeList = new ArrayList<>();
            skuTypeList.add(productId);
            // Queries just this one SKU with the in-app type and appends whatever comes back.
            PayManager.getInstance().querySkuDetails(skuTypeList,
                    BillingClient.SkuType.INAPP, new SkuDetailsCallback() {
                        @Override
                        public void onSkuDetailsResult(List<SkuDetails> skuDetailsList, String s) {
                            cachedSkuDetails.addAll(skuDetailsList);
                        }
                    });
            return;
        }
        // Nothing cached: fetch the product from the backend by config id, then its SkuDetails
        // once the product list arrives.
        PayProductAo payProductAo = new PayProductAo();
        payProductAo.channel = 0;
        payProductAo.itemType = 2;//内购
        payProductAo.configId = productId;
        ApiRequests.queryPayProducts(payProductAo, new RetrofitCallback<List<LiveProductItem>>() {
            @Override
            public void onSuccess(List<LiveProductItem> liveProductItems) {
                // The SKU query starts only after the backend returns a list; a null list leaves
                // both caches untouched, so a later call tries again.
                if (liveProductItems != null) {
                    cachedItems.addAll(liveProductItems);
                    List<String> skuTypeList = new ArrayList<>();
                    skuTypeList.add(productId);
                    PayManager.getInstance().querySkuDetails(skuTypeList,
                            BillingClient.SkuType.INAPP, new SkuDetailsCallback() {
                                @Override
                                public void onSkuDetailsResult(List<SkuDetails> skuDetailsList, String s) {
                                    if (skuDetailsList != null && skuDetailsList.size() > 0) {
                                        cachedSkuDetails.addAll(skuDetailsList);
                                    }
                                }
                            });
                }
            }
        });
    }

    /**
     * Loads the subscription products once and then runs runnable; when items are already held,
     * runnable runs at once on the calling thread.
     */
    public void querySubsItems(final Runnable runnable) {
        if (subsItems.size() == 0) {
            PayProductAo payProductAo = new PayProductAo();
            payProductAo.channel = 0;
            payProductAo.type = 2;
            payProductAo.itemType = 4;
            ApiRequests.queryPayProducts(payProductAo, new RetrofitCallback<List<LiveProductItem>>() {
                @Override
                public void onSuccess(List<LiveProductItem> liveProductItems) {
                    // runnable runs only on a non-null success; an empty result leaves subsItems
                    // empty, so the next call asks the server again.
                    if (liveProductItems != null) {
                        Log.i(TAG, "querySubsItems: liveProductItems = " + liveProductItems.size());
                        // Clearing first makes the list hold exactly the latest response even when
                        // two requests overlap.
                        subsItems.clear();
                        subsItems.addAll(liveProductItems);
                        if (runnable != null) {
                            runnable.run();
                        }
                    }
                }
            });
        } else {
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    /**
     * Same pattern as querySubsItems, for in-app products.
     */
    public void queryInAppItems(final Runnable runnable) {
        if (inAppItems.size() == 0) {
            PayProductAo payProductAo = new PayProductAo();
            payProductAo.channel = 0;
            payProductAo.itemType = 2;//内购
            ApiRequests.queryPayProducts(payProductAo, new RetrofitCallback<List<LiveProductItem>>() {
                @Override
                public void onSuccess(List<LiveProductItem> liveProductItems) {
                    if (liveProductItems != null) {
                        Log.i(TAG, "queryInAppItems: liveProductItems = " + liveProductItems.size());
                        inAppItems.clear();
                        inAppItems.addAll(liveProductItems);
                        if (runnable != null) {
                            runnable.run();
                        }
                    }
                }
            });
        } else {
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    /**
     * Fetches SkuDetails for every product of the given type and skips the work once details for
     * that type exist; any other type value does nothing.
     */
    public void querySkuDetailsByType(int type) {
        if (TYPE_SUBS == type) {//订阅
            if (subsSkuDetails.size() > 0) {
                return;
            }
            querySubsItems(new Runnable() {
                @Override
                public void run() {
                    // The SKU list is built from the product config ids, so details can be found
                    // only for products the backend returned.
                    List<String> skuTypeList = new ArrayList<>();
                    for (LiveProductItem item : subsItems) {
                        skuTypeList.add(item.getConfigId());
                    }
                    PayManager.getInstance().querySkuDetails(skuTypeList,
                            BillingClient.SkuType.SUBS, new SkuDetailsCallback() {
                                @Override
                                public void onSkuDetailsResult(List<SkuDetails> skuDetailsList, String type) {
                                    // Once this list is non-empty, later calls for this type stop
                                    // at the guard above, so details are fetched again only while
                                    // the list is empty.
                                    subsSkuDetails.addAll(skuDetailsList);
                                }
                            });
                }
            });
        } else if (TYPE_IN_APP == type) {
            if (inAppSkuDetails.size() > 0) {
                return;
            }
            queryInAppItems(new Runnable() {
                @Override
                public void run() {
                    List<String> skuTypeList = new ArrayList<>();
                    for (LiveProductItem item : inAppItems) {
                        skuTypeList.add(item.getConfigId());
                    }
                    PayManager.getInstance().querySkuDetails(skuTypeList,
                            BillingClient.SkuType.INAPP, new SkuDetailsCallback() {
                                @Override
                                public void onSkuDetailsResult(List<SkuDetails> skuDetailsList, String type) {
                                    inAppSkuDetails.addAll(skuDetailsList);
                                }
                            });
                }
            });
        }
    }

    //发起内购
    public void purchaseInApp(Activity activity, LiveProductItem item, Runnable runnable) {
        if (item == null || TextUtils.isEmpty(item.getConfigId())) {
            return;
        }
        SkuDetails skuDetails = null;
        // Looks in the full in-app details first, then in the single-item cache filled by
        // loadSkuDetails.
        for (SkuDetails detail : inAppSkuDetails) {
            if (detail != null && TextUtils.equals(detail.getSku(), item.getConfigId())) {
                skuDetails = detail;
                break;
            }
        }
        if (skuDetails == null) {
            for (SkuDetails detail : cachedSkuDetails) {
                if (detail != null && TextUtils.equals(detail.getSku(), item.getConfigId())) {
                    skuDetails = detail;
                    break;
                }
            }
        }
        // Details not loaded yet: both sources are refreshed in the background, and the user is
        // asked to try again instead of waiting.
        if (skuDetails == null) {
            querySkuDetailsByType(1);
            loadSkuDetails(AppConfig.getLudoQuickModeGoodsId());
            ToastUtils.showToast(AppContextHolder.getContext(), "Please try again later!", Toast.LENGTH_SHORT);
            return;
        }
        CreateOrderNewAo createOrderAo = new CreateOrderNewAo();
        createOrderAo.userId = UserSession.getUserId();
        createOrderAo.channel = "googleplay";
        // Micros are turned into whole currency units with long division, so a price of 4,990,000
        // micros is sent as 4.
        createOrderAo.payPrice = skuDetails.getPriceAmountMicros() / 1000000;
        createOrderAo.currency = skuDetails.getPriceCurrencyCode();
        createOrderAo.goodsUniqueCode = skuDetails.getSku();
        createOrderAo.buyGoodsType = 0;//内购
        createOrderAo.payMode = 0;//支付方式id
        createOrderAo.payChannel = "googleplay";
        // pmId is set only when one particular payment app package is installed on the device.
        if (AppProcessUtils.hasApplicationInfo(activity, "net.one97.paytm")) {
            createOrderAo.pmId = "paytm.invoke";
        }
        //上报新增参数
        OrderExtra orderExtra = new OrderExtra();
        orderExtra.branch = new OrderExtra.BranchBean();
        orderExtra.branch.aaid = UserDeviceUtils.getAaid();
        orderExtra.branch.ip = NetworkUtils.getLocalIpAddress();
        orderExtra.branch.os = "Android";
        orderExtra.msQuery = new OrderExtra.MsQueryBean();
        orderExtra.msQuery.channel = item.getChannel();
        orderExtra.msQuery.itemType = item.getItemType();
        orderExtra.msQuery.type = item.type;

        orderExtra.robot = new OrderExtra.RobotBean();
        // Robot fields are sent empty; only payFrom carries a value, taken from PageSource.
        orderExtra.robot.robotNickName = "";
        orderExtra.robot.robotUid = "";
        orderExtra.robot.payFrom = PageSource.payFrom;

        orderExtra.anchorNickName = "";
        // The whole extra object travels to the backend as one JSON string built by Gson.
        createOrderAo.extra = new Gson().toJson(orderExtra);
        createOrderAo.activityType = item.activityType;
        // Loading is shown before the request; the matching dismiss is in onFinish below.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showWaitLoading();
        }
        Analytics.getInstance().logEvent("Quabevo_Coins_createOrder_request");
        // An effectively final copy, so the anonymous callback can capture the details found
        // above.
        SkuDetails finalSkuDetails = skuDetails;
        ApiRequests.recharge(createOrderAo, new RetrofitCallback<Order>() {
            @Override
            public void onSuccess(Order order) {
                // Without an order id no billing flow starts and runnable does not run.
                if (order == null || TextUtils.isEmpty(order.orderId)) {
                    Analytics.getInstance().logEvent("Quabevo_Coins_createOrder_fail", "reason", "orderId is null");
                    return;
                }
                Analytics.getInstance().logEvent("Quabevo_Coins_createOrder_success");
                PayManager.getInstance().purchaseInApp(activity, finalSkuDetails, order.orderId);
                if (runnable != null) {
                    runnable.run();
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                Analytics.getInstance().logEvent("Quabevo_Coins_createOrder_fail", "reason", msg);
                ToastUtils.show(R.string.str_create_order_failed);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).disMissWaitLoading();
                }
            }
        });
    }

    //发起订阅
    public void purchaseVip(Activity activity, LiveProductItem item, int level) {
        if (item == null || TextUtils.isEmpty(item.getConfigId())) {
            return;
        }
        SkuDetails skuDetails = null;
        // Only the subscription details are searched; this path has no fallback cache.
        for (SkuDetails detail : subsSkuDetails) {
            if (TextUtils.equals(detail.getSku(), item.getConfigId())) {
                skuDetails = detail;
                break;
            }
        }
        if (skuDetails == null) {
            querySkuDetailsByType(2);
            ToastUtils.showToast(AppContextHolder.getContext(), "Please try again later!", Toast.LENGTH_SHORT);
            return;
        }

        // Without stored user info the purchase stops quietly, before any loading dialog is shown.
        UserInfoBean userInfoBean = UserSession.loadRegisterBean(activity).userInfo;
        if (userInfoBean == null) {
            return;
        }
        CreateOrderNewAo createOrderAo = new CreateOrderNewAo();
        createOrderAo.genericProductId = skuDetails.getSku();
        createOrderAo.userId = userInfoBean.userId;
        createOrderAo.channel = "googleplay";
        createOrderAo.payWay = 0;//内购
        // Unlike purchaseInApp, the price is sent in micros as SkuDetails gives it, for example
        // 4,990,000 for a price of 4.99.
        createOrderAo.payPrice = skuDetails.getPriceAmountMicros();
        createOrderAo.currency = skuDetails.getPriceCurrencyCode();
        createOrderAo.configId = skuDetails.getSku();
        // The level sent to the backend is one higher than the argument, so level 0 is sent as 1.
        createOrderAo.nobleLevel = level + 1;
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showWaitLoading();
        }
        Analytics.getInstance().logEvent("Quabevo_vip_createOrder_request");
        SkuDetails finalSkuDetails = skuDetails;
        ApiRequests.buyNoble(createOrderAo, new RetrofitCallback<Order>() {
            @Override
            public void onSuccess(Order order) {
                // A missing order id ends the flow without a toast or an analytics event.
                if (order == null || TextUtils.isEmpty(order.orderId)) {
                    return;
                }
                Analytics.getInstance().logEvent("Quabevo_vip_createOrder_success");
                PayManager.getInstance().purchaseSubscription(activity, finalSkuDetails, order.orderId);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                Analytics.getInstance().logEvent("Quabevo_vip_createOrder_fail");
                ToastUtils.show(R.string.str_create_order_failed);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).disMissWaitLoading();
                }
            }
        });
    }

    /**
     * 真实下单后后台确认订单（可补单）
     */
    public void confirmPurchase(Purchase purchase, String orderId, String source) {
        // The confirmation needs the profile id carried in the purchase's account identifiers;
        // without it nothing is sent to the backend.
        AccountIdentifiers accountIdentifiers = purchase.getAccountIdentifiers();
        if (accountIdentifiers == null || accountIdentifiers.getObfuscatedProfileId() == null) {
            //展示下单toast提示
            Toast.makeText(AppContextHolder.getContext(),
                    "purchase failed:accountIdentifiers", Toast.LENGTH_SHORT).show();
            Analytics.getInstance().logEvent("Quabevo_Coins_confirm_fail_accountIdentifiers",
                    "reason", "accountIdentifiers");
            return;
        }
        // The orderId goes into confirmOrder's skuId parameter, and source is passed on unchanged.
        confirmOrder(source, accountIdentifiers.getObfuscatedProfileId(), purchase.getPurchaseToken(), orderId, null);
    }

    /**
     * Shared by every confirmOrder call rather than kept per purchase; a success resets it to 0.
     */
    int retryCount = 0;//重试次数

    /**
     * Sends the purchase token to the backend for checking. On success it shows a toast, posts
     * refreshAccountGold on the EventBus and runs runnable; on error it retries, then stores the
     * parameters for retryFailedOrder.
     */
    public void confirmOrder(String source, String obfuscatedProfileId,
                             String purchaseToken, String skuId, final Runnable runnable) {
        ApiRequests.checkGooglePay(source, obfuscatedProfileId, skuId,
                purchaseToken, new RetrofitCallback<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        //展示下单toast提示
                        retryCount = 0;
                        Toast.makeText(AppContextHolder.getContext(),
                                AppContextHolder.getContext().getString(R.string.str_purchase_success),
                                Toast.LENGTH_SHORT).show();
                        Analytics.getInstance().logEvent("Quabevo_Coins_confirm_success");
                        EventBus.getDefault().post("refreshAccountGold");
                        if (runnable != null) {
                            runnable.run();
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        //展示确认失败提示
                        Toast.makeText(AppContextHolder.getContext(),
                                "purchase failed:" + msg, Toast.LENGTH_SHORT).show();
                        Analytics.getInstance().logEvent("Quabevo_Coins_confirm_fail_" + msg,
                                "reason", msg);
                        // Trace: the first error sees 0, retries and moves to 1; errors at 1 and 2
                        // retry again, so the fourth error sees 3, saves the parameters and resets
                        // to 0, giving four attempts in all. Retries pass a null runnable.
                        if (retryCount < 3) {
                            confirmOrder("retry", obfuscatedProfileId, purchaseToken, skuId, null);
                            retryCount++;
                        } else {
                            retryCount = 0;
                            // Only one failed purchase is kept: a later confirmation that runs out
                            // of retries overwrites this preference value.
                            FailedParams failedParams = new FailedParams();
                            failedParams.obfuscatedProfileId = obfuscatedProfileId;
                            failedParams.purchaseToken = purchaseToken;
                            failedParams.skuId = skuId;
                            failedParams.userId = UserSession.getUserId();
                            PreferenceUtils.putString(AppContextHolder.getContext(),
                                    "Wafa_pay_google_failed", JsonUtils.toJsonString(failedParams));
                        }
                    }
                });
    }

    //进入app重试订单确认
    public void retryFailedOrder() {
        String failedParamsStr = PreferenceUtils.getString(AppContextHolder.getContext(),
                "Wafa_pay_google_failed", "");
        FailedParams failedParams = JsonUtils.fromJson(failedParamsStr, FailedParams.class);
        // Only a record whose saved userId matches the signed-in user is resent; a record for
        // another user stays stored.
        if (failedParams != null && TextUtils.equals(failedParams.userId, UserSession.getUserId())) {
            //只重试当前用户的失败订单
            confirmOrder("restartApp", failedParams.obfuscatedProfileId, failedParams.purchaseToken,
                    failedParams.skuId, new Runnable() {
                        @Override
                        public void run() {
                            PreferenceUtils.putString(AppContextHolder.getContext(),
                                    "Wafa_pay_google_failed", "");
                        }
                    });
        }
    }

    /**
     * 真实下单后后台确认订单（可补单）
     */
    public void confirmVipPurchase(Purchase purchase, String orderId) {
        // Unlike the coin path there is no retry and no saved record: a failed subscription check
        // only logs an event and shows a toast.
        AccountIdentifiers accountIdentifiers = purchase.getAccountIdentifiers();
        if (accountIdentifiers == null || accountIdentifiers.getObfuscatedProfileId() == null) {
            Analytics.getInstance().logEvent("Quabevo_vip_confirm_fail",
                    "reason", "accountIdentifiers");
            return;
        }
        ApiRequests.checkGoogleSubscription(accountIdentifiers.getObfuscatedProfileId(), orderId,
                purchase.getPurchaseToken(), new RetrofitCallback<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        //展示下单toast提示
                        Analytics.getInstance().logEvent("Quabevo_vip_confirm_success");
                        Toast.makeText(AppContextHolder.getContext(),
                                AppContextHolder.getContext().getString(R.string.str_purchase_success),
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        Analytics.getInstance().logEvent("Quabevo_vip_confirm_fail",
                                "reason", msg);
                        Toast.makeText(AppContextHolder.getContext(),
                                "purchase failed:" + msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * type uses the same values as TYPE_IN_APP and TYPE_SUBS; besides loading details it asks
     * PayManager for existing purchases of that kind.
     */
    public void queryProductsByType(int type) {
        if (type == 1) {
            querySkuDetailsByType(TYPE_IN_APP);
            //对未确认订单进行补单
            PayManager.getInstance().queryPurchases(BillingClient.SkuType.INAPP);
        } else if (type == 2) {
            querySkuDetailsByType(TYPE_SUBS);
            //对未确认订单进行补单
            PayManager.getInstance().queryPurchases(BillingClient.SkuType.SUBS);
        }
    }

    /**
     * Fetches the pay-channel list once; a null or empty response leaves payWays empty, so the
     * next caller fetches again.
     */
    private void queryPayWays() {
        if (payWays.size() > 0) {
            return;
        }
        CreateOrderAo createOrderAo = new CreateOrderAo();
        createOrderAo.userId = UserSession.getUserId();
        createOrderAo.flag = 0;
        ApiRequests.queryPayChannels(createOrderAo, new RetrofitCallback<List<PayWayResponse>>() {
            @Override
            public void onSuccess(List<PayWayResponse> payWayResponses) {
                if (payWayResponses != null && payWayResponses.size() > 0) {
                    payWays.clear();
                    payWays.addAll(payWayResponses);
                }
            }
        });
    }

    private void queryPaySwitch() {
        // On success paySwitch takes the value the response maps to that key; this code does not
        // touch the field on error.
        ApiRequests.queryAuditSwitch(new RetrofitCallback<Map<String, Integer>>() {
            @Override
            public void onSuccess(Map<String, Integer> responseMap) {
                if (responseMap != null) {
                    paySwitch = responseMap.get("paySwitch");
                }
            }
        });
    }

    private void queryWhiteList() {
        ApiRequests.checkUser(new RetrofitCallback<Map<String, Boolean>>() {
            @Override
            public void onSuccess(Map<String, Boolean> responseMap) {
                if (responseMap != null) {
                    // Map.get returns a Boolean, and unboxing a missing value throws
                    // NullPointerException, which this catch absorbs, leaving whiteListed
                    // unchanged.
                    try {
                        whiteListed = responseMap.get("white");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * The India app always gets true; elsewhere the remote config value must be the string true,
     * and a non-String value fails the cast and yields false.
     */
    public boolean isPayWayWindowOpen() {
        if (AppConfig.isIndiaApp()) {
            return true;
        }
        try {
            String value = (String) AppConfig.getConfigValue("payway_window_open");
            if (TextUtils.equals("true", value)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Decision order: out-role users always see pay; otherwise paySwitch 0 shows it, and any other
     * value shows it only to users not on the white list. Example: paySwitch 1 with whiteListed
     * true returns false.
     */
    public boolean shouldShowPay() {
        if (UserSession.isOutRole()) {
            return true;
        } else {
            if (paySwitch == 0) {
                return true;
            } else {
                return !whiteListed;
            }
        }
    }


    /**
     * Searches subscription details, then in-app, then cached, and returns the first SKU match, or
     * null when none matches.
     */
    public SkuDetails findSkuDetails(String sKu) {
        if (subsSkuDetails.size() == 0 && inAppSkuDetails.size() == 0 && cachedSkuDetails.size() == 0) {
            return null;
        } else {
            for (SkuDetails skuDetails : subsSkuDetails) {
                if (skuDetails != null && skuDetails.getSku().equals(sKu)) {
                    return skuDetails;
                }
            }
            for (SkuDetails skuDetails : inAppSkuDetails) {
                if (skuDetails != null && skuDetails.getSku().equals(sKu)) {
                    return skuDetails;
                }
            }
            for (SkuDetails skuDetails : cachedSkuDetails) {
                if (skuDetails != null && skuDetails.getSku().equals(sKu)) {
                    return skuDetails;
                }
            }
        }
        return null;
    }

    //过滤第一次购买首冲标签
    public List<LiveProductItem> filterFirstPurchase(List<LiveProductItem> data) {
        // Removal goes through the iterator because removing from the list inside a for-each loop
        // would throw ConcurrentModificationException.
        Iterator<LiveProductItem> it = data.iterator();
        while (it.hasNext()) {
            LiveProductItem item = it.next();
            if (TextUtils.equals(item.getConfigId(), "quabevo_in_first") && UserSession.isPaid()) {
                it.remove();
                break;
            }
        }
        return data;
    }
}
