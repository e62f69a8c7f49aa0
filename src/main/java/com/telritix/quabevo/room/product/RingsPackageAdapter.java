/*
 * Binds ring goods rows like the product list and also paints each row's circular background from
 * the goods' colour. Rows whose GiftMap has no goodsDto stay in the list but are made invisible.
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

public class RingsPackageAdapter extends BaseQuickAdapter<GiftMap, BaseViewHolder> {

    public RingsPackageAdapter(int layoutResId, List<GiftMap> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, GiftMap item) {
        // A row without goodsDto returns before any binding. Its row is hidden so a reused holder
        // does not show what the previous item set.
        helper.itemView.setVisibility(item.goodsDto == null ? View.INVISIBLE : View.VISIBLE);
        if(item.goodsDto == null) return;
        CamdyImageView pic = helper.getView(R.id.iv_pic);
        TextView tvUse = helper.getView(R.id.tv_use);
        TextView tvName = helper.getView(R.id.tv_name);
        TextView tvPrice = helper.getView(R.id.tv_price);
        ImageView ivCoins = helper.getView(R.id.iv_coins);
        // The colour view is looked up with the other views and only used after the null check.
        CircleColorView bgColorView = helper.getView(R.id.ring_item_bg_color);
        ImageLoader.loadImage(pic, item.goodsDto.url);
        tvName.setText(String.valueOf(item.goodsDto.title));
        // Only extendType 8 shows a coin price; any other value shows the not-for-sale label and
        // removes the coin icon.
        if (item.goodsDto.extendType == 8) {
            ivCoins.setVisibility(View.VISIBLE);
            tvPrice.setText(String.valueOf(item.goodsDto.price));
        } else {
            tvPrice.setText(R.string.str_not_for_sale);
            ivCoins.setVisibility(View.GONE);
        }
        // goodsBgColor is handed straight to CircleColorView.setColor. It is set on every bind, so
        // a recycled row always shows this item's colour.
        bgColorView.setColor(item.goodsDto.goodsBgColor);
    }

}
