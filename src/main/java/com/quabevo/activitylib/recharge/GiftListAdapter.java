/*
 * Shows each gift entry as a list row: it picks a quantity, day or call-minute label by gift type
 * and loads the gift's icon from its URL.
 */
package com.quabevo.activitylib.recharge;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quabevo.reslib.R;
import com.telritix.quabevo.common.util.ImageLoadUtils;

public class GiftListAdapter extends BaseQuickAdapter<GiftBean, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, GiftBean item) {
        bindGift(helper, item);
    }

    public GiftListAdapter(int layoutResId) {
        super(layoutResId);
    }


    /**
     * The sub label is hidden first, and only type 24 shows it again. For any gift type other than
     * 0, 1, 2 or 24, tv_data keeps whatever text the row held before.
     */
    protected void bindGift(BaseViewHolder helper, GiftBean giftBean) {
        ImageView icon = helper.getView(R.id.iv_icon);
        // This resets visibility on every bind, so a row that last showed a type 24 gift does not
        // keep its minutes label.
        helper.setGone(R.id.tv_sub_data, false);
        if (giftBean.giftType == 1) {
            // intValue truncates toward zero, so a giftValue of 2.9 shows as "x2".
            helper.setText(R.id.tv_data, "x" + new Double(giftBean.giftValue).intValue());
        } else if (giftBean.giftType == 2) {
            helper.setText(R.id.tv_data, giftBean.expire + "Days");
        } else if (giftBean.giftType == 24) {
            helper.setText(R.id.tv_data, "1V1 Call");
            helper.setGone(R.id.tv_sub_data, true);
            helper.setText(R.id.tv_sub_data, giftBean.expire + "min");
        } else if (giftBean.giftType == 0) {
            helper.setText(R.id.tv_data, "x" + giftBean.giftNum);
        }
        ImageLoadUtils.loadImageDirect(icon, giftBean.giftUrl);
    }


}
