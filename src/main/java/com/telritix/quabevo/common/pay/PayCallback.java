package com.telritix.quabevo.common.pay;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.List;

/**
 * Listener for billing setup, purchase updates, purchase queries and SKU details; onPurchaseResult
 * also carries the pkgId and profile id tied to the purchase.
 */
public interface PayCallback {
    /**
     * Bill initialization completed
     *
     * @param billingResult result
     */
    void onBillingSetupFinished(BillingResult billingResult);

    /***
     * Callback purchase result
     * @param billingResult result
     * @param purchaseResult purchaseResult
     */
    void onPurchaseResult(BillingResult billingResult, Purchase purchaseResult, String pkgId, String profileId);

    /**
     * Purchase monitor
     *
     * @param billingResult result
     * @param purchases     purchases
     */
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);

    /**
     * Callback query purchase result
     *
     * @param purchasesResult purchasesResult
     * @param type            type
     */
    void onPurchasesResult(Purchase.PurchasesResult purchasesResult, String type);

    /**
     * Obtain product details
     *
     * @param skuDetailsList SkuDetails
     * @param type           type
     */
    void onSkuDetailsResult(BillingResult billingResult, List<SkuDetails> skuDetailsList, String type);
}
