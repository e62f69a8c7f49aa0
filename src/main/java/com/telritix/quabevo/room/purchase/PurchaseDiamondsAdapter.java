/*
 * Binds DiamondInfoBean rows showing the diamond amount and its gold price. A hot icon appears
 * when a hot URL is present, and each row's layout reports taps through the adapter's child-click
 * listener.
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

public class PurchaseDiamondsAdapter extends BaseQuickAdapter<DiamondInfoBean, BaseViewHolder> {
    public PurchaseDiamondsAdapter(Context context) {
        super(R.layout.haya_purchase_diamonds_item, null);
    }

    @Override
    public void convert(BaseViewHolder helper, DiamondInfoBean item) {
        TextView tvAmountFake = helper.getView(R.id.tv_amount_fake);
        // Adds strike-through to the existing paint flags.
        tvAmountFake.getPaint().setFlags(tvAmountFake.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        helper.setText(R.id.tv_amount, item.diamonds + "");
        helper.setText(R.id.gold_price, String.valueOf(item.gold));

        // setVisible toggles between visible and invisible, so the icon's space is kept when
        // hidden.
        helper.setVisible(R.id.diamonds_hot_icon, !TextUtils.isEmpty(item.hotUrl));
        // Registers the row layout so taps arrive through the adapter's item-child click callback.
        helper.addOnClickListener(R.id.diamond_layout);
    }
}
