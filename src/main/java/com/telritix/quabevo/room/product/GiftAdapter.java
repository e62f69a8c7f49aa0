/*
 * Binds each list entry, cast to GiftMap, into a goods row showing a thumbnail, the title, and
 * either the price with a coin icon or a not-for-sale label. BaseQuickAdapter calls convert for
 * each row, and convert forwards to the protected bindItem, which a subclass can override.
 */
package com.telritix.quabevo.room.product;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.common.widget.CamdyImageView;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.gift.GiftMap;

import java.util.List;

/**
 * Adapter for goods items: picture, name and price, or a not-for-sale label.
 */
public class GiftAdapter extends BaseQuickAdapter {

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Object item) {
        // Any entry that is not a GiftMap throws ClassCastException here.
        bindItem(helper, (GiftMap) item);
    }

    public GiftAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    protected void bindItem(BaseViewHolder helper, GiftMap item) {
        // Rows whose goodsDto is null are left unbound, so their views keep whatever the layout or
        // an earlier binding put there.
        if (item.goodsDto == null) return;
        CamdyImageView ivIcon = helper.getView(R.id.iv_pic);
        TextView tvuse = helper.getView(R.id.tv_use);
        TextView tvname = helper.getView(R.id.tv_name);
        TextView tvprice = helper.getView(R.id.tv_price);
        ImageView iv_coins = helper.getView(R.id.iv_coins);
        CircleColorView ring_item_bg_color = helper.getView(R.id.ring_item_bg_color);

        ImageLoadUtils.loadThumbnail(ivIcon, item.goodsDto.url);
        // String.valueOf shows a null title as the text "null" instead of throwing.
        tvname.setText(String.valueOf(item.goodsDto.title));

        // Only extendType 8 shows a price. Both branches set the coin icon's visibility so that a
        // recycled row never keeps the previous item's state.
        if (item.goodsDto.extendType == 8) {
            iv_coins.setVisibility(View.VISIBLE);
            tvprice.setText(String.valueOf(item.goodsDto.price));
        } else {
            tvprice.setText(R.string.str_not_for_sale);
            iv_coins.setVisibility(View.GONE);
        }
    }
}
