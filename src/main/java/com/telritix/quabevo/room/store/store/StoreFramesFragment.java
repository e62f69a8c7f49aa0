/*
 * Binds store goods rows and routes taps. setItemData fills the picture, name and price from the
 * GiftMap's goodsDto. clickItem opens a dialog using the same extendType test. The protected
 * newInstance is shared with the other store tabs, which pass only their own category and title.
 */
package com.telritix.quabevo.room.store.store;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dynamicload.framework.context.AppContextHolder;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.common.widget.CamdyImageView;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.gift.GiftMap;
import com.telritix.quabevo.room.product.ProductPreviewDialog;
import com.telritix.quabevo.room.product.ProductPurchaseDialog;
import com.telritix.quabevo.room.store.StoreBaseFragment;

/**
 * Store tab for avatar frames (goods category 2), and the plain goods page that
 * StoreBaseFragment.newInstance builds for any other title. Goods for sale (extendType 8) open the
 * purchase dialog, the others a preview.
 */
public class StoreFramesFragment extends StoreBaseFragment {

    public static Fragment newInstance() {
        return newInstance(new StoreFramesFragment(), 2, R.string.str_frames);
    }

    protected static Fragment newInstance(StoreBaseFragment fragment, int category, int titleRes) {
        Bundle bundle = new Bundle();
        // true marks a store page; the owned-item pages pass false.
        bundle.putBoolean(STORE_IS_STORE, true);
        bundle.putInt(STORE_CATEGORY, category);
        bundle.putString(STORE_TITLE, AppContextHolder.getContext().getString(titleRes));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getStoreItemId() {
        return R.layout.haya_product_item;
    }

    @Override
    protected void setItemData(BaseViewHolder helper, Object data) {
        // Rows with another item type or without goodsDto are left as inflated.
        if (!(data instanceof GiftMap) || ((GiftMap) data).goodsDto == null) {
            return;
        }
        GiftMap giftMap = (GiftMap) data;
        CamdyImageView icon = helper.getView(R.id.iv_pic);
        TextView textName = helper.getView(R.id.tv_name);
        TextView textPrice = helper.getView(R.id.tv_price);
        ImageView ivCoins = helper.getView(R.id.iv_coins);
        ImageLoadUtils.loadThumbnail(icon, giftMap.goodsDto.url);
        textName.setText(String.valueOf(giftMap.goodsDto.title));
        if (giftMap.goodsDto.extendType == 8) {
            ivCoins.setVisibility(View.VISIBLE);
            // Only the exact text "0" counts as free; any other price string is shown as it is.
            if (TextUtils.equals("0", giftMap.goodsDto.price)) {
                textPrice.setText(mContext.getString(R.string.str_free));
            } else {
                textPrice.setText(String.valueOf(giftMap.goodsDto.price));
            }
        } else {
            // Goods that are not sale items show a not-for-sale label and hide the coin icon.
            textPrice.setText(R.string.str_not_for_sale);
            ivCoins.setVisibility(View.GONE);
        }
    }

    @Override
    protected void clickItem(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // The adapter's items are cast to GiftMap; a null entry is caught by the next check.
        GiftMap giftMap = (GiftMap) baseQuickAdapter.getData().get(position);
        if (giftMap == null || giftMap.goodsDto == null) {
            return;
        }
        // A dialog shown for a finishing Activity cannot attach its window, so the tap is dropped
        // then.
        if (mContext == null || (mContext instanceof Activity && ((Activity) mContext).isFinishing())) {
            return;
        }
        // Keeps the dialog in step with the row: a row showing a price opens purchase, and a
        // not-for-sale row opens a preview.
        if (giftMap.goodsDto.extendType == 8) {
            new ProductPurchaseDialog(mContext, giftMap).show();
        } else {
            new ProductPreviewDialog(mContext, giftMap).show();
        }
    }
}
