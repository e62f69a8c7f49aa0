/*
 * Renders each pay method row with its icon, a check image chosen by isSelect, and an optional
 * discount label.
 */
package com.telritix.quabevo.room.purchase;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telritix.quabevo.common.pay.bean.PayWayResponse;
import com.telritix.quabevo.room.R;

import java.util.List;

import com.telritix.quabevo.common.gift.ImageLoader;

public class PayAdapter extends BaseQuickAdapter<PayWayResponse, BaseViewHolder> {
    public PayAdapter(List<PayWayResponse> data) {
        super(R.layout.payview_item, data);
    }

    @Override
    public void convert(BaseViewHolder helper, PayWayResponse payWayResponse) {
        ImageView mChooseIv = helper.getView(R.id.rb_dokypay);
        ImageView mPayIcon = helper.getView(R.id.iv_dokypay);
        TextView presentRateView = helper.getView(R.id.pay_item_discount);
        ImageLoader.loadIcon(mPayIcon, payWayResponse.icon);

        // Both branches set the image, so a recycled row never keeps a stale selection.
        if (payWayResponse.isSelect) {
            mChooseIv.setImageResource(R.drawable.icon_pay_form_selected_only);
        } else {
            mChooseIv.setImageResource(R.drawable.icon_pay_form_selected_not_only);
        }

        // presentRate is a fraction: 0.25 × 100 is cast to 25 and shows "25% off". The cast
        // truncates any remainder, and zero or a negative rate hides the label with GONE.
        if (payWayResponse.presentRate > 0) {
            presentRateView.setVisibility(View.VISIBLE);
            presentRateView.setText((int)(payWayResponse.presentRate * 100) + "% off");
        } else {
            presentRateView.setVisibility(View.GONE);
        }
    }
}
