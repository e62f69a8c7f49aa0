/*
 * Binds a list of CountryBean rows into the phone-number item layout. BaseQuickAdapter calls
 * convert for each row it shows, and convert hands the holder and bean to bindCountry, which fills
 * in the country name, the dialing code text and the flag thumbnail.
 */
package com.telritix.quabevo.room.login;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.room.R;

import java.util.List;

public class CountryAdapter extends BaseQuickAdapter<CountryBean, BaseViewHolder> {


    public CountryAdapter(List<CountryBean> data) {
        super(R.layout.haya_phone_number_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CountryBean item) {
        bindCountry(helper, item);
    }

    /**
     * A null bean is skipped, so that row's views keep whatever they last showed.
     */
    protected void bindCountry(BaseViewHolder holder, CountryBean countryInfo) {
        if (countryInfo != null) {
            holder.setText(R.id.tv_country, countryInfo.country);
            holder.setText(R.id.tv_code, countryInfo.countryCode);
            ImageLoadUtils.loadThumbnail((ImageView) holder.getView(R.id.iv_country_img), countryInfo.countryImg);
        }
    }
}
