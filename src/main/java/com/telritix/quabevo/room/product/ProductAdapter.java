/*
 * Binds each product row in a raw BaseQuickAdapter list, where every item is expected to be a
 * GiftMap. convert casts the item and hands it to bindItem. bindItem fills the thumbnail, the
 * title, the price or a not-for-sale label, and the ring colour from the item's goodsDto.
 */
package com.telritix.quabevo.room.product;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.common.widget.CamdyImageView;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.gift.GiftMap;

import java.util.List;

public class ProductAdapter extends BaseQuickAdapter {

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The adapter is raw, so any item that is not a GiftMap throws ClassCastException here.
        bindItem(helper, (GiftMap) item);
    }

    public ProductAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    protected void bindItem(BaseViewHolder helper, GiftMap item) {
        // Items without goodsDto return before any view is touched, so a recycled holder keeps
        // what it last showed.
        if (item.goodsDto == null) {
            return;
        }

        CamdyImageView ivPic = helper.getView(R.id.iv_pic);
        TextView useText = helper.getView(R.id.tv_use);
        TextView nameText = helper.getView(R.id.tv_name);
        TextView priceText = helper.getView(R.id.tv_price);
        ImageView coinsImg = helper.getView(R.id.iv_coins);

        ImageLoadUtils.loadThumbnail(ivPic, item.goodsDto.url);
        nameText.setText(String.valueOf(item.goodsDto.title));
        // Only extendType 8 shows the numeric price with the coin icon; any other value shows the
        // not-for-sale string and hides the icon.
        if (item.goodsDto.extendType == 8) {
            coinsImg.setVisibility(View.VISIBLE);
            priceText.setText(String.valueOf(item.goodsDto.price));
        } else {
            priceText.setText(R.string.str_not_for_sale);
            coinsImg.setVisibility(View.GONE);
        }
        CircleColorView colorView = helper.getView(R.id.ring_item_bg_color);
        colorView.setColor(item.goodsDto.goodsBgColor);

    }


}
