/*
 * Shows the explore page: a three-column grid of at most six countries, a ranking entry that opens
 * the full country list, an optional hot-top header in the India build, and a child
 * HotRoomFragment below. afterInject binds the views and builds the grid adapter before lazyInit
 * starts the country request, adds the header and attaches the child fragment. The country
 * request's success callback fills mData, which both the grid item clicks and the ranking click
 * read, so those clicks have nothing to pass until a load succeeds. refresh re-runs the country
 * request and refreshes the header when it exists.
 */
package com.telritix.quabevo.room.home;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telritix.quabevo.common.base.LazyBaseFragment;
import com.telritix.quabevo.common.stats.Analytics;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.home.remote.HomeRequests;
import com.telritix.quabevo.room.login.CountryBean;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 发现列表
 *
 */

public class ExploreFragment extends LazyBaseFragment implements View.OnClickListener {

    public static final String TAG = "ExploreFragment";

    private RecyclerView recyclerView;

    private BaseQuickAdapter<CountryBean, BaseViewHolder> adapter;

    private LinearLayout ll_item_room_country;

    private LinearLayout rl_room_ranking;

    /**
     * Full country list from the last successful load, not just the six shown; null until then,
     * and replaced wholesale on each success.
     */
    private CopyOnWriteArrayList<CountryBean> mData;

    private TextView tv_top;

    private LinearLayout top_container;

    /**
     * Created only in the India build and kept across lazyInit calls, so refresh can reach the
     * same instance.
     */
    private HotTopHomeLayout hotTopHomeLayout;

    public static Fragment newInstance() {
        return new ExploreFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_explore;
    }

    @Override
    protected void afterInject(View parentView) {
        super.afterInject(parentView);
        // initView must run first because initListener attaches the click listener to
        // rl_room_ranking, which initView looks up.
        initView(parentView);

        initListener();
    }

    @Override
    protected void lazyInit(View view) {
        queryExploreCountryList();

        // Outside the India build the header label is hidden and no hot-top layout is created, so
        // refresh skips it there.
        if(!AppConfig.isIndiaApp()){
            tv_top.setVisibility(View.GONE);
        }else{
            tv_top.setVisibility(View.VISIBLE);
            if(hotTopHomeLayout == null){
                hotTopHomeLayout = new HotTopHomeLayout(mContext);
            }
            top_container.addView(hotTopHomeLayout);
        }

        addRoomListFm();
    }


    /**
     * Uses the child fragment manager so HotRoomFragment follows this fragment's lifecycle; add
     * places it into room_mine_container without removing what is already there.
     */
    private void addRoomListFm() {
        Fragment fragment = HotRoomFragment.newInstance();

        getChildFragmentManager().beginTransaction()
                .add(R.id.room_mine_container, fragment)
                .commit();
    }


    private void queryExploreCountryList() {
        // rl_room_ranking is only set in initView, so refresh called before the view is bound
        // returns here instead of starting a request.
        if(rl_room_ranking == null){
            return;
        }
      HomeRequests.loadCountries(new RetrofitCallback<CopyOnWriteArrayList<CountryBean>>() {
          @Override
          public void onSuccess(CopyOnWriteArrayList<CountryBean> countryBeans) {
              // A null result or a missing adapter leaves the previous grid, mData and ranking
              // visibility untouched.
              if(countryBeans != null && adapter != null) {
                  mData = countryBeans;
                  // Caps the grid at the first six entries, e.g. 10 countries show indices 0 to 5
                  // while mData keeps all 10 for the ranking page.
                  if(countryBeans.size() >= 6) {
                      List  subList = countryBeans.subList(0, 6);
                      adapter.setNewData(subList);
                  }else{
                      adapter.setNewData(countryBeans);
                  }
                  // The ranking entry becomes visible only after a successful non-null load.
                  rl_room_ranking.setVisibility(View.VISIBLE);
              }

          }
      });
    }

    private void initListener() {
        rl_room_ranking.setOnClickListener(this);
    }

    private void initView(View parentView) {
        tv_top = parentView.findViewById(R.id.exp_top);
        top_container = parentView.findViewById(R.id.explore_top_layout);
        recyclerView = parentView.findViewById(R.id.recyclerView);

        ll_item_room_country = (LinearLayout) parentView.findViewById(R.id.ll_item_room_country);
        rl_room_ranking = (LinearLayout) parentView.findViewById(R.id.room_ranking_layout);

        // Three columns, so the six-item cap fills two rows.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));

        adapter =
                new BaseQuickAdapter<CountryBean, BaseViewHolder>(
                        R.layout.item_room_country_list) {
                    @Override
                    protected void convert(BaseViewHolder helper, CountryBean item) {
                        bindCountryItem(helper, item);
                    }

                    protected void bindCountryItem(BaseViewHolder helper, CountryBean item) {
                        LinearLayout ll = helper.itemView.findViewById(R.id.ll_item_room_country);
                        ll.setBackground(ExploreFragment.this.getResources().getDrawable(R.drawable.shape_10r_ffffff));
                        ImageView iv_img = helper.itemView.findViewById(R.id.iv_country_img);
                        TextView tv_country = helper.itemView.findViewById(R.id.tv_country);
                        ImageLoadUtils.loadImage(iv_img, item.countryImg);
                        tv_country.setText(String.valueOf(item.country));
                    }
                };
        adapter.setOnItemClickListener(
                new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        if (mData != null && mData.size() > 0) {
                            // Grid position indexes mData directly, which lines up because the
                            // displayed items are the first entries of mData in the same order.
                            CountryBean countryBean = mData.get(position);
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("country", countryBean.countryCode);
                            Analytics.getInstance().onKVEvent(getActivity(), "Quabevo_explorepage_country_click", map);
                            Intent intent = new Intent(mContext, RoomListActivity.class);
                            // The whole CountryBean travels in the intent under "countryBean" for
                            // RoomListActivity to read.
                            intent.putExtra("countryBean", countryBean);
                            startActivity(intent);
                        }
                    }
                });
        recyclerView.setAdapter(adapter);
    }


    public void refresh(){
        queryExploreCountryList();
        // Only the India build has a hot-top layout to refresh, and only once lazyInit has created
        // it.
        if(AppConfig.isIndiaApp() && hotTopHomeLayout != null){
            hotTopHomeLayout.refresh();
        }
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.room_ranking_layout){
            Intent intent = new Intent(mContext, RoomCountryListActivity.class);
            // Passes the full list, which is still null if no load has succeeded yet.
            intent.putExtra("countryList",mData);
            startActivity(intent);
        }
    }
}
