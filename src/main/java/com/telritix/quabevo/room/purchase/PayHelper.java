/*
 * Creates recharge orders for the Google Play channel, launches an external payment app or a web
 * page for an order, and reports a successful payment to analytics. createOrder fills a request
 * from the product item, Play Billing price details, and device and source data. It sends the
 * request and hands the created order to an OrderCreateListener. startPaytmPayment reads the
 * order's extra JSON and either starts the external app with its transaction token or opens the
 * pay URL. createOrder and onPaymentSuccess both read the shared PageSource.payFrom.
 */
package com.telritix.quabevo.room.purchase;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.billingclient.api.ProductDetails;
import com.google.gson.Gson;
import com.dordeno.vivashow.library.commonutils.ToastUtils;
import com.dordeno.vivashow.library.commonutils.DeviceInfo;
import com.telritix.quabevo.common.base.BaseActivity;
import com.telritix.quabevo.common.pay.GooglePayManager;
import com.telritix.quabevo.common.pay.bean.CreateOrderNewAo;
import com.telritix.quabevo.common.pay.bean.Order;
import com.telritix.quabevo.common.pay.bean.OrderExtra;
import com.telritix.quabevo.common.user.UserInfoBean;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.room.ActivityMgr;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.purchase.data.OrderResponseExtra;
import com.telritix.quabevo.room.purchase.data.PayBean;
import com.telritix.service.room.LiveProductItem;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import com.telritix.quabevo.room.purchase.data.PurchaseRequests;

import com.dynamicload.framework.context.AppContextHolder;

import com.telritix.quabevo.common.EventBus2;

import com.telritix.quabevo.common.stats.Analytics;

import com.telritix.service.PageSource;

import utils.AdvertIdUtils;

import java.util.HashMap;

public class PayHelper {
    public static final int GOODS_TYPE_NORMAL = 0;
    public static final int GOODS_TYPE_SPECIAL = 1;
    public static final int PAY_MODE_NONE = 0;
    public static final int PAY_MODE_THIRD_PARTY = 4;
    public static final int PAY_MODE_SIX = 6;
    public static final int PAY_MODE_SEVEN = 7;

    /**
     * Treats a package as installed when the package manager returns its application info; an
     * empty name returns false without a lookup. GET_UNINSTALLED_PACKAGES also matches packages
     * removed with their data kept.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName))
            return false;
        try {
            context.getPackageManager()
                    .getApplicationInfo(packageName,
                            PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Sends a request only when the register bean has user info; otherwise nothing happens and the
     * listener is never called. The wait dialog is shown before the request and hidden in onFinish
     * and onError.
     */
    public static void createOrder(
            final Context mContext,
            final LiveProductItem item,
            int goodsType,
            String payChannel,
            final OrderCreateListener createOrderListener) {
        UserInfoBean userInfoBean = UserSession.getRegisterBean(mContext).userInfo;
        String goodsNumber = item.getConfigId();

        // A failed lookup is logged and leaves productDetails null, which switches price, currency
        // and goods code to the item's own values.
        ProductDetails productDetails = null;
        try {
            productDetails = GooglePayManager.getInstance().getProductDetails(item.getConfigId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (userInfoBean != null) {
            CreateOrderNewAo ao = new CreateOrderNewAo();
            ao.userId = userInfoBean.userId;
            ao.channel = "googleplay";
            // Play Billing prices are in micros, so 129000000 becomes 129.0. Without one-time
            // offer details, the item's price is used and the currency falls back to INR.
            ao.payPrice = productDetails != null && productDetails.getOneTimePurchaseOfferDetails() != null ? (productDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros() / 1000000f) : (float) item.getPrice();
            ao.currency = productDetails != null && productDetails.getOneTimePurchaseOfferDetails() != null ? productDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode() : "INR";
            // Uses the item's config id when no product details were found.
            ao.goodsUniqueCode = productDetails != null ? productDetails.getProductId() : goodsNumber;
            ao.buyGoodsType = 0;
            ao.payMode = PAY_MODE_NONE;
            ao.bizVersion = goodsType;
            ao.payChannel = payChannel;
            ao.androidVersion = Build.VERSION.SDK_INT;
            ao.channelType = GooglePayManager.getInstance().getChannelType();
            // pmId is set only when that package is present on the device.
            if (isAppInstalled(mContext, "net.one97.paytm")) {
                ao.pmId = "paytm.invoke";
            }
            OrderExtra orderExtra = new OrderExtra();
            orderExtra.branch = new OrderExtra.BranchBean();
            orderExtra.branch.aaid = AdvertIdUtils.getAdvertisingId();
            orderExtra.branch.ip = DeviceInfo.getIpAddress();
            orderExtra.branch.os = "Android";
            orderExtra.msQuery = new OrderExtra.MsQueryBean();
            orderExtra.msQuery.channel = item.getChannel();
            orderExtra.msQuery.itemType = item.getItemType();
            orderExtra.msQuery.type = item.type;
            orderExtra.robot = new OrderExtra.RobotBean();
            orderExtra.robot.robotNickName = "";
            orderExtra.robot.robotUid = "";
            // Carries the source last stored in PageSource, e.g. by
            // ShieldPreviewDialog.showPurchasePopup.
            orderExtra.robot.payFrom = PageSource.payFrom;
            orderExtra.anchorNickName = "";
            // All extras travel as one JSON string in ao.extra, with empty robot and anchor names.
            ao.extra = new Gson().toJson(orderExtra);
            // Only a BaseActivity context gets the wait dialog; other contexts show no loading
            // indicator.
            if (mContext instanceof BaseActivity) {
                ((BaseActivity) mContext).showWaitLoading();
            }


            ao.activityType = item.activityType;

            Analytics.getInstance().logEvent("Quabevo_Coins_thirdPay_request");
            PurchaseRequests.recharge(ao, new RetrofitCallback<Order>() {
                @Override
                public void onSuccess(Order order) {
                    if (createOrderListener != null) {
                        // Exceptions thrown by the listener are caught and logged, so they do not
                        // escape the network callback.
                        try {
                            Analytics.getInstance().logEvent("Quabevo_Coins_thirdPay_create_success");
                            createOrderListener.onOrderCreated(ao, order);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Hides the wait dialog once the request ends.
                @Override
                public void onFinish() {
                    super.onFinish();
                    if (mContext instanceof BaseActivity) {
                        ((BaseActivity) mContext).disMissWaitLoading();
                    }
                }

                // Toasts the create-order failure, logs the server message, and forwards code and
                // message to the listener when one was given.
                @Override
                public void onError(int code, String msg) {
                    super.onError(code, msg);
                    ToastUtils.showToast(mContext, R.string.str_create_order_failed, 0);
                    if (mContext instanceof BaseActivity) {
                        ((BaseActivity) mContext).disMissWaitLoading();
                    }
                    Analytics.getInstance().logEventWithParam("Quabevo_Coins_thirdPay_create_fail", "errorMessage", msg);
                    if (createOrderListener != null) {
                        createOrderListener.onError(code, msg);
                    }
                }
            });

        }

    }

    /**
     * 支付成功后上报统计并刷新账户金币
     */
    public static void onPaymentSuccess(String data) {
        // data is the payment result as JSON for PayBean. An empty or "null" currency is reported
        // as INR in both the value event and the map event, and the amount goes out as a double
        // and as its string form.
        PayBean payBean = new Gson().fromJson(data, PayBean.class);
        String orderId = payBean.orderId;
        String currency = payBean.currency;
        double amount = payBean.amount;
        Bundle bundle = new Bundle();
        if (TextUtils.isEmpty(currency) || "null".equals(currency)) {
            currency = "INR";
        }
        bundle.putString("fb_order_id", orderId);
        bundle.putString("fb_currency", currency);
        Analytics.getInstance().logValueEvent(AppContextHolder.getContext(), "fb_mobile_purchase", amount, bundle);

        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("currency", currency);
        paramMap.put("price", String.valueOf(amount));
        paramMap.put("orderId", orderId);
        // Reports the purchase source shared through PageSource.payFrom.
        paramMap.put("From", PageSource.payFrom);
        Analytics.getInstance().logEventWithMap(AppContextHolder.getContext(), "Quabevo_Coins_thirdPay_success", paramMap);
        // 付费成功后，刷新账户金币
        EventBus2.getInstance().post("refreshAccountGold");
    }

    /**
     * Closes the wait dialog, then parses the order extra. Without a txnToken it opens thirdPayUrl
     * in a web page titled Purchase. With a token it starts the external activity for result with
     * request code 999, passing amount, order id, token and mid in a bill bundle. When starting
     * that activity throws, the same pay URL is opened instead.
     */
    public static void startPaytmPayment(Context context, Order order) {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).disMissWaitLoading();
        }
        String extra = order.getExtra();
        OrderResponseExtra orderResponseExtra = new Gson().fromJson(extra, OrderResponseExtra.class);
        try {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            if (orderResponseExtra != null && orderResponseExtra.txnToken == null) {
                ActivityMgr.openCommonWeb(context, orderResponseExtra.thirdPayUrl, "Purchase");
                return;
            } else {
                bundle.putDouble("nativeSdkForMerchantAmount", orderResponseExtra.thirdAmount);
                bundle.putString("orderid", orderResponseExtra.thirdOrderId);
                bundle.putString("txnToken", orderResponseExtra.txnToken);
                bundle.putString("mid", orderResponseExtra.mid);
                // The component names one exact activity, so a device without that app raises
                // ActivityNotFoundException, which falls back to the web page.
                intent.setComponent(new ComponentName("net.one97.paytm", "net.one97.paytm.AJRJarvisSplash"));
                intent.putExtra("paymentmode", 2);
                intent.putExtra("bill", bundle);
                ((Activity) context).startActivityForResult(intent, 999);
            }

        } catch (ActivityNotFoundException e) {
            ActivityMgr.openCommonWeb(context, orderResponseExtra.thirdPayUrl, "Purchase");
        } catch (Exception e) {
            e.printStackTrace();
            ActivityMgr.openCommonWeb(context, orderResponseExtra.thirdPayUrl, "Purchase");
        }
    }

    /**
     * Callback for createOrder: onOrderCreated receives the request that was sent and the server's
     * order, and onError receives the server code and message.
     */
    public interface OrderCreateListener {
        void onOrderCreated(CreateOrderNewAo ao, Order order);

        void onError(int code, String msg);
    }
}
