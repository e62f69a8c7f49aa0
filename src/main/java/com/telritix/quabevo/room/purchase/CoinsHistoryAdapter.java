/*
 * Binds a list of coin history entries into haya_coins_histroy_item rows, one CoinsHistoryBean per
 * row.
 */
package com.telritix.quabevo.room.purchase;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.purchase.data.CoinsHistoryBean;

import java.util.List;

public class CoinsHistoryAdapter extends BaseQuickAdapter<CoinsHistoryBean, BaseViewHolder> {

    public CoinsHistoryAdapter(List<CoinsHistoryBean> data) {
        super(R.layout.haya_coins_histroy_item, data);
    }

    @Override
    public void convert(BaseViewHolder helper, CoinsHistoryBean infoBean) {
        helper.setText(R.id.tv_amount, String.valueOf(infoBean.description));
        helper.setText(R.id.tv_amount_fake, String.valueOf(infoBean.gmtCreate));
        helper.setText(R.id.tv_price, String.valueOf(infoBean.changeNum));
    }

}
