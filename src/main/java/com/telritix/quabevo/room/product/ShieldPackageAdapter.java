/*
 * Binds each GiftMap in a list to a row showing its image, title and price. A row with no goods
 * data is blanked. Items with extendType 8 show their numeric price next to a coin icon, and all
 * other items show a not-for-sale label instead.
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

/**
 * The caller supplies the row layout, and convert looks up tv_name, tv_price, iv_pic, iv_coins,
 * tv_use and ring_item_bg_color in it.
 */
public class ShieldPackageAdapter extends BaseQuickAdapter<GiftMap, BaseViewHolder> {
    public ShieldPackageAdapter(int layoutResId, List<GiftMap> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder holder, GiftMap giftMap) {
        // A row whose goodsDto is null is cleared, so the holder shows nothing from before.
        if (giftMap.goodsDto == null) {
            holder.setText(R.id.tv_name, "");
            holder.setText(R.id.tv_price, "");
            holder.getView(R.id.iv_pic).setVisibility(View.INVISIBLE);
            holder.getView(R.id.iv_coins).setVisibility(View.GONE);
            return;
        }
        CamdyImageView pic = holder.getView(R.id.iv_pic);
        TextView bt = holder.getView(R.id.tv_use);
        TextView id = holder.getView(R.id.tv_name);
        TextView price = holder.getView(R.id.tv_price);
        ImageView icon = holder.getView(R.id.iv_coins);
        // The image is made visible again because a recycled holder may have been hidden by the
        // null-goods branch.
        pic.setVisibility(View.VISIBLE);
        ImageLoader.load(pic, giftMap.goodsDto.url);
        id.setText(giftMap.goodsDto.title + "");
        // Only extendType 8 shows the price value and the coin icon.
        if (giftMap.goodsDto.extendType == 8) {
            icon.setVisibility(View.VISIBLE);
            price.setText(giftMap.goodsDto.price + "");
        } else {
            price.setText(R.string.str_not_for_sale);
            icon.setVisibility(View.GONE);
        }
        CircleColorView itemBg = holder.getView(R.id.ring_item_bg_color);

    }
}
