/*
 * Binds each GiftMap row of a quick-adapter list to its view: loads the goods image, shows the
 * title, and picks between a coin price and a not-for-sale label. The holder's views are looked up
 * by resource id on every bind.
 */
package com.telritix.quabevo.room.product;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telritix.quabevo.common.widget.CamdyImageView;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.gift.GiftMap;

import java.util.List;

import com.telritix.quabevo.common.gift.ImageLoader;

public class ProductPackageAdapter extends BaseQuickAdapter<GiftMap, BaseViewHolder> {
    public ProductPackageAdapter(int layoutResId, List<GiftMap> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, GiftMap item) {
        CamdyImageView pic = helper.getView(R.id.iv_pic);
        TextView tvUse = helper.getView(R.id.tv_use);
        TextView tvName = helper.getView(R.id.tv_name);
        TextView tvPrice = helper.getView(R.id.tv_price);
        ImageView ivCoins = helper.getView(R.id.iv_coins);
        ImageLoader.loadImage(pic, item.goodsDto.url);
        tvName.setText(String.valueOf(item.goodsDto.title));
        // Only extendType 8 shows the price as plain text with the coin icon. Every other value
        // shows the not-for-sale string and removes the icon from layout with GONE. Both branches
        // set both views, so a recycled holder never keeps the previous row's state.
        if (item.goodsDto.extendType == 8) {
            ivCoins.setVisibility(View.VISIBLE);
            tvPrice.setText(String.valueOf(item.goodsDto.price));
        } else {
            tvPrice.setText(R.string.str_not_for_sale);
            ivCoins.setVisibility(View.GONE);
        }
    }

}
