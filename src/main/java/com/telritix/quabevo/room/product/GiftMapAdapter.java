/*
 * Binds GiftMap items into list rows for a BaseQuickAdapter: convert casts each item and hands it
 * to bindGift, which fills the picture, title and price views from goodsDto. The price row depends
 * on goodsDto.extendType, so each bind sets both the price text and the iv_coins visibility.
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

public class GiftMapAdapter extends BaseQuickAdapter {



    public GiftMapAdapter(int layoutResId, List data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The adapter holds a raw List, so every item must be a GiftMap or this cast throws
        // ClassCastException.
        bindGift(helper, (GiftMap) item);
    }

    protected void bindGift(BaseViewHolder helper, GiftMap giftMap) {
        CamdyImageView iv_pic = helper.getView(R.id.iv_pic);
        TextView tv_use = helper.getView(R.id.tv_use);
        TextView tv_name = helper.getView(R.id.tv_name);
        TextView tv_price = helper.getView(R.id.tv_price);
        ImageView iv_coins = helper.getView(R.id.iv_coins);
        ImageLoadUtils.loadThumbnail(iv_pic, giftMap.goodsDto.url);
        tv_name.setText(String.valueOf(giftMap.goodsDto.title));
        // Both branches set the text and the visibility because rows are recycled, and a row last
        // bound with another extendType would otherwise keep its old state.
        if (giftMap.goodsDto.extendType == 8) {
            iv_coins.setVisibility(View.VISIBLE);
            tv_price.setText(String.valueOf(giftMap.goodsDto.price));
        } else {
            tv_price.setText(R.string.str_not_for_sale);
            iv_coins.setVisibility(View.GONE);
        }
    }




}
