/*
 * Binds LiveProductItem rows of a purchase list, preferring the Play store's formatted price over
 * the item's own price. The list of store product details is read once in the constructor, and a
 * load is triggered if it is empty. Each row also shows a first-purchase tip for users who have
 * not paid, a struck-through original count, a bonus label and a hot badge.
 */
package com.telritix.quabevo.room.purchase;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.ProductDetails;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telritix.quabevo.common.pay.GooglePayManager;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.room.R;
import com.telritix.service.room.LiveProductItem;

import java.util.List;

public class PurchaseAdapter extends BaseQuickAdapter<LiveProductItem, BaseViewHolder> {

    /**
     * Assigned only in the constructor, so if it was null then, every lookup returns null and rows
     * show the raw price.
     */
    private List<ProductDetails> skuDetailsList = null;

    public PurchaseAdapter(List<LiveProductItem> dateCoinsItemList) {
        super(R.layout.haya_purchase_item, dateCoinsItemList);
        this.skuDetailsList = GooglePayManager.getInstance().getProductDetailsList();
        if(skuDetailsList==null||skuDetailsList.size()==0){
            GooglePayManager.getInstance().loadProductDetailsList(1);
        }
    }

    /**
     * Linear scan returning the first details whose product id equals the item's config id, or
     * null when the list is null, empty or has no match.
     */
    private ProductDetails findSkuItemById(String skuId) {
        ProductDetails checknull = null;
        if (skuDetailsList != null && skuDetailsList.size() > 0) {
            for (ProductDetails productDetails : skuDetailsList) {
                if (productDetails.getProductId().equals(skuId)) {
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
        // The first-purchase tip shows only while the registered user has not paid.
        if(UserSession.getRegisterBean(mContext).userInfo.isPay()){
            helper.getView(R.id.iv_first_tip).setVisibility(View.GONE);
        }else {
            helper.getView(R.id.iv_first_tip).setVisibility(View.VISIBLE);
        }
        // ORs the strike-through flag into the paint so the original count appears crossed out
        // without dropping other paint flags.
        tvAmountFake.getPaint().setFlags(tvAmountFake.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        helper.setText(R.id.tv_amount, item.getItemCount() + "");
        // Uses the store's formatted price when a one-time offer exists; otherwise it shows the
        // item's price as plain text.
        if (skuItem != null && skuItem.getOneTimePurchaseOfferDetails() != null) {
            helper.setText(R.id.tv_price, skuItem.getOneTimePurchaseOfferDetails().getFormattedPrice());
        } else {
            helper.setText(R.id.tv_price, String.valueOf(item.getPrice()));
        }

        if (item.getItemOrigCount() != 0) {
            // In this adapter setGone(id, true) makes the view visible, so the original count
            // shows only when it is non-zero.
            helper.setGone(R.id.tv_amount_fake, true);
            helper.setText(R.id.tv_amount_fake, item.getItemOrigCount() + "");
        } else {
            helper.setGone(R.id.tv_amount_fake, false);
        }
        // The bonus label is written only for a positive discount and left untouched otherwise.
        if(item.getDiscount()>0){
            helper.setText(R.id.iv_hot, "+" + String.valueOf(item.getDiscount()));
        }
        helper.setGone(R.id.diamond_hot,!TextUtils.isEmpty(item.hotUrl));
    }
}
