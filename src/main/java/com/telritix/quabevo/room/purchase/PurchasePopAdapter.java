/*
 * Binds LiveProductItem rows for the popup purchase list, preferring the Play store's formatted
 * price, found by config id, over the item's own price. Store product details are read once at
 * construction, and a load is requested when none are cached. A struck-through original count is
 * shown when non-zero and otherwise hidden while keeping its space.
 */
package com.telritix.quabevo.room.purchase;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.ProductDetails;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telritix.quabevo.common.pay.GooglePayManager;
import com.telritix.quabevo.room.R;
import com.telritix.service.room.LiveProductItem;

import java.util.List;

public class PurchasePopAdapter extends BaseQuickAdapter<LiveProductItem, BaseViewHolder> {

    /**
     * Set only in the constructor; a null value here makes every row fall back to the item price.
     */
    private List<ProductDetails> skuDetailsList = null;

    public PurchasePopAdapter(Context context, List<LiveProductItem> dateCoinsItemList) {
        super(R.layout.haya_purchase_pop_item, dateCoinsItemList);
        this.skuDetailsList = GooglePayManager.getInstance().getProductDetailsList();
        if(skuDetailsList==null||skuDetailsList.size()==0){
            GooglePayManager.getInstance().loadProductDetailsList(1);
        }
    }

    /**
     * Returns the first non-null details whose product id matches, or null when nothing matches or
     * the list is empty.
     */
    private ProductDetails findSkuItemById(String skuId) {
        ProductDetails checknull = null;
        if (skuDetailsList != null && skuDetailsList.size() > 0) {
            for (ProductDetails productDetails : skuDetailsList) {
                    if(productDetails != null && productDetails.getProductId().equals(skuId)){
                        checknull =  productDetails;
                        break;
                    }
                }
            }
        return checknull;
    }

    @Override
    public void convert(BaseViewHolder helper, LiveProductItem item) {
        ProductDetails skuItem = findSkuItemById(item.getConfigId());
        TextView tvAmountFake = helper.getView(R.id.tv_amount_fake);
        // Strike-through is OR-ed onto the current flags so other paint settings survive.
        tvAmountFake.getPaint().setFlags(tvAmountFake.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        helper.setText(R.id.tv_amount, item.getItemCount() + "");
        // Shows the store's formatted price when a one-time offer exists, otherwise the raw item
        // price.
        if (skuItem != null && skuItem.getOneTimePurchaseOfferDetails() != null) {
            helper.setText(R.id.tv_price, skuItem.getOneTimePurchaseOfferDetails().getFormattedPrice());
        } else {
            helper.setText(R.id.tv_price, String.valueOf(item.getPrice()));
        }

        if (item.getItemOrigCount() != 0) {
            helper.setVisible(R.id.tv_amount_fake, true);
            helper.setText(R.id.tv_amount_fake, item.getItemOrigCount() + "");
        } else {
            // INVISIBLE rather than GONE keeps row heights the same whether or not an original
            // count exists.
            helper.getView(R.id.tv_amount_fake).setVisibility(View.INVISIBLE);
        }
    }
}
