/*
 * Lets the user pick a country from a list. The list source depends on the build: India builds use
 * one country list and other builds use another. Tapping a row hands the chosen CountryBean back
 * to the caller as a result and closes the screen. The back icon closes it without setting a
 * result.
 */
package com.telritix.quabevo.room.login;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telritix.quabevo.common.base.BaseActivity;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.common.widget.WrapContentLinearLayoutManager;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.mine.EditUserInfoActivity;

import java.util.List;

public class CountryListActivity extends BaseActivity {

    private List<CountryBean> countryList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_country_list;
    }

    @Override
    protected void afterInject() {
        super.afterInject();

        findViewById(R.id.iv_back).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }

        );

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        // The adapter starts with no data and is filled by setNewData below. Each row shows the
        // country name and a thumbnail loaded from countryImg, both converted to text with
        // String.valueOf.
        BaseQuickAdapter<CountryBean, BaseViewHolder> adapter = new BaseQuickAdapter<CountryBean, BaseViewHolder>(R.layout.item_country_list, null) {
            @Override
            protected void convert(BaseViewHolder helper, CountryBean item) {
                helper.setText(R.id.tv_country, String.valueOf(item.country));
                ImageLoadUtils.loadThumbnail((ImageView) helper.getView(R.id.iv_country_img), String.valueOf(item.countryImg));
            }
        };
        recyclerView.setAdapter(adapter);

        if (AppConfig.isIndiaApp()) {
            countryList = CountryHelper.getInstance().getCountryListIn();
        } else {
            countryList = CountryHelper.getInstance().getCountryListArb();
        }

        // The adapter shows the same list object that the click handler indexes, so a click
        // position maps straight to its CountryBean.
        adapter.setNewData(countryList);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (countryList != null) {
                    CountryBean bean = countryList.get(position);
                    Intent intent = new Intent(mContext, EditUserInfoActivity.class);
                    // The caller must read the "country" key and check result code 43214. Because
                    // the bean travels in an Intent extra, CountryBean has to be Serializable or
                    // Parcelable.
                    intent.putExtra("country", bean);
                    // setResult only returns this intent to the activity that started this screen;
                    // EditUserInfoActivity is not launched from here.
                    setResult(43214, intent);
                    finish();
                }
            }
        });
    }

}
