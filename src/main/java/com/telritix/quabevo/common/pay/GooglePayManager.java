/*
 * Keeps one shared store of payment data for coin (one-time) and VIP (subscription) purchases
 * through Google Play Billing, and moves each purchase through order creation, the billing flow
 * and server confirmation. initPayData fills the caches: server item lists come first, then Play
 * product details are queried for their config IDs, and pay ways, a pay switch and a whitelist
 * flag are loaded alongside. createCoinOrder and createVipOrder need those details already cached;
 * if they are missing, both methods start a reload and ask the user to try again. A coin
 * confirmation that keeps failing is retried, then saved to preferences so retryFailedPurchase can
 * resend it on the next initPayData.
 */
package com.telritix.quabevo.common.pay;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.google.gson.Gson;
import com.dordeno.vivashow.library.commonutils.DeviceInfo;
import com.dordeno.vivashow.library.commonutils.SpUtils;
import com.dordeno.vivashow.library.commonutils.ToastUtils;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.R;
import com.telritix.quabevo.common.base.BaseActivity;
import com.telritix.quabevo.common.pay.bean.CreateOrderAo;
import com.telritix.quabevo.common.pay.bean.CreateOrderNewAo;
import com.telritix.quabevo.common.pay.bean.FailedParams;
import com.telritix.quabevo.common.pay.bean.Order;
import com.telritix.quabevo.common.pay.bean.OrderExtra;
import com.telritix.quabevo.common.pay.bean.PayProductAo;
import com.telritix.quabevo.common.pay.bean.PayWayResponse;
import com.telritix.quabevo.common.user.UserInfoBean;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.service.room.LiveProductItem;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import api.OnlineUserApi;
import com.dynamicload.framework.context.AppContextHolder;
import com.telritix.quabevo.common.EventBus2;
import billing.ProductDetailsCallback;
import billing.ProductDetailsListener;
import com.telritix.quabevo.common.JsonUtils;
import com.telritix.quabevo.common.stats.Analytics;
import purchase.PurchaseSource;
import util.AdvertIdUtils;
import util.AppInstallChecker;
import util.TimeFormatter;

/**
 * A single instance is shared by all callers, so every list and flag below holds one state for the
 * whole app.
 */
public class GooglePayManager {
    private static final String TAG = GooglePayManager.class.getSimpleName();

    /**
     * TYPE_IN_APP and TYPE_SUBS select the "inapp" and "subs" product types in the load, refresh
     * and lookup methods below.
     */
    private static final int TYPE_IN_APP = 1;
    private static final int TYPE_SUBS = 2;

    /**
     * Only ever appended to, never cleared, so a non-empty list counts as already loaded and turns
     * later loadProductDetails calls into no-ops.
     */
    private List<ProductDetails> inAppProductDetails = new ArrayList<>();
    private List<ProductDetails> subsProductDetails = new ArrayList<>();
    /**
     * Server catalog items; each item's configId is used as the Play product ID when product
     * details are queried.
     */
    private List<LiveProductItem> inAppItems = new ArrayList<>();
    private List<LiveProductItem> subsItems = new ArrayList<>();
    /**
     * Payment methods from the server; a non-empty list makes loadPayWays skip its request.
     */
    private List<PayWayResponse> payWays = new ArrayList<>();
    /**
     * Details and items for a single product looked up by config ID, searched beside the in-app
     * lists by createCoinOrder, containsInAppItem and findProductDetails.
     */
    private List<ProductDetails> extraProductDetails = new ArrayList<>();
    private List<LiveProductItem> extraItems = new ArrayList<>();

    /**
     * When this stays 0, isPayAllowed returns true whatever the whitelist flag says.
     */
    private Integer paySwitch = 0;
    /**
     * Stays true unless loadWhiteList runs and the server answers otherwise.
     */
    private boolean whiteList = true;
    /**
     * ID of the chosen pay way, written by getGooglePayWays and getPayWaysByType.
     */
    private int selectedPayId;
    /**
     * Holds -1 until setPayType is called.
     */
    private int payType = -1;
    /**
     * Counts failed confirmPurchase attempts. It is shared by all purchases and reset on success
     * and once the retry limit is hit.
     */
    private int retryCount = 0;

    /**
     * The holder class is only initialised on its first use, so INSTANCE is created on the first
     * getInstance call, and JVM class initialisation makes that creation happen once.
     */
    public static GooglePayManager getInstance() {
        return GooglePayManager.SingletonHolder.getInstance();
    }

    private static class SingletonHolder {
        private static final GooglePayManager INSTANCE = new GooglePayManager();

        public static GooglePayManager getInstance() {
            return INSTANCE;
        }
    }

    private GooglePayManager() {
    }

    /**
     * Each loader returns early when its data is cached, so calling this again mostly only resends
     * the pay switch and whitelist queries and the failed-purchase retry.
     */
    public void initPayData() {
        loadProductDetails(TYPE_SUBS);
        loadProductDetails(TYPE_IN_APP);
        String productId = AppConfig.getLastProductId();
        // The extra product is the one whose ID AppConfig stored as the last product ID.
        loadExtraProductDetails(productId);
        loadPayWays();
        loadPaySwitch();
        // For other users whiteList keeps its default of true.
        if (AppConfig.isWhiteListUser()) {
            loadWhiteList();
        }
        // Runs last, so the saved failed purchase is resent once the other requests have been
        // started.
        retryFailedPurchase();
    }

    private void loadPaySwitch() {
        ApiRequests.queryPaySwitch(new RetrofitCallback<Map<String, Integer>>() {
            @Override
            public void onSuccess(Map<String, Integer> result) {
                if (result != null) {
                    // Reads the "paySwitch" key. A map without that key gives null here.
                    paySwitch = result.get("paySwitch");
                }
            }
        });
    }

    private void loadWhiteList() {
        ApiRequests.queryWhiteList(new RetrofitCallback<Map<String, Boolean>>() {

            @Override
            public void onSuccess(Map<String, Boolean> result) {
                if (result != null) {
                    // Any exception from reading the "white" key is caught, which leaves whiteList
                    // unchanged.
                    try {
                        whiteList = result.get("white");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public List<LiveProductItem> getInAppItems() {
        return inAppItems;
    }

    public List<ProductDetails> getInAppProductDetails() {
        return inAppProductDetails;
    }

    public List<LiveProductItem> getSubsItems() {
        return subsItems;
    }

    /**
     * VIP users are always allowed. Otherwise a switch of 0 allows payment, and any other value
     * allows it only for users not on the whitelist; for example paySwitch 1 with whiteList true
     * gives false.
     */
    public boolean isPayAllowed() {
        if (UserSession.isVip()) {
            return true;
        }
        if (paySwitch == 0) {
            return true;
        } else {
            return !whiteList;
        }
    }

    /**
     * Checks the regular in-app items first, then the extra items. TextUtils.equals treats two
     * nulls as equal, so a null configId matches an item whose configId is null.
     */
    public boolean containsInAppItem(String configId) {
        for (LiveProductItem item : inAppItems) {
            if (TextUtils.equals(configId, item.getConfigId())) {
                return true;
            }
        }
        for (LiveProductItem item : extraItems) {
            if (TextUtils.equals(configId, item.getConfigId())) {
                return true;
            }
        }
        return false;
    }

    public boolean containsSubsItem(String configId) {
        for (LiveProductItem item : subsItems) {
            if (TextUtils.equals(configId, item.getConfigId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * With items already cached, the callback runs at once and no request is made. The callback is
     * skipped when the server returns null data.
     */
    public void loadInAppItems(Runnable callBack) {
        if (this.inAppItems.size() != 0) {
            if (callBack != null) {
                callBack.run();
            }
            return;
        }
        PayProductAo payProductAo = new PayProductAo();
        // channel 0 with itemType 2 selects the coin catalog here; loadExtraProductDetails sends
        // the same values plus a configId.
        payProductAo.channel = 0;
        payProductAo.itemType = 2;
        ApiRequests.queryProductItems(payProductAo, new RetrofitCallback<List<LiveProductItem>>() {
            @Override
            public void onSuccess(List<LiveProductItem> data) {
                if (data != null) {
                    Log.d(TAG, "queryInAppItems: liveProductItems = " + data.size());
                    // Clearing before adding makes a later response replace the list rather than
                    // extend it.
                    inAppItems.clear();
                    inAppItems.addAll(data);
                    if (callBack != null) {
                        callBack.run();
                    }
                }

            }
        });
    }

    /**
     * A null or empty response leaves payWays empty, so the next call asks the server again.
     */
    private void loadPayWays() {
        if (payWays.size()>0) return;
        CreateOrderAo ao = new CreateOrderAo();
        ao.userId = UserSession.getUserId();
        ao.flag = 0;
        ApiRequests.queryPayWays(ao, new RetrofitCallback<List<PayWayResponse>>() {
            @Override
            public void onSuccess(List<PayWayResponse> result) {
                if (result != null && result.size() > 0) {
                    payWays.clear();
                    payWays.addAll(result);
                }
            }
        });
    }

    /**
     * Loading happens in two stages: first the server items are fetched (or taken from the cache),
     * then Play product details are queried for their config IDs and appended to the matching
     * details list. An unknown type does nothing.
     */
    public void loadProductDetails(int type) {
        if (TYPE_SUBS == type) {
            // Details already present stop the whole chain, so new server items are not picked up
            // by this call.
            if (subsProductDetails.size() > 0) return;
            loadSubsItems(new Runnable() {
                @Override
                public void run() {
                    List<String> products = new ArrayList<>();
                    for (LiveProductItem item : subsItems) {
                        products.add(item.getConfigId());
                    }
                    // Every subscription item's configId is sent in one query of type "subs".
                    BillingHelper.getInstance().queryProductDetails(products, "subs", new ProductDetailsCallback() {
                        @Override
                        public void onProductDetails(List<ProductDetails> details, String prodType) {
                            subsProductDetails.addAll(details);
                        }
                    });
                }
            });
        } else if (TYPE_IN_APP == type) {
            // Same early return as the subscription branch, based only on the in-app details list.
            if (inAppProductDetails.size() > 0) return;
            loadInAppItems(new Runnable() {
                @Override
                public void run() {
                    List<String> products = new ArrayList<>();
                    for (LiveProductItem item : inAppItems) {
                        products.add(item.getConfigId());
                    }
                    BillingHelper.getInstance().queryProductDetails(products, "inapp", new ProductDetailsCallback() {
                        @Override
                        public void onProductDetails(List<ProductDetails> details, String prodType) {
                            inAppProductDetails.addAll(details);
                        }
                    });
                }
            });
        }

    }

    /**
     * When details are already cached, the loadProductDetails call returns at once and only the
     * BillingHelper refresh for that product type does any work.
     */
    public void refreshProductDetails(int type) {
        if (type == TYPE_IN_APP) {
            loadProductDetails(TYPE_IN_APP);
            BillingHelper.getInstance().refreshProductDetails("inapp");
        } else if (type == TYPE_SUBS) {
            loadProductDetails(TYPE_SUBS);
            BillingHelper.getInstance().refreshProductDetails("subs");
        }
    }

    /**
     * result is 0 when nothing is known, 1 when details for configId are cached, and 2 when the
     * server item is cached. The item loop runs second, so a cached item always ends at 2 and a
     * new details query is sent even if details exist; the early return happens only when details
     * exist without an item.
     */
    public void loadExtraProductDetails(String configId) {
        int result = 0;
        for (ProductDetails details : extraProductDetails) {
            if (details != null && TextUtils.equals(configId, details.getProductId())) {
                result = 1;
                break;
            }
        }
        for (LiveProductItem item : extraItems) {
            if (TextUtils.equals(item.getConfigId(), configId)) {
                result = 2;
                break;
            }
        }
        if (result == 1) {
            return;
        }
        if (result == 2) {
            List<String> products = new ArrayList<>();
            products.add(configId);
            // Details returned by this query are appended without a size check.
            BillingHelper.getInstance().queryProductDetails(products, "inapp", new ProductDetailsCallback() {
                @Override
                public void onProductDetails(List<ProductDetails> details, String prodType) {
                    extraProductDetails.addAll(details);
                }
            });
            return;
        }
        PayProductAo payProductAo = new PayProductAo();
        payProductAo.channel = 0;
        payProductAo.itemType = 2;
        payProductAo.configId = configId;
        // The server is asked only for the item whose configId matches; the returned items are
        // appended before the Play query for that one product.
        ApiRequests.queryProductItems(payProductAo, new RetrofitCallback<List<LiveProductItem>>() {
            @Override
            public void onSuccess(List<LiveProductItem> data) {
                if (data != null) {
                    extraItems.addAll(data);
                    List<String> products = new ArrayList<>();
                    products.add(configId);
                    BillingHelper.getInstance().queryProductDetails(products, "inapp", new ProductDetailsCallback() {
                        @Override
                        public void onProductDetails(List<ProductDetails> details, String prodType) {
                            // Only a non-empty answer is appended.
                            if (details != null && details.size() > 0) {
                                extraProductDetails.addAll(details);
                            }
                        }
                    });
                }
            }
        });

    }

    /**
     * Uses type 2 and itemType 4 to ask for the subscription catalog. On success it calls
     * loadProductDetails(TYPE_SUBS) itself, so details are requested even when the caller gives no
     * callback.
     */
    public void loadSubsItems(Runnable callBack) {
        if (subsItems.size() != 0) {
            if (callBack != null) {
                callBack.run();
            }
            return;
        }
        PayProductAo payProductAo = new PayProductAo();
        payProductAo.channel = 0;
        payProductAo.type = 2;
        payProductAo.itemType = 4;
        ApiRequests.queryProductItems(payProductAo, new RetrofitCallback<List<LiveProductItem>>() {
            @Override
            public void onSuccess(List<LiveProductItem> data) {
                if (data != null) {
                    Log.d(TAG, "querySubsItems: liveProductItems = " + data.size());
                    subsItems.clear();
                    subsItems.addAll(data);
                    loadProductDetails(TYPE_SUBS);
                    if (callBack != null) {
                        callBack.run();
                    }
                }

            }
        });
    }

    /**
     * Finds the Play details for the item, creates a server order from their price, then starts
     * the billing flow with the returned order ID. An item with no configId is ignored. If no
     * details are cached, a reload of both in-app sources starts, a retry toast appears, and
     * callBack does not run.
     */
    public void createCoinOrder(final Activity activity, final LiveProductItem liveProductItem, Runnable callBack) {
        if (liveProductItem == null || TextUtils.isEmpty(liveProductItem.getConfigId())) {
            return;
        }
        ProductDetails productDetails = null;
        // The regular in-app details are searched before the extra product details, and the first
        // match wins.
        for (ProductDetails details : inAppProductDetails) {
            if (details != null && TextUtils.equals(details.getProductId(), liveProductItem.getConfigId())) {
                productDetails = details;
                break;
            }
        }
        if (productDetails == null) {
            for (ProductDetails details : extraProductDetails) {
                if (details != null && TextUtils.equals(details.getProductId(), liveProductItem.getConfigId())) {
                    productDetails = details;
                    break;
                }
            }
        }

        if (productDetails == null) {
            loadProductDetails(TYPE_IN_APP);
            loadExtraProductDetails(AppConfig.getLastProductId());
            ToastUtils.show(AppContextHolder.getContext(), "Please try again later!", Toast.LENGTH_SHORT);// 商品详情未获取到
            return;
        }
        CreateOrderNewAo ao = new CreateOrderNewAo();
        ao.userId = UserSession.getUserId();
        ao.channel = "googleplay";
        // Only one-time products have this offer. Without it payPrice and currency keep their
        // defaults. Micros are divided by one million; for example 1990000 micros gives 1.99.
        if (productDetails.getOneTimePurchaseOfferDetails() != null) {
            float price = (float) productDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros() / 1000000f;
            ao.payPrice = price;
            ao.currency = productDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
        }
        ao.goodsUniqueCode = productDetails.getProductId();

        ao.buyGoodsType = 0;
        ao.payMode = 0;
        ao.payChannel = "googleplay";

        // pmId is set only when the app with this package name is installed on the device.
        if (AppInstallChecker.isInstalled(activity, "net.one97.paytm")) {
            ao.pmId = "paytm.invoke";
        }

        // The order extra carries device data, the item's catalog query fields and an empty robot
        // block, and is sent to the server as one JSON string built with Gson.
        OrderExtra extra = new OrderExtra();
        OrderExtra.BranchBean branch = new OrderExtra.BranchBean();
        branch.aaid = AdvertIdUtils.getAdvertId();
        branch.ip = DeviceInfo.getIpAddress();
        branch.os = "Android";
        extra.branch = branch;

        OrderExtra.MsQueryBean msQuery = new OrderExtra.MsQueryBean();
        msQuery.channel = liveProductItem.getChannel();
        msQuery.itemType = liveProductItem.getItemType();
        msQuery.type = liveProductItem.type;
        extra.msQuery = msQuery;

        OrderExtra.RobotBean robot = new OrderExtra.RobotBean();
        robot.robotNickName = "";
        robot.robotUid = "";
        robot.payFrom = PurchaseSource.DEFAULT;
        extra.robot = robot;

        extra.anchorNickName = "";

        ao.extra = new Gson().toJson(extra);
        ao.activityType = liveProductItem.activityType;

        // The wait loader is shown only for BaseActivity hosts, and onFinish hides it again.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showWaitLoading();
        }
        Analytics.getInstance().trackEvent("Quabevo_Coins_createOrder_request");
        // productDetails is assigned more than once, so the anonymous callback needs this
        // effectively final copy to capture it.
        ProductDetails finalProductDetails = productDetails;
        ApiRequests.createOrder(ao, new RetrofitCallback<Order>() {
            @Override
            public void onSuccess(Order order) {
                // A missing or empty orderId only records an analytics event; no toast appears and
                // callBack does not run.
                if (order != null && !TextUtils.isEmpty(order.orderId)) {
                    Analytics.getInstance().trackEvent("Quabevo_Coins_createOrder_success", "orderId", order.orderId, "time", TimeFormatter.getNowTime());
                    // The server order ID is passed with the details, so the purchase started here
                    // is linked to that order.
                    BillingHelper.getInstance().launchPurchase(activity, finalProductDetails, order.orderId);
                    if (callBack != null) {
                        callBack.run();
                    }
                } else {
                    Analytics.getInstance().trackEvent("Quabevo_Coins_createOrder_fail", "reason", "orderId is null");
                }
            }

            @Override
            public void onError(int code, String err) {
                super.onError(code, err);
                Analytics.getInstance().trackEvent("Quabevo_Coins_createOrder_fail", "reason", err);
                ToastUtils.showShort(R.string.str_create_order_failed);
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
     * Searches only the subscription details. If nothing matches, a subscription reload starts and
     * a retry toast is shown. When the session has no userInfo, nothing is sent and no loader or
     * message appears.
     */
    public void createVipOrder(final Activity activity, final LiveProductItem liveProductItem, int level) {
        if (liveProductItem == null || TextUtils.isEmpty(liveProductItem.getConfigId())) {
            return;
        }
        ProductDetails productDetails = null;
        for (ProductDetails details : subsProductDetails) {
            if (TextUtils.equals(details.getProductId(), liveProductItem.getConfigId())) {
                productDetails = details;
                break;
            }
        }
        if (productDetails == null) {
            loadProductDetails(TYPE_SUBS);
            ToastUtils.show(AppContextHolder.getContext(), "Please try again later!", Toast.LENGTH_SHORT);// 商品详情未获取到
            return;
        }

        UserInfoBean userInfo = UserSession.getRegisterBean(activity).userInfo;
        if (userInfo != null) {
            CreateOrderNewAo ao = new CreateOrderNewAo();
            ao.genericProductId = productDetails.getProductId();
            ao.userId = userInfo.userId;

            ao.channel = "googleplay";
            ao.payWay = 0;
            if (productDetails.getSubscriptionOfferDetails() != null && productDetails.getSubscriptionOfferDetails().size() > 0) {
                // The price comes from the first pricing phase of the first offer; for example
                // 4990000 micros gives a payPrice of 4.99.
                List<ProductDetails.PricingPhase> pricingPhases = productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList();
                if (pricingPhases != null && pricingPhases.size() > 0) {
                    float price = (float) pricingPhases.get(0).getPriceAmountMicros() / 1000000f;
                    ao.payPrice = price;
                    ao.currency = pricingPhases.get(0).getPriceCurrencyCode();
                }
            }
            ao.configId = productDetails.getProductId();
            // The server gets the level plus one, so level 0 is sent as nobleLevel 1.
            ao.nobleLevel = level + 1;

            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).showWaitLoading();
            }
            Analytics.getInstance().trackEvent("Quabevo_vip_createOrder_request");
            ProductDetails finalProductDetails = productDetails;
            ApiRequests.createVipOrder(ao, new RetrofitCallback<Order>() {
                @Override
                public void onSuccess(Order order) {
                    // If the response has no orderId, the method does nothing further and shows no
                    // message.
                    if (order != null && !TextUtils.isEmpty(order.orderId)) {
                        Analytics.getInstance().trackEvent("Quabevo_vip_createOrder_success");
                        BillingHelper.getInstance().launchSubscription(activity, finalProductDetails, order.orderId);
                    }
                }

                @Override
                public void onError(int code, String err) {
                    super.onError(code, err);
                    Analytics.getInstance().trackEvent("Quabevo_vip_createOrder_fail");
                    ToastUtils.showShort(R.string.str_create_order_failed);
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
    }

    /**
     * The server call takes skuId before purchaseToken, which is the reverse of this method's
     * parameter order. A retry passes a null callback, so callBack runs only when the first
     * attempt succeeds. Success posts "refreshAccountGold" on EventBus2 so listeners can refresh
     * the balance.
     */
    public void confirmPurchase(String flag, String obfuscatedProfileId, String purchaseToken, String skuId, Runnable callBack) {
        ApiRequests.confirmPurchase(flag, obfuscatedProfileId, skuId, purchaseToken, new RetrofitCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                retryCount = 0;
                Toast.makeText(AppContextHolder.getContext(), AppContextHolder.getContext().getString(R.string.str_purchase_success), Toast.LENGTH_SHORT).show();
                Analytics.getInstance().trackEvent("Quabevo_Coins_confirm_success");
                EventBus2.getInstance().post("refreshAccountGold");

                if (callBack != null) {
                    callBack.run();
                }
            }

            @Override
            public void onError(int code, String err) {
                super.onError(code, err);
                Toast.makeText(AppContextHolder.getContext(), "purchase failed:" + err, Toast.LENGTH_SHORT).show();
                Analytics.getInstance().trackEvent("Quabevo_Coins_confirm_fail_" + err, "reason", err);

                // Failures seen while retryCount is 0, 1 and 2 each send a retry marked "retry".
                // The next failure, with the count at 3, saves the purchase and resets the count.
                if (retryCount < 3) {
                    confirmPurchase("retry", obfuscatedProfileId, purchaseToken, skuId, null);
                    retryCount++;
                } else {
                    retryCount = 0;
                    FailedParams params = new FailedParams();
                    params.obfuscatedProfileId = obfuscatedProfileId;
                    params.purchaseToken = purchaseToken;
                    params.skuId = skuId;
                    params.userId = UserSession.getUserId();
                    // A single preference key holds the data, so a later failed purchase
                    // overwrites any earlier one that is still saved.
                    SpUtils.putString(AppContextHolder.getContext(), "Wafa_pay_google_failed", JsonUtils.toJson(params));
                }
            }

        });
    }

    public void confirmGooglePurchase(Purchase purchase, String sku, String flag) {
        AccountIdentifiers accountIdentifiers = purchase.getAccountIdentifiers();

        if (accountIdentifiers != null && accountIdentifiers.getObfuscatedProfileId() != null) {
            confirmPurchase(flag, accountIdentifiers.getObfuscatedProfileId(), purchase.getPurchaseToken(), sku, null);
        } else {
            Toast.makeText(AppContextHolder.getContext(), "purchase failed:" + "accountIdentifiers", Toast.LENGTH_SHORT).show();
            Analytics.getInstance().trackEvent("Quabevo_Coins_confirm_fail_accountIdentifiers", "reason", "accountIdentifiers");
        }
    }

    /**
     * Unlike coin confirmation, this has no retry and saves nothing on failure. Missing account
     * identifiers only record an analytics event, with no toast.
     */
    public void confirmVipPurchase(Purchase purchase, String sku) {
        AccountIdentifiers accountIdentifiers = purchase.getAccountIdentifiers();

        if (accountIdentifiers != null && accountIdentifiers.getObfuscatedProfileId() != null) {
            ApiRequests.confirmVipPurchase(accountIdentifiers.getObfuscatedProfileId(), sku, purchase.getPurchaseToken(), new RetrofitCallback<Object>() {
                @Override
                public void onSuccess(Object result) {
                    Analytics.getInstance().trackEvent("Quabevo_vip_confirm_success");
                    Toast.makeText(AppContextHolder.getContext(), AppContextHolder.getContext().getString(R.string.str_purchase_success), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(int code, String err) {
                    super.onError(code, err);
                    Analytics.getInstance().trackEvent("Quabevo_vip_confirm_fail", "reason", err);
                    Toast.makeText(AppContextHolder.getContext(), "purchase failed:" + err, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Analytics.getInstance().trackEvent("Quabevo_vip_confirm_fail", "reason", "accountIdentifiers");
        }
    }

    public void setSelectedPayId(int selectedPayId) {
        this.selectedPayId = selectedPayId;
    }

    public int getSelectedPayId() {
        return selectedPayId;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getPayType() {
        return payType;
    }

    /**
     * Resends the saved coin confirmation only when it belongs to the user now signed in; a saved
     * entry from another user stays in place. The saved entry is cleared only if this first
     * attempt succeeds, because retries carry no callback.
     */
    public void retryFailedPurchase() {
        FailedParams params = JsonUtils.fromJson(SpUtils.getString(AppContextHolder.getContext(), "Wafa_pay_google_failed", ""), FailedParams.class);
        if (params == null) return;
        if (TextUtils.equals(params.userId, UserSession.getUserId())) {
            confirmPurchase("restartApp", params.obfuscatedProfileId, params.purchaseToken, params.skuId, new Runnable() {
                @Override
                public void run() {
                    SpUtils.putString(AppContextHolder.getContext(), "Wafa_pay_google_failed", "");
                }
            });
        }
    }

    /**
     * White-list users always see the window. Otherwise the config value must be exactly the
     * string "true". A value that is not a String fails the cast, which is caught, so the method
     * returns false.
     */
    public boolean isPayWayWindowOpen() {
        if (AppConfig.isWhiteListUser()) {
            return true;
        }
        try {
            String isOpen = (String) AppConfig.getConfigValue("payway_window_open");
            return TextUtils.equals("true", isOpen);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Removes the first-charge item only when UserSession.isFirstCharge() is true. The list passed
     * in is changed in place and returned. The break right after remove keeps the for-each loop
     * from touching its iterator again, which would throw ConcurrentModificationException.
     */
    public List<LiveProductItem> filterFirstChargeItem(List<LiveProductItem> data) {
        for (LiveProductItem item : data) {
            if (TextUtils.equals(item.getConfigId(), "quabevo_in_first") && UserSession.isFirstCharge()) {
                data.remove(item);
                break;
            }
        }
        return data;
    }

    /**
     * Searches subscriptions, then in-app, then extra details, and returns the first match. A null
     * sku matches nothing, so the result is null.
     */
    public ProductDetails findProductDetails(String sku) {
        if (subsProductDetails.isEmpty() && inAppProductDetails.isEmpty() && extraProductDetails.isEmpty()) {
            return null;
        }
        for (ProductDetails productDetails : subsProductDetails) {
            if (productDetails != null && productDetails.getProductId().equals(sku)) {
                return productDetails;
            }
        }
        for (ProductDetails productDetails : inAppProductDetails) {
            if (productDetails != null && productDetails.getProductId().equals(sku)) {
                return productDetails;
            }
        }
        for (ProductDetails productDetails : extraProductDetails) {
            if (productDetails != null && productDetails.getProductId().equals(sku)) {
                return productDetails;
            }
        }
        return null;
    }

    /**
     * Builds text such as "$4.99/month" from the first pricing phase of the first subscription
     * offer. Only the ISO 8601 periods P1M, P1W and P1Y are mapped, so "P3M" gives "$4.99/" with
     * an empty period. One-time products have no subscription offers, and any exception is caught,
     * so both give null.
     */
    public String getPriceText(ProductDetails details) {
        if (details == null) {
            return null;
        }
        String priceText = null;
        try {
            List<ProductDetails.SubscriptionOfferDetails> subOfferDetails = details.getSubscriptionOfferDetails();
            if (subOfferDetails != null && !subOfferDetails.isEmpty()) {
                List<ProductDetails.PricingPhase> pricingPhases = subOfferDetails.get(0).getPricingPhases().getPricingPhaseList();
                if (!pricingPhases.isEmpty()) {
                    ProductDetails.PricingPhase pricePhase = pricingPhases.get(0);
                    String period = "";
                    if (pricePhase.getBillingPeriod().equalsIgnoreCase("P1M")) {
                        period = "month";
                    } else if (pricePhase.getBillingPeriod().equalsIgnoreCase("P1W")) {
                        period = "week";
                    } else if (pricePhase.getBillingPeriod().equalsIgnoreCase("P1Y")) {
                        period = "year";
                    }
                    priceText = pricePhase.getFormattedPrice() + "/" + period;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return priceText;
    }


    /**
     * Starts loadPayWays (a no-op when cached) and returns at most one entry, the first pay way
     * whose channel is "googleplay". If payWays is still empty when it is scanned, the list comes
     * back empty.
     */
    public List<PayWayResponse> getGooglePayWays() {
        loadPayWays();
        List<PayWayResponse> ways = new ArrayList<>();
        for (PayWayResponse response : payWays) {
            if (TextUtils.equals(response.payChannel, "googleplay")) {
                // This changes the shared cached object, so the selection stays visible to later
                // calls such as getPayWaysByType.
                response.isSelect = true;
                setSelectedPayId(response.id);
                ways.add(response);
                break;
            }
        }
        return ways;
    }

    /**
     * The filtered list holds pay ways whose payType equals type. isSelect is set to true on any
     * cached way whose id equals the selected ID and is never set back to false here. If no entry
     * in the filtered list is selected, its first entry is picked: for ids 5 and 7 with a selected
     * ID of 9, way 5 is marked and 5 is stored.
     */
    public List<PayWayResponse> getPayWaysByType(int type) {
        if (payWays.size() == 0) loadPayWays();
        List<PayWayResponse> ways = new ArrayList<>();
        for (PayWayResponse response : payWays) {
            if (response.payType == type) {
                ways.add(response);
            }
            if (getSelectedPayId() == response.id) {
                response.isSelect = true;
            }
        }
        boolean selected = false;
        for (PayWayResponse res : ways) {
            if (res.isSelect) {
                selected = true;
            }
        }
        if (!selected && ways.size() > 0) {
            ways.get(0).isSelect = true;
            setSelectedPayId(ways.get(0).id);
        }
        return ways;
    }

    /**
     * A cached match is passed to the listener right away. Otherwise Play is queried for this one
     * sku, every returned detail is appended to the cache, and the listener is called only for an
     * exact ID match. A null answer or a type other than the two constants means no listener call.
     */
    public void getProductDetails(String sku, int type, ProductDetailsListener listener) {
        if (type == TYPE_SUBS) { // Subscription
            for (ProductDetails details : subsProductDetails) {
                if (TextUtils.equals(details.getProductId(), sku)) {
                    if (listener != null) {
                        listener.onDetails(details);
                    }
                    return;
                }
            }
            List<String> products = new ArrayList<>();
            products.add(sku);
            BillingHelper.getInstance().queryProductDetails(products, "subs", new ProductDetailsCallback() {
                @Override
                public void onProductDetails(List<ProductDetails> details, String prodType) {
                    if (details == null) {
                        return;
                    }
                    // Details are appended only after the cache search above found no match for
                    // this sku.
                    subsProductDetails.addAll(details);
                    for (ProductDetails detail : details) {
                        if (TextUtils.equals(detail.getProductId(), sku)) {
                            if (listener != null) {
                                listener.onDetails(detail);
                            }
                            break;
                        }
                    }
                }
            });
        } else if (type == TYPE_IN_APP) { // Coins
            for (ProductDetails details : inAppProductDetails) {
                if (TextUtils.equals(details.getProductId(), sku)) {
                    if (listener != null) {
                        listener.onDetails(details);
                    }
                    return;
                }
            }
            List<String> products = new ArrayList<>();
            products.add(sku);
            BillingHelper.getInstance().queryProductDetails(products, "inapp", new ProductDetailsCallback() {
                @Override
                public void onProductDetails(List<ProductDetails> details, String prodType) {
                    if (details == null) {
                        return;
                    }
                    // Same rule as the subscription branch: the in-app cache is appended to only
                    // after its search misses.
                    inAppProductDetails.addAll(details);
                    for (ProductDetails detail : details) {
                        if (TextUtils.equals(detail.getProductId(), sku)) {
                            if (listener != null) {
                                listener.onDetails(detail);
                            }
                            break;
                        }
                    }
                }
            });
        }
    }


    /**
     * Searches only extraItems and returns the first item whose configId equals sku, or null if
     * none does.
     */
    public LiveProductItem findExtraItem(String sku) {
        for (LiveProductItem item : extraItems) {
            if (TextUtils.equals(item.getConfigId(), sku)) {
                return item;
            }
        }
        return null;
    }
}
