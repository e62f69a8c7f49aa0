/*
 * Shows the countries passed in the "countryList" intent extra as a four-column grid of names and
 * flag images. Tapping a country opens RoomListActivity with that CountryBean as the "countryBean"
 * extra.
 */
package com.telritix.quabevo.room.home;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telritix.quabevo.common.base.BaseActivity;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.login.CountryBean;

import java.util.ArrayList;

/**
 * 房间国家列表页面
 */
public class RoomCountryListActivity extends BaseActivity {

  private ArrayList<CountryBean> countryList;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_country_list;
  }

  @Override
  protected void afterInject() {
    super.afterInject();
    findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    RecyclerView rv_country = findViewById(R.id.recyclerView);
    rv_country.setLayoutManager(new GridLayoutManager(mContext, 4));
    BaseQuickAdapter countryAdapter
            = new BaseQuickAdapter(R.layout.item_room_country_list_2, null) {
      @Override
      protected void convert(BaseViewHolder helper, Object item) {
        // The adapter is raw-typed, so each item is cast to CountryBean before binding.
        bindCountry(helper, (CountryBean) item);
      }

      protected void bindCountry(BaseViewHolder helper,
                                                      CountryBean countryDetailsBean) {
        // String.valueOf turns a missing country name or image URL into the text "null" instead of
        // failing.
        helper.setText(R.id.tv_country, String.valueOf(countryDetailsBean.country));
        ImageView iv_img = (ImageView) helper.getView(R.id.iv_country_img);
        ImageLoadUtils.loadThumbnail(iv_img, String.valueOf(countryDetailsBean.countryImg));
      }
    };
    rv_country.setAdapter(countryAdapter);
    // Null when the extra is absent; setNewData then receives null as well.
    countryList = (ArrayList<CountryBean>) getIntent().getSerializableExtra("countryList");
    countryAdapter.setNewData(countryList);
    countryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Guards the lookup. Position indexes countryList directly, which is the same list handed
        // to the adapter.
        if (countryList != null && countryList.size() > 0) {
          CountryBean countryBean = countryList.get(position);
          Intent intent = new Intent(mContext, RoomListActivity.class);
          intent.putExtra("countryBean", countryBean);
          startActivity(intent);
        }
      }
    });
  }
}
