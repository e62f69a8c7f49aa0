/*
 * Binds DiamondInfoBean items into rows of a caller-chosen layout, showing the diamond amount, the
 * gold price, a struck-through original amount and a hot badge.
 */
package com.telritix.quabevo.room.purchase;

import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telritix.quabevo.room.R;

import org.cocos2dx.javascript.bean.DiamondInfoBean;

public class DiamondAdapter extends BaseQuickAdapter<DiamondInfoBean, BaseViewHolder> {

    public DiamondAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder helper, DiamondInfoBean infoBean) {
        TextView textView = helper.getView(R.id.tv_amount_fake);
        textView.getPaint().setFlags(textView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        helper.setText(R.id.tv_amount, "" + infoBean.diamonds);
        helper.setText(R.id.gold_price, String.valueOf(infoBean.gold));
        if (infoBean.originDiamonds != 0) {
            helper.setVisible(R.id.tv_amount_fake, true);
            helper.setText(R.id.tv_amount_fake, "" + infoBean.originDiamonds);
        } else {
            helper.setVisible(R.id.tv_amount_fake, false);
        }
        helper.setVisible(R.id.diamond_hot, !TextUtils.isEmpty(infoBean.hotUrl));
        // Clicks on diamond_layout reach the adapter's child click listener.
        helper.addOnClickListener(R.id.diamond_layout);
    }
}
