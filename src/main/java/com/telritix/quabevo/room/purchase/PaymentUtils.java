/*
 * Static helpers for third-party payment orders. createOrder builds a CreateOrderNewAo from the
 * stored user, the product and any cached SKU, sends it through PurchaseRequests.recharge, and
 * reports back through OrderCallback. launchPaytm then opens an external payment app or a web
 * page, based on the order's extra JSON. trackPurchaseSuccess logs a finished payment and asks
 * listeners to refresh the balance. For a BaseActivity context, a wait-loading dialog is shown
 * during the order request and hidden on error, on finish and on launch.
 */
package com.telritix.quabevo.room.purchase;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.billingclient.api.SkuDetails;
import com.dynamicload.framework.context.AppContextHolder;
import com.google.gson.Gson;
import com.dordeno.vivashow.library.commonutils.ToastUtils;
import com.telritix.quabevo.common.base.BaseActivity;
import com.telritix.quabevo.common.pay.BillingPayManager;
import com.telritix.quabevo.common.pay.bean.CreateOrderNewAo;
import com.telritix.quabevo.common.pay.bean.Order;
import com.telritix.quabevo.common.pay.bean.OrderExtra;
import com.telritix.quabevo.common.stats.Analytics;
import com.telritix.quabevo.common.user.UserInfoBean;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.util.UserDeviceUtils;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.RoomNavigator;
import com.telritix.quabevo.room.purchase.data.OrderResponseExtra;
import com.telritix.quabevo.room.purchase.data.PayBean;
import com.telritix.quabevo.room.purchase.data.PurchaseRequests;
import com.telritix.service.PageSource;
import com.telritix.service.room.LiveProductItem;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

public class PaymentUtils {
    public static final int STATUS_PENDING = 0;
    public static final int STATUS_PAID_FOUR = 4;
    public static final int STATUS_SIX = 6;
    public static final int STATUS_SEVEN = 7;

    public static final int CHANNEL_PAYTM = 0;
    public static final int CHANNEL_GOOGLE = 1;

    /**
     * onOrderCreated receives both the sent request and the server's order. onError receives the
     * server code and message after the failure toast has already been shown.
     */
    public interface OrderCallback {

        void onOrderCreated(CreateOrderNewAo request, Order response);
        void onError(int code, String message);
    }

    /**
     * When the extra parses and has no txnToken, thirdPayUrl opens in a web page. Otherwise the
     * amount, third-party order id, token and mid go into a bundle, and an explicit external
     * component is started for result with request code 999.
     */
    public static void launchPaytm(Context context, Order order) {
        // The loading dialog left by createOrder is hidden first, whichever way the payment opens.
        if(context instanceof BaseActivity) {
            ((BaseActivity) context).disMissWaitLoading();
        }

        String jsonContent = order.getExtra();
        OrderResponseExtra orderResponseExtra = new Gson().fromJson(jsonContent, OrderResponseExtra.class);

        try {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            if (orderResponseExtra != null && orderResponseExtra.txnToken == null) {
                RoomNavigator.openCommonWebPage(context, orderResponseExtra.thirdPayUrl, "Purchase");
            } else {
                bundle.putDouble("nativeSdkForMerchantAmount", orderResponseExtra.thirdAmount);
                bundle.putString("orderid", orderResponseExtra.thirdOrderId);
                bundle.putString("txnToken", orderResponseExtra.txnToken);
                bundle.putString("mid", orderResponseExtra.mid);

                intent.setComponent(new ComponentName("net.one97.paytm", "net.one97.paytm.AJRJarvisSplash"));
                intent.putExtra("paymentmode", 2);
                intent.putExtra("bill", bundle);

                ((Activity) context).startActivityForResult(intent, 999);
            }
        } catch (ActivityNotFoundException e) {
            // If the external app is not present, starting it throws ActivityNotFoundException and
            // the same web page is opened instead.
            RoomNavigator.openCommonWebPage(context, orderResponseExtra.thirdPayUrl, "Purchase");
        } catch (Exception ex) {
            // Any other failure while building or starting the intent also falls back to the web
            // page.
            ex.printStackTrace();
            RoomNavigator.openCommonWebPage(context, orderResponseExtra.thirdPayUrl, "Purchase");
        }
    }

    /**
     * Does nothing when no user info is stored: no request is sent, no loading dialog appears and
     * no callback runs.
     */
    public static void createOrder(Context mContext,
                                   LiveProductItem liveProductItem,
                                   int bizVersion,
                                   String payChannel,
                                   OrderCallback orderListener) {
        UserInfoBean userInfoBean = UserSession.loadRegisterBean(mContext).userInfo;
        String configId = liveProductItem.getConfigId();
        // Errors from the SKU lookup are swallowed. A null SKU makes the request use the product's
        // own price, INR as the currency and configId as the goods code.
        SkuDetails skuDetails = null;
        try {
            skuDetails = BillingPayManager.getInstance().findSkuDetails(liveProductItem.getConfigId());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        final CreateOrderNewAo request = new CreateOrderNewAo();
        if (userInfoBean != null) {
            request.userId = userInfoBean.userId;
            request.channel = "googleplay";
            // With a SKU, the price comes from micros by long division, so 4,990,000 micros gives
            // 4 and the fraction is dropped. Without a SKU, the product price is cast to float.
            request.payPrice = (skuDetails == null) ?
                    (float) liveProductItem.getPrice() :
                    (skuDetails.getPriceAmountMicros() / 1000000L);
            request.currency = (skuDetails == null) ? "INR" : skuDetails.getPriceCurrencyCode();
            request.goodsUniqueCode = (skuDetails == null) ? configId : skuDetails.getSku();
            request.buyGoodsType = 0;
            request.payMode = 0;
            request.bizVersion = bizVersion;
            request.payChannel = payChannel;
            request.androidVersion = Build.VERSION.SDK_INT;
            request.channelType = BillingPayManager.getInstance().getChannelType();
            // pmId is set only when that package is present on the device.
            if(isPackageInstalled(mContext, "net.one97.paytm")) {
                request.pmId = "paytm.invoke";
            }
            // The extra carries device info, the product's query fields and empty robot and anchor
            // names, serialized to a JSON string.
            OrderExtra extra = new OrderExtra();
            extra.branch = new OrderExtra.BranchBean();
            extra.branch.aaid = UserDeviceUtils.getAaid();
            extra.branch.ip = com.dordeno.vivashow.library.commonutils.NetworkUtils.getLocalIpAddress();
            extra.branch.os = "Android";

            extra.msQuery = new OrderExtra.MsQueryBean();
            extra.msQuery.channel = liveProductItem.getChannel();
            extra.msQuery.itemType = liveProductItem.getItemType();
            extra.msQuery.type = liveProductItem.type;

            extra.robot = new OrderExtra.RobotBean();
            extra.robot.robotNickName = "";
            extra.robot.robotUid = "";
            extra.robot.payFrom = PageSource.payFrom;
            extra.anchorNickName = "";
            request.extra = new Gson().toJson(extra);

            request.activityType = liveProductItem.activityType;

            // The loading dialog is shown only for a BaseActivity context and is hidden in
            // onError, onFinish or launchPaytm.
            if(mContext instanceof BaseActivity) {
                ((BaseActivity) mContext).showWaitLoading();
            }
            Analytics.getInstance().logEvent("Quabevo_Coins_thirdPay_request");
            PurchaseRequests.recharge(request, new RetrofitCallback<Order>() {
                @Override
                public void onSuccess(Order order) {
                    if(orderListener != null) {
                        // Exceptions thrown by the listener are caught and printed, so they do not
                        // escape the network callback.
                        try {
                            Analytics.getInstance().logEvent("Quabevo_Coins_thirdPay_create_success");
                            orderListener.onOrderCreated(request, order);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    super.onError(code, msg);
                    // The toast and the failure event are sent before the listener's onError runs.
                    ToastUtils.show(mContext, R.string.str_create_order_failed, 0);
                    if(mContext instanceof BaseActivity) {
                        ((BaseActivity) mContext).disMissWaitLoading();
                    }
                    Analytics.getInstance().logEvent("Quabevo_Coins_thirdPay_create_fail", "errorMessage", msg);
                    if(orderListener != null) {
                        orderListener.onError(code, msg);
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    if(mContext instanceof BaseActivity) {
                        ((BaseActivity) mContext).disMissWaitLoading();
                    }
                }
            });
        }
    }

    /**
     * An empty name gives false. GET_UNINSTALLED_PACKAGES also matches packages that were removed
     * but kept their data. NameNotFoundException is treated as not installed.
     */
    public static boolean isPackageInstalled(Context context, String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return false;
        }
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = context.getPackageManager().getApplicationInfo(pkgName, PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (PackageManager.NameNotFoundException ex) {
            applicationInfo = null;
        }
        return applicationInfo != null;
    }

    /**
     * Reads payParams as PayBean JSON. An empty currency, or the literal string "null", becomes
     * INR. The amount goes to fb_mobile_purchase, and also as text with the order id and pay
     * source to a second event. Finally the "refreshAccountGold" string is posted on the default
     * EventBus for any subscriber.
     */
    public static void trackPurchaseSuccess(String payParams) {
        Gson gson = new Gson();
        PayBean payBean = gson.fromJson(payParams, PayBean.class);
        final String orderId = payBean.orderId;
        String currency = payBean.currency;
        double price = payBean.amount;
        final Bundle bundle = new Bundle();
        String currency_unit = TextUtils.isEmpty(currency) ? "INR" : currency;
        if ("null".equals(currency_unit)) {
            currency_unit = "INR";
        }
        bundle.putString("fb_order_id", orderId);
        bundle.putString("fb_currency", currency_unit);
        Analytics.getInstance().onKVEvent(AppContextHolder.getContext(),
                "fb_mobile_purchase", price, bundle);

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("currency", currency_unit);
        hashMap.put("price", String.valueOf(price));
        hashMap.put("orderId", orderId);
        hashMap.put("From", PageSource.payFrom);

        Analytics.getInstance().onKVEvent(AppContextHolder.getContext(), "Quabevo_Coins_thirdPay_success", hashMap);

        EventBus.getDefault().post("refreshAccountGold");
    }
}
