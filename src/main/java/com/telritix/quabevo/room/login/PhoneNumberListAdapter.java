/*
 * Adapter for a country picker list: each row shows a country's name, its dialing code, and an
 * image loaded through ImageLoader from the bean's countryImg value.
 */
package com.telritix.quabevo.room.login;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telritix.quabevo.room.R;

import java.util.List;

import com.telritix.quabevo.common.gift.ImageLoader;

public class PhoneNumberListAdapter extends BaseQuickAdapter<CountryBean, BaseViewHolder> {
    public PhoneNumberListAdapter(List<CountryBean> list) {
        super(R.layout.haya_phone_number_item, list);

    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, CountryBean data) {
        // Null entries are skipped, so a recycled row keeps whatever it showed for its previous
        // item.
        if (data == null) {
            return;
        }
        baseViewHolder.setText(R.id.tv_country, data.country);
        baseViewHolder.setText(R.id.tv_code, data.countryCode);
        ImageView view = baseViewHolder.getView(R.id.iv_country_img);
        ImageLoader.loadImage(view, data.countryImg);
    }


}
