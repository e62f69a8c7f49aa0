/*
 * Shows one wealth ranking, daily, weekly or monthly depending on the listType argument. The top
 * three entries go into fixed slots above a RecyclerView that holds the remaining entries, and a
 * bottom row shows the current user's own entry. The presenter built in initPresenter gets the
 * same arguments, fetches the data and calls back refreshView on success and refreshFinish when
 * the request ends. Switching the radio buttons, pulling to refresh, and being shown again each
 * request data with timeType 0 for the previous period and 1 for the current one. famousData keeps
 * the last response so avatar taps can open the matching user's profile.
 */
package com.telritix.quabevo.room.rank.famous;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telritix.quabevo.common.base.mvp.BaseMvpFragment;
import com.telritix.quabevo.common.base.mvp.BasePresenter;
import com.telritix.quabevo.common.user.UserInfoBean;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.common.widget.UserLevelView;
import com.telritix.quabevo.common.widget.WrapContentLinearLayoutManager;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.RoomNavigator;
import com.telritix.quabevo.room.widget.CustomSwipeRefreshLayout;

import java.util.List;

//财富榜中的Fragment
public class UserFamousFragment extends BaseMvpFragment<UserFamousPresenter> implements View.OnClickListener {

    private RecyclerView rv_list;
    private FamousAdapter adapter;
    private UserLevelView level1;
    private UserLevelView level2;
    private UserLevelView level3;
    private UserLevelView level_s;
    private TextView tv_self_sort;
    private ImageView iv_avatar1;
    private ImageView iv_avatar2;
    private ImageView iv_avatar3;
    private ImageView iv_avatar_s;
    private TextView tv_name1;
    private TextView tv_name2;
    private TextView tv_name3;
    private TextView tv_name_s;
    private LinearLayout ll_1;
    private LinearLayout ll_2;
    private LinearLayout ll_3;
    private TextView tv_id_s;
    private TextView tv_exp1;
    private TextView tv_exp2;
    private TextView tv_exp3;
    private TextView tv_exp_s;
    private View ll_item_self;
    private TextView tv_update_time;
    /**
     * Last value passed to refreshView, which may be null. startPersonal reads it to map avatar
     * taps to users.
     */
    private UserFamousData famousData;
    private CustomSwipeRefreshLayout mSwipeRefreshLayout;
    private RadioGroup radioGroup;
    private RadioButton rbYesterday;
    private RadioButton rbToday;

    /**
     * type is stored as listType. refreshTime uses 0, 1 or 2 to pick daily, weekly or monthly
     * labels, and the presenter receives the same value through initPresenter.
     */
    public static Fragment newInstance(int type) {
        UserFamousFragment fragment = new UserFamousFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("listType", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected BasePresenter initPresenter() {
        UserFamousPresenter base = new UserFamousPresenter();
        // The presenter shares this fragment's arguments, so the listType it requests matches the
        // labels shown on the radio buttons.
        base.setArguments(getArguments());
        return base;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_famous;
    }

    @Override
    protected void afterInject(View v) {
        super.afterInject(v);
        level1 = v.findViewById(R.id.user_level_first);
        level2 = v.findViewById(R.id.user_level_second);
        level3 = v.findViewById(R.id.user_level_third);
        level_s = v.findViewById(R.id.user_famous_item_level);
        tv_self_sort = v.findViewById(R.id.user_famous_item_sort);


        iv_avatar1 = v.findViewById(R.id.iv_first);
        iv_avatar2 = v.findViewById(R.id.iv_second);
        iv_avatar3 = v.findViewById(R.id.iv_third);
        iv_avatar_s = v.findViewById(R.id.user_famous_item_img);

        tv_name1 = v.findViewById(R.id.tv_first_name);
        tv_name2 = v.findViewById(R.id.tv_second_name);
        tv_name3 = v.findViewById(R.id.tv_third_name);
        tv_name_s = v.findViewById(R.id.user_famous_item_name);

        ll_1 = v.findViewById(R.id.ll_1);
        ll_2 = v.findViewById(R.id.ll_2);
        ll_3 = v.findViewById(R.id.ll_3);

        tv_id_s = v.findViewById(R.id.user_famous_item_id);


        tv_exp1 = v.findViewById(R.id.tv_first_money);
        tv_exp2 = v.findViewById(R.id.tv_second_money);
        tv_exp3 = v.findViewById(R.id.tv_third_money);
        tv_exp_s = v.findViewById(R.id.user_famous_item_exp);

        ll_item_self = v.findViewById(R.id.item_user_famous_bottom);

        tv_update_time = v.findViewById(R.id.tv_update_time);
        tv_update_time.setText(com.telritix.quabevo.room.utils.DateUtils.getUpdateTimeText());
        rv_list = v.findViewById(R.id.user_level_rv_list);
        rv_list.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        // Starts empty. refreshView later fills it with the entries after the first three.
        adapter = new FamousAdapter(null);
        rv_list.setAdapter(adapter);
        adapter.bindToRecyclerView(rv_list);
        rv_list.setHasFixedSize(true);
        rv_list.setNestedScrollingEnabled(false);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's own data, which excludes the top three, so it
                // points to the bean shown in the tapped row.
                if (view.getId() == R.id.user_famous_item_img) {
                    List<UserFamousBean> datas = adapter.getData();
                    RoomNavigator.openUserProfile(mContext,String.valueOf(datas.get(position).getuId()));



                }
            }
        });

        // Fills the self row from the stored session before any data arrives: the user's avatar,
        // level and name, with exp 0 and rank "-".
        setSelf(null);
        initUpdateTime();
        // Must run after the avatar views above are found, because it attaches this fragment as
        // their click listener.
        initListener();
        dealTodayOrYesterday(v);


        mSwipeRefreshLayout = v.findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setColorSchemeColors(Color.parseColor("#25D4D0"));

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Today or this period checked gives timeType 1, otherwise 0, the same mapping
                // used by onHiddenChanged. The spinner stops when the presenter calls
                // refreshFinish.
                mSwipeRefreshLayout.setRefreshing(true);
                mPresenter.refreshData(rbToday.isChecked() ? 1 : 0);
            }
        });
    }

    private void dealTodayOrYesterday( View view) {
        radioGroup = view.findViewById(R.id.radio_group);
        rbYesterday = view.findViewById(R.id.rb_yesterday);
        rbToday = view.findViewById(R.id.rb_today);
        Bundle bundle = getArguments();
        // Without arguments, the radio buttons keep the text from the layout.
        if (bundle != null) {
            refreshTime(bundle.getInt("listType"));
        }
        // RadioGroup only reports a change of checked button, so tapping the already checked
        // button sends no request.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rb_yesterday){
                mPresenter.refreshData(0);
            }else if (checkedId == R.id.rb_today){
                mPresenter.refreshData(1);

            }
        });

    }

    //刷新
    private void refreshTime(int type) {
        // Any type other than 0, 1 or 2 leaves the labels unchanged.
        switch (type) {
            case 0:
                rbYesterday.setText(R.string.str_daily_last);
                rbToday.setText(R.string.str_daily_this);
                break;
            case 1:
                rbYesterday.setText(R.string.str_weekly_last);
                rbToday.setText(R.string.str_weekly_this);
                break;
            case 2:
                rbYesterday.setText(R.string.str_monthly_last);
                rbToday.setText(R.string.str_monthly_this);
                break;
        }
    }

    public void refreshFinish() {
        // Null until afterInject has found the layout, so a finish that arrives earlier is
        // ignored.
        if (mSwipeRefreshLayout != null){
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    private void initListener() {
        iv_avatar1.setOnClickListener(this);
        iv_avatar2.setOnClickListener(this);
        iv_avatar3.setOnClickListener(this);
        iv_avatar_s.setOnClickListener(this);
    }

    private void initUpdateTime() {
        if (tv_update_time != null) {
            tv_update_time.setText(com.telritix.quabevo.room.utils.DateUtils.getUpdateTimeText());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads every time the fragment is shown again, keeping the selected period. The null
        // checks skip the reload if the views or the presenter are not ready yet.
        if (!hidden && rbToday != null && mPresenter != null) {
            Log.i("dev", "onHiddenChanged: " + hidden);
            mPresenter.refreshData(rbToday.isChecked() ? 1 : 0);
        }

    }

    public void refreshView(UserFamousData data) {
        initUpdateTime();
        // Stored before the checks below, so a null response also clears the data used by later
        // avatar taps.
        this.famousData = data;
        // The adapter is null until afterInject runs, so the data is only kept.
        if (adapter == null) return;
        if (data == null) {
            adapter.setNewData(null);
            ll_1.setVisibility(View.GONE);
            ll_2.setVisibility(View.GONE);
            ll_3.setVisibility(View.GONE);
            return;
        }
        // The self row is updated even when the ranked list turns out empty. A null own entry
        // falls back to session info.
        setSelf(data.getUserExpListResult());
        List<UserFamousBean> list = data.getUserExpListResultList();
        if (list == null || list.size() == 0) {
            adapter.setNewData(null);
            ll_1.setVisibility(View.GONE);
            ll_2.setVisibility(View.GONE);
            ll_3.setVisibility(View.GONE);
            return;
        }
        List<UserFamousBean> temp;
        // For example, with 5 entries all three slots are filled and the adapter gets entries 3
        // and 4, shown as ranks 4 and 5. With 2 entries the third slot is hidden and the adapter
        // gets subList(2, 2), which is empty.
        if (list.size() > 2) {
            ll_1.setVisibility(View.VISIBLE);
            ll_2.setVisibility(View.VISIBLE);
            ll_3.setVisibility(View.VISIBLE);
            setFirst(list.get(0));
            setSecond(list.get(1));
            setThird(list.get(2));
            // subList returns a view backed by the response list, not a separate copy.
            temp = list.subList(3, list.size());
        } else if (list.size() > 1) {
            ll_1.setVisibility(View.VISIBLE);
            ll_2.setVisibility(View.VISIBLE);
            ll_3.setVisibility(View.GONE);
            setFirst(list.get(0));
            setSecond(list.get(1));
            temp = list.subList(2, list.size());
        } else if (list.size() > 0) {
            ll_1.setVisibility(View.VISIBLE);
            ll_2.setVisibility(View.GONE);
            ll_3.setVisibility(View.GONE);
            setFirst(list.get(0));
            temp = list.subList(1, list.size());
        } else {
            return;
        }
        adapter.setNewData(temp);
    }

    /**
     * Fills the first-place slot with a rounded avatar, level, name (empty text when null) and exp
     * as a plain number. A null bean leaves the slot unchanged.
     */
    private void setFirst(UserFamousBean bean) {
        if (bean == null) {
            return;
        }
        ImageLoadUtils.loadRoundedImage(iv_avatar1, bean.getHeadImg());
        level1.setUserLevel(bean.getGrade());
        tv_name1.setText(bean.getNickname() != null ? bean.getNickname() : "");
        tv_exp1.setText(String.valueOf(bean.getExp()));
    }

    private void setSecond(UserFamousBean bean) {
        if (bean == null) {
            return;
        }
        ImageLoadUtils.loadRoundedImage(iv_avatar2, bean.getHeadImg());
        level2.setUserLevel(bean.getGrade());
        tv_name2.setText(bean.getNickname() != null ? bean.getNickname() : "");
        tv_exp2.setText(String.valueOf(bean.getExp()));
    }

    private void setThird(UserFamousBean bean) {
        if (bean == null) {
            return;
        }
        ImageLoadUtils.loadRoundedImage(iv_avatar3, bean.getHeadImg());
        level3.setUserLevel(bean.getGrade());
        tv_name3.setText(bean.getNickname() != null ? bean.getNickname() : "");
        tv_exp3.setText(String.valueOf(bean.getExp()));
    }

    private void setSelf(UserFamousBean bean) {
        // The background reset and the hidden ID label apply on every call, whichever branch runs.
        ll_item_self.setBackgroundResource(R.drawable.shape_10r_b_dcebfd);
        tv_id_s.setVisibility(View.GONE);
        if (bean != null) {
            ImageLoadUtils.loadRoundedImage(iv_avatar_s, bean.getHeadImg());
            level_s.setUserLevel(bean.getGrade());
            tv_name_s.setText(bean.getNickname() != null ? bean.getNickname() : "");
            tv_exp_s.setText(String.valueOf(bean.getExp()));
            int sort = bean.getSort();
            // A sort of 0 shows "-", the same as when there is no own entry.
            tv_self_sort.setText(sort != 0 ? String.valueOf(sort) : "-");
        } else {
            // Exp shows 0 here because no ranking entry exists for the user.
            UserInfoBean info = UserSession.loadRegisterBean(mContext).userInfo;
            ImageLoadUtils.loadRoundedImage(iv_avatar_s, info.headImg);
            level_s.setUserLevel(info.userGrade);
            tv_name_s.setText(info.nickname != null ? info.nickname : "");
            tv_exp_s.setText(String.valueOf(0));
            tv_self_sort.setText("-");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Podium avatars map to 1, 2 and 3. The self row avatar maps to 0; it shares the row
        // avatar id, but the row avatars in the list are handled by the adapter's child-click
        // listener.
        if (id == R.id.iv_first) {
            startPersonal(1);
        } else if (id == R.id.iv_second) {
            startPersonal(2);
        } else if (id == R.id.iv_third) {
            startPersonal(3);
        } else if (id == R.id.user_famous_item_img) {
            startPersonal(0);
        }
    }

    /**
     * Types 1 to 3 pick the list entry at index type minus one, but only if the list is long
     * enough; for example, type 3 with 2 entries opens nothing. Type 0 opens the own entry.
     * Nothing opens before the first response arrives.
     */
    private void startPersonal(int type) {
        if (famousData != null) {
            if (type != 0) {
                List<UserFamousBean> list = famousData.getUserExpListResultList();
                UserFamousBean bean = null;
                if (type == 1) {
                    if (list.size() > 0) {
                        bean = list.get(0);
                    }
                } else if (type == 2) {
                    if (list.size() > 1) {
                        bean = list.get(1);
                    }
                } else if (type == 3) {
                    if (list.size() > 2) {
                        bean = list.get(2);
                    }
                }
                if (bean != null) {
                    RoomNavigator.openUserProfile(mContext,String.valueOf(bean.getuId()));

                }
            } else {
                UserFamousBean bean =famousData.getUserExpListResult();
                if (bean != null){
                    RoomNavigator.openUserProfile(mContext,String.valueOf(bean.getuId()));
                }

            }
        }
    }

    /**
     * Uses the raw BaseQuickAdapter with rows from item_user_famous. Each item is cast to
     * UserFamousBean in convert.
     */
    private static class FamousAdapter extends BaseQuickAdapter {
        public FamousAdapter(List<UserFamousBean> data) {
            super(R.layout.item_user_famous, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            UserFamousBean bean = (UserFamousBean) item;
            bindItem(helper, bean);
        }

        protected void bindItem(BaseViewHolder helper, UserFamousBean item) {
            if (item == null) {
                return;
            }
            // Registers the avatar as a child view, so taps reach the fragment's
            // OnItemChildClickListener with the row position.
            helper.addOnClickListener(R.id.user_famous_item_img);
            ImageLoadUtils.loadRoundedImage(helper.getView(R.id.user_famous_item_img), item.getHeadImg());
            helper.setText(R.id.user_famous_item_name, item.getNickname() != null ? item.getNickname() : "");
            // ranks 1 to 3 are shown above the list, so list rows start at 4
            helper.setText(R.id.user_famous_item_sort, String.valueOf(helper.getAdapterPosition() + 4));
            // The ID is shown in list rows, while setSelf hides it in the own row.
            helper.setText(R.id.user_famous_item_id, "ID:" + item.getuId());
            helper.setText(R.id.user_famous_item_exp, String.valueOf(item.getExp()));
            UserLevelView level_s = helper.getView(R.id.user_famous_item_level);
            level_s.setUserLevel(item.getGrade());
        }
    }
}
