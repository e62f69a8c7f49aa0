/*
 * Binds DiamondInfoBean items into diamond purchase rows, showing the diamond amount, the gold
 * price and a hot icon, and reports taps on the row layout as child clicks.
 */
package com.telritix.quabevo.room.purchase;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telritix.quabevo.room.R;

import org.cocos2dx.javascript.bean.DiamondInfoBean;

public class DiamondItemAdapter extends BaseQuickAdapter {

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        convertDiamond(helper, (DiamondInfoBean) item);
    }

    /**
     * Starts with no data; items are supplied later.
     */
    public DiamondItemAdapter(Context context) {
        super(R.layout.haya_purchase_diamonds_item, null);
    }

    protected void convertDiamond(BaseViewHolder helper, DiamondInfoBean liveProductItem) {
        TextView txtValueFake = (TextView) helper.getView(R.id.tv_amount_fake);
        // The strike-through flag is OR-ed in, so rebinding a recycled view keeps it set rather
        // than toggling it.
        txtValueFake.getPaint().setFlags(txtValueFake.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //删除线
        helper.setText(R.id.tv_amount, liveProductItem.diamonds + "");
        helper.setText(R.id.gold_price, String.valueOf(liveProductItem.gold));
        // Passing true to setGone shows the icon, so it appears only when hotUrl is non-empty.
        helper.setGone(R.id.diamonds_hot_icon, !TextUtils.isEmpty(liveProductItem.hotUrl));
        // Taps on diamond_layout reach the adapter's item-child click listener, not its item click
        // listener.
        helper.addOnClickListener(R.id.diamond_layout);
    }



}
