/*
 * Binds LiveProductItem rows in the purchase pop-up, showing the coin amount, a struck-through
 * original amount and a price. The price comes from the cached Play SKU whose id equals the
 * product's configId, when one exists. The SKU list is read once when the adapter is built, and a
 * type-1 SKU query is requested from BillingPayManager if that list is empty.
 */
package com.telritix.quabevo.room.purchase;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.SkuDetails;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telritix.quabevo.common.pay.BillingPayManager;
import com.telritix.quabevo.room.R;
import com.telritix.service.room.LiveProductItem;

import java.util.List;

public class PopProductAdapter extends BaseQuickAdapter {
    private List<SkuDetails> skuDetailsList = BillingPayManager.getInstance().getInAppSkuDetails();
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        convertProduct(helper, (LiveProductItem) item);
    }


    public PopProductAdapter(Context context, List<LiveProductItem> data) {
        super(R.layout.haya_purchase_pop_item, data);
        if(skuDetailsList == null || skuDetailsList.size() == 0) {
            BillingPayManager.getInstance().querySkuDetailsByType(1);
        }
    }

    protected void convertProduct(BaseViewHolder helper, LiveProductItem liveProductItem) {
        SkuDetails sku = findSkuDetails(liveProductItem.getConfigId());
        TextView txtValueFake = (TextView) helper.getView(R.id.tv_amount_fake);
        txtValueFake.getPaint().setFlags(txtValueFake.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //删除线
        helper.setText(R.id.tv_amount, liveProductItem.getItemCount() + "");
        // Without a SKU the raw price is shown through String.valueOf, so 99.0 shows as "99.0".
        // With a SKU, the store's formatted price string is used.
        helper.setText(R.id.tv_price, (sku == null) ? String.valueOf(liveProductItem.getPrice()) : sku.getPrice());

            // A zero original count makes the label INVISIBLE, so it keeps its space in the row
            // instead of collapsing.
            if (liveProductItem.getItemOrigCount() != 0) {
                helper.setGone(R.id.tv_amount_fake, true);
                helper.setText(R.id.tv_amount_fake, liveProductItem.getItemOrigCount() + "");
            } else {
                helper.getView(R.id.tv_amount_fake).setVisibility(View.INVISIBLE);
            }
    }

    /**
     * Linear search by SKU id that skips null entries and returns null when nothing matches.
     */
    private SkuDetails findSkuDetails(String configId) {
        if(skuDetailsList != null && skuDetailsList.size() > 0) {
            for (SkuDetails sku : skuDetailsList) {
                if(sku != null && sku.getSku().equals(configId)) {
                    return sku;
                }
            }
        }
        return null;
    }
}
