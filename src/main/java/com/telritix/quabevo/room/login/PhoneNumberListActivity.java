/*
 * Country picker that lists CountryHelper's countries. A tapped row returns its countryCode to the
 * caller as the "countryCode" extra with RESULT_OK. Back closes the screen without a result
 * intent, so PhoneNumberActivity keeps its current code.
 */
package com.telritix.quabevo.room.login;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dordeno.vivashow.library.commonutils.ClickUtils;
import com.telritix.quabevo.common.base.BaseActivity;
import com.telritix.quabevo.common.widget.WrapContentLinearLayoutManager;
import com.telritix.quabevo.room.R;

import java.util.ArrayList;
import java.util.List;

public class PhoneNumberListActivity extends BaseActivity implements View.OnClickListener {
    ImageView ivBack;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phonenumber_list;
    }

    @Override
    protected void afterInject() {
        List<CountryBean> list = CountryHelper.getInstance().getCountryList();
        // The click handler indexes this same list that the adapter displays, so a row position
        // maps directly to the tapped country.
        final List<CountryBean> countries = new ArrayList<>();
        for (CountryBean countryBean : list) {
            countries.add(countryBean);
        }

        CountryAdapter adapter = new CountryAdapter(countries);
        RecyclerView recyclerView = findViewById(R.id.rc_phone);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                setResult(RESULT_OK, new Intent().putExtra("countryCode",
                        countries.get(position).countryCode));
                finish();
            }
        });

        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ignores rapid repeat taps.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        if (v.equals(ivBack)) {
            finish();
        }
    }
}
