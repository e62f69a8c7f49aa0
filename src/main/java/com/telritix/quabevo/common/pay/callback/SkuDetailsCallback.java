package com.telritix.quabevo.common.pay.callback;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

/**
 * Answer of a store product query.
 */
public interface SkuDetailsCallback {
    void onSkuDetailsResult(List<SkuDetails> skuDetailsList, String skuType);
}
