/*
 * Wraps one Play Billing BillingClient for querying products, launching in-app and subscription
 * purchases, and settling completed purchases. Every public operation goes through connectAndRun,
 * which connects on first use and runs the queued work only after setup succeeds. Completed
 * purchases reach purchasesListener, and the pre-purchase and on-demand queries feed
 * handlePurchase in the same way. handlePurchase consumes one-time products or acknowledges
 * subscriptions, then reports success to BillingPayManager. The connected flag is the state shared
 * between callers and billing callbacks, and it falls back to false when the service disconnects.
 */
package com.telritix.quabevo.common.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.dynamicload.framework.context.AppContextHolder;
import com.telritix.quabevo.common.pay.callback.SkuDetailsCallback;
import com.telritix.quabevo.common.stats.Analytics;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.service.PageSource;

import java.util.ArrayList;
import java.util.List;

public class PayManager {
    public static final String TAG = "a";
    private BillingClient billingClient;
    /**
     * Written from billing callbacks and read on caller threads, hence volatile. It is true only
     * between a successful setup and the next disconnect.
     */
    private volatile boolean connected = false;

    private PayManager() {
        // purchasesListener is declared further down, but Java runs field initializers before the
        // constructor body, so the listener passed here is already set.
        billingClient = BillingClient.newBuilder(AppContextHolder.getContext())
                .setListener(purchasesListener)
                .enablePendingPurchases()
                .build();
    }

    /**
     * 启动连接并执行runnable
     *
     * @param task task
     */
    private void connectAndRun(final Runnable task) {
        if (billingClient == null) {
            return;
        }
        // When already connected, the work runs at once on the calling thread without
        // reconnecting.
        if (connected) {
            if (task != null) {
                task.run();
            }
            return;
        }
        // When not connected, the task waits for the setup callback. If setup returns any code
        // other than OK, the task is dropped with no callback, and the next call tries to connect
        // again.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    connected = true;
                    if (task != null) {
                        task.run();
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Clearing the flag makes the next connectAndRun start a fresh connection instead
                // of running against a dead service.
                connected = false;
            }
        });
    }

    /**
     * 购买监听
     */
    private PurchasesUpdatedListener purchasesListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            // An OK code with a null list goes to the failure branch. In a successful batch, each
            // purchase logs its own success event with the page it started from before being
            // settled.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                for (Purchase purchase : purchases) {
                    Analytics.getInstance().logEvent("Quabevo_purchase_pay_success", "From", PageSource.payFrom);
                    handlePurchase(purchase);
                }
            } else {
                //购买取消或失败
                Analytics.getInstance().logEvent("Quabevo_purchase_pay_fail", "reason", "code=" + billingResult.getResponseCode() + ",msg=" + billingResult.getDebugMessage());
            }
        }
    };


    /**
     * Routes a purchase by its first product id: one-time products are consumed and subscriptions
     * are acknowledged. An empty id list, an empty first id, or an id BillingPayManager classes as
     * neither leaves the purchase untouched.
     */
    void handlePurchase(Purchase purchase) {

        ArrayList<String> skus = purchase.getSkus();
        if (skus.size() > 0 && !TextUtils.isEmpty(skus.get(0))) {
            String id = skus.get(0);
            if (BillingPayManager.getInstance().isInAppProduct(id)) {
                consumePurchase(purchase, id);
            } else if (BillingPayManager.getInstance().isSubsProduct(id)) {
                acknowledgePurchase(purchase, id);
            }
        }
    }

    private void acknowledgePurchase(final Purchase purchase, final String skuId) {
        if (billingClient == null) return;
        // Pending or unspecified purchases are skipped here.
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            return;
        }

        // An already acknowledged purchase needs no call, so nothing is reported to
        // BillingPayManager for it on this path.
        if (!purchase.isAcknowledged()) {
            AcknowledgePurchaseParams acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();
            billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                    // Only a successful acknowledgement is passed to BillingPayManager with the
                    // purchase and product id; failures are only logged.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        Analytics.getInstance().logEvent("Quabevo_vip_consume_success");
                        BillingPayManager.getInstance().confirmVipPurchase(purchase, skuId);
                    } else {
                        Analytics.getInstance().logEvent("Quabevo_vip_consume_fail", "reason", "code=" + billingResult.getResponseCode() + ",msg=" + billingResult.getDebugMessage());
                    }
                }
            });
        }
    }

    /**
     * Consumes a one-time purchase so the product can be bought again. Unlike acknowledgePurchase,
     * it checks no purchase state and sends the consume call for whatever purchase it is given.
     */
    private void consumePurchase(final Purchase purchase, final String skuId) {
        if (billingClient == null) return;
        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Analytics.getInstance().logEvent("Quabevo_Coins_consume_success");
                    // The purchase is handed on with the tag "normal" only after the store
                    // confirms consumption.
                    BillingPayManager.getInstance().confirmPurchase(purchase, skuId, "normal");

                } else {
                    // The debug message is also appended to the event name, so different failure
                    // messages log under different event ids.
                    Analytics.getInstance().logEvent("Quabevo_Coins_consume_fail_" + billingResult.getDebugMessage(), "reason", "code=" + billingResult.getResponseCode() + ",msg=" + billingResult.getDebugMessage());
                }
            }
        };
        billingClient.consumeAsync(consumeParams, listener);
    }


    public static PayManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The holder class loads on the first getInstance call, so the BillingClient is built lazily,
     * and JVM class initialisation makes that build happen once even across threads.
     */
    private static class InstanceHolder {
        private static final PayManager instance = new PayManager();
    }

    /**
     * 查询商品信息
     *
     * @param skus                商品Ids
     * @param type                商品类型
     * @param skuDetailsCallback skuDetailsCallback
     */
    public void querySkuDetails(final List<String> skus, final String type, final SkuDetailsCallback skuDetailsCallback) {
        // A null or empty id list, or a type other than INAPP or SUBS, returns at once without
        // connecting and without calling back.
        if (skus == null || skus.size() == 0) {
            return;
        }
        if (!TextUtils.equals(BillingClient.SkuType.INAPP, type) && !TextUtils.equals(BillingClient.SkuType.SUBS, type)) {
            return;
        }
        connectAndRun(new Runnable() {
            @Override
            public void run() {
                SkuDetailsParams params = SkuDetailsParams.newBuilder()
                        .setSkusList(skus).setType(type)
                        .build();
                if (billingClient != null) {
                    billingClient.querySkuDetailsAsync(params,
                            new SkuDetailsResponseListener() {
                                @Override
                                public void onSkuDetailsResponse(BillingResult billingResult,
                                                                 List<SkuDetails> skuDetailsList) {
                                    // The callback fires only on an OK result. On an error code,
                                    // or when the connection never comes up, it is never called,
                                    // so a waiting caller gets no failure signal.
                                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                        if (skuDetailsCallback != null) {
                                            skuDetailsCallback.onSkuDetailsResult(skuDetailsList, type);
                                        }
                                    }
                                }
                            });
                }
            }
        });
    }

    /**
     * 购买应用内商品
     *
     * @param activity     activity
     * @param skuDetails   商品详情
     * @param profileId profileId
     */
    public void purchaseInApp(final Activity activity, final SkuDetails skuDetails, final String profileId) {
        // After connecting, this runs two asynchronous steps: it queries owned one-time purchases
        // and settles them, then opens the purchase screen.
        connectAndRun(new Runnable() {
            @Override
            public void run() {

                billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                        // Owned one-time purchases returned by the query are settled first. The
                        // purchase screen below opens even when the query reports an error code.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            //处理未消耗的订单
                            if (purchases.size() > 0) {
                                for (Purchase purchase : purchases) {
                                    handlePurchase(purchase);
                                }
                            }
                        }

                        // The session user id is stored as the account id, and
                        // belongsToCurrentUser later compares against it.
                        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                .setSkuDetails(skuDetails)
                                .setObfuscatedAccountId(UserSession.getUserId())
                                .setObfuscatedProfileId(profileId)
                                .build();
                        billingClient.launchBillingFlow(activity, flowParams);
                    }
                });
            }
        });
    }

    /**
     * 购买订阅商品
     *
     * @param activity      activity
     * @param skuDetails    商品详情
     * @param profileId  profileId
     */
    public void purchaseSubscription(final Activity activity, final SkuDetails skuDetails, final String profileId) {
        // Chooses between replacing the current subscription and starting a new one, judging only
        // by the first owned subscription the query returns.
        connectAndRun(new Runnable() {
            @Override
            public void run() {
                billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            if (purchases.size() > 0) {
                                Purchase purchase = purchases.get(0);
                                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                    // An owned but unacknowledged subscription is acknowledged
                                    // first. That call is asynchronous, so the same object still
                                    // reports isAcknowledged false in the check below.
                                    if (!purchase.isAcknowledged()) {
                                        //处理未消耗的订单
                                        handlePurchase(purchase);
                                    }
                                }
                                // Replacement needs all four conditions: same user, purchased,
                                // acknowledged, and a different product. For example, if the user
                                // owns an acknowledged subscription to A, buying B opens an update
                                // flow with A's token and returns. Buying A again falls through to
                                // a plain new purchase.
                                boolean currentUser = belongsToCurrentUser(purchase);
                                //当前用户已确认的其他订阅，用新订阅替换旧订阅
                                if (currentUser && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                                        && purchase.isAcknowledged() && !purchase.getSkus().contains(skuDetails.getSku())) {

                                    BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                            .setSubscriptionUpdateParams(
                                                    BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                                                            .setOldSkuPurchaseToken(purchase.getPurchaseToken())
                                                            .build())
                                            .setObfuscatedAccountId(UserSession.getUserId())
                                            .setObfuscatedProfileId(profileId)
                                            .setSkuDetails(skuDetails)
                                            .build();
                                    billingClient.launchBillingFlow(activity, flowParams);
                                    return;
                                }
                            }
                        }
                        //新的订单
                        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                .setObfuscatedAccountId(UserSession.getUserId())
                                .setObfuscatedProfileId(profileId)
                                .setSkuDetails(skuDetails)
                                .build();
                        // Reached when the query fails, when nothing is owned, or when the
                        // replacement conditions are not all met, and it opens a purchase without
                        // an old token.
                        billingClient.launchBillingFlow(activity, flowParams);
                    }
                });
            }
        });
    }

    /**
     * Matches a purchase to the signed-in user by the account id stored at purchase time. It
     * returns false without account identifiers. It returns true when both ids are null, since
     * TextUtils.equals treats two nulls as equal.
     */
    private boolean belongsToCurrentUser(Purchase purchase) {
        if (purchase.getAccountIdentifiers() != null) {
            return TextUtils.equals(purchase.getAccountIdentifiers().getObfuscatedAccountId(), UserSession.getUserId());
        }
        return false;
    }

    /**
     * Settles owned purchases of the given type without opening any purchase screen. A type other
     * than SUBS or INAPP is queried, but the result is ignored.
     */
    public void queryPurchases(final String type) {
        connectAndRun(new Runnable() {
            @Override
            public void run() {
                billingClient.queryPurchasesAsync(type, new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            //处理查询到的订单
                            if (purchases.size() > 0) {
                                if (TextUtils.equals(type, BillingClient.SkuType.SUBS)) {
                                    Purchase latest = purchases.get(0);
                                    // Only the first subscription is checked for ownership. If it
                                    // belongs to the current user, every returned subscription is
                                    // settled; otherwise none are.
                                    if (belongsToCurrentUser(latest)) {
                                        for (Purchase purchase : purchases) {
                                            handlePurchase(purchase);
                                        }
                                    }
                                } else if (TextUtils.equals(type, BillingClient.SkuType.INAPP)) {
                                    // One-time purchases are settled with no user check.
                                    for (Purchase purchase : purchases) {
                                        handlePurchase(purchase);
                                    }
                                }
                            }
                        }
                    }
                });
            }
        });
    }
}
