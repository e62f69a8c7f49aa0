/*
 * Binds LiveProductItem rows in the main purchase list. Each row shows the amount, a price from
 * the matching cached Play SKU or from the product itself, a first-purchase tip for users who have
 * not paid, a struck-through original amount, a bonus badge and a hot badge. The SKU list is read
 * once at construction, and a type-1 SKU query is requested when that list is empty.
 */
package com.telritix.quabevo.room.purchase;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.SkuDetails;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telritix.quabevo.common.pay.BillingPayManager;
import com.telritix.quabevo.common.user.UserInfoBean;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.room.R;
import com.telritix.service.room.LiveProductItem;

import java.util.List;

public class ProductItemAdapter extends BaseQuickAdapter {
    private List<SkuDetails> skuDetailsList = BillingPayManager.getInstance().getInAppSkuDetails();

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        convertProduct(helper, (LiveProductItem) item);
    }


    public ProductItemAdapter(List data) {
        super(R.layout.haya_purchase_item, data);
        if(skuDetailsList == null || skuDetailsList.size() == 0) {
            BillingPayManager.getInstance().querySkuDetailsByType(1);
        }
    }

    protected void convertProduct(BaseViewHolder helper, LiveProductItem liveProductItem) {
        SkuDetails sku = findSkuDetails(liveProductItem.getConfigId());
        TextView txtValueFake = (TextView) helper.getView(R.id.tv_amount_fake);
        // User info is loaded again on every bind, and the first-purchase tip shows only while
        // isPay() returns false.
        UserInfoBean userInfoBean = UserSession.loadRegisterBean(mContext).userInfo;
        if(userInfoBean.isPay()){
            helper.getView(R.id.iv_first_tip).setVisibility(View.GONE);
        }else {
            helper.getView(R.id.iv_first_tip).setVisibility(View.VISIBLE);
        }
        // The strike-through flag is OR-ed in, so rebinding a recycled view keeps it set.
        txtValueFake.getPaint().setFlags(txtValueFake.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //删除线
        helper.setText(R.id.tv_amount, liveProductItem.getItemCount() + "");
        if (sku == null) {
            helper.setText(R.id.tv_price, String.valueOf(liveProductItem.getPrice()));
        } else {
            helper.setText(R.id.tv_price, sku.getPrice());
        }

        // 以上是价格，以上是商品数量

        // 有原始数量就显示某个数量的角标，否则隐藏
        if (liveProductItem.getItemOrigCount() != 0) {
            helper.setGone(R.id.tv_amount_fake, true);
            helper.setText(R.id.tv_amount_fake, liveProductItem.getItemOrigCount() + "");
        } else {
            // Here a zero original count uses GONE, so the label's space collapses.
            helper.setGone(R.id.tv_amount_fake, false);
        }
        // 有折扣就显示折扣的角标
        if (liveProductItem.getDiscount() > 0) {
            // A discount of 20 shows as "+20". For zero or a negative discount, the badge text is
            // not set.
            helper.setText(R.id.iv_hot, "+" + String.valueOf(liveProductItem.getDiscount()));
        }
        // 有热门图标地址就显示热门角标
        helper.setGone(R.id.diamond_hot, !TextUtils.isEmpty(liveProductItem.hotUrl));
    }

    /**
     * Returns the first SKU whose id equals configId, or null when the list is missing, empty or
     * has no match.
     */
    private SkuDetails findSkuDetails(String configId) {
        if(skuDetailsList != null && skuDetailsList.size() > 0) {
            for (SkuDetails sku : skuDetailsList) {
                if(sku.getSku().equals(configId)) {
                    return sku;
                }
            }
        }
        return null;
    }
}
