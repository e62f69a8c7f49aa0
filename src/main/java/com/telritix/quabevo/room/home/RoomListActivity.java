/*
 * Reads the "countryBean" extra and hosts a RoomListFragment in country mode (flag 3) for its
 * country code, with the country name as the title. Without the extra, both fields stay null.
 */
package com.telritix.quabevo.room.home;

import android.view.View;
import android.widget.TextView;

import com.telritix.quabevo.common.base.BaseActivity;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.login.CountryBean;

/**
 * 房间列表页面
 */
public class RoomListActivity extends BaseActivity {
  private String countryCode;
  private String countryName;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_room_list;
  }

  @Override
  protected void afterInject() {
    super.afterInject();
    CountryBean countryBean = (CountryBean) getIntent().getSerializableExtra("countryBean");
    TextView tv_country = findViewById(R.id.tv_country);
    findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    if (countryBean != null) {
      countryCode = countryBean.countryCode;
      countryName = countryBean.country;
    }
    // A null code is stored in the arguments. Bundle.getString with a default returns that default
    // for a null value, so RoomListFragment then uses "ar".
    final RoomListFragment roomListFragment = RoomListFragment.newInstance(countryCode);
    getSupportFragmentManager().beginTransaction()
            .add(R.id.room_mine_container, roomListFragment)
            .commitAllowingStateLoss();
    tv_country.setText(String.valueOf(countryName));
  }
}
