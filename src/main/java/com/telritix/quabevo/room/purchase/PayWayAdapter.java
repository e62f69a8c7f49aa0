/*
 * Binds each payment method in a list to one payview_item row. Its icon is loaded from the bean, a
 * selected or unselected marker image reflects isSelect, and a discount label appears only when
 * presentRate is above zero. convert forwards to bindPayWay, which subclasses can override.
 */
package com.telritix.quabevo.room.purchase;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telritix.quabevo.common.pay.bean.PayWayResponse;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.room.R;

import java.util.List;

public class PayWayAdapter extends BaseQuickAdapter<PayWayResponse, BaseViewHolder> {

    public PayWayAdapter(List<PayWayResponse> data) {
        super(R.layout.payview_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PayWayResponse swiftBean) {
        bindPayWay(helper, swiftBean);
    }

    protected void bindPayWay(BaseViewHolder helper, PayWayResponse swiftBean) {
        ImageView rbImage = helper.getView(R.id.rb_dokypay);
        ImageView iv_dokypay = helper.getView(R.id.iv_dokypay);
        TextView payItemDiscount = helper.getView(R.id.pay_item_discount);
        ImageLoadUtils.loadImage(iv_dokypay,swiftBean.icon);
        if(swiftBean.isSelect){
            rbImage.setImageResource(R.drawable.icon_pay_form_selected_only);
        }else{
            rbImage.setImageResource(R.drawable.icon_pay_form_selected_not_only);
        }
        if (swiftBean.presentRate > 0){
            payItemDiscount.setVisibility(View.VISIBLE);
            // The rate is a fraction, so 0.15 becomes "15% off". The int cast truncates, so 0.155
            // also shows 15.
            payItemDiscount.setText(((int)(swiftBean.presentRate*100))+"% off");
        }else{
            payItemDiscount.setVisibility(View.GONE);
        }

    }
}
