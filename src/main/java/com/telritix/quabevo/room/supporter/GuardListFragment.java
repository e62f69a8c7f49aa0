/*
 * Shows one ranking of a user's supporters; the list type and user id come from the arguments that
 * newInstance stores. Both lazyInit and swipe-to-refresh call refreshPage. refreshPage queries the
 * ranking and, when the request finishes, shows either the content or the empty state. Tapping a
 * supporter opens their profile.
 */
package com.telritix.quabevo.room.supporter;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telritix.quabevo.common.base.LazyBaseFragment;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.widget.ErrorStatusLayout;
import com.telritix.quabevo.common.widget.WrapContentLinearLayoutManager;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.RoomNavigator;
import com.telritix.quabevo.room.supporter.bean.SupporterAo;
import com.telritix.quabevo.room.supporter.bean.SupporterBean;
import com.telritix.quabevo.room.widget.CustomSwipeRefreshLayout;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import java.util.List;

/**
 * Description:守护榜单列表碎片
 */
public class GuardListFragment extends LazyBaseFragment {
    private ErrorStatusLayout errorStatusLayout;
    // 列表数据类型：0-总榜  1-周榜 2-月榜
    private int listType = 0;
    private CustomSwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView rv_list;
    private SupporterAdapter guardListAdapter;
    private String userId;
    private static final String GUARD_LIST_TYPE = "GUARD_LIST_TYPE";
    private static final String GUARD_USERID = "GUARD_USERID";

    /**
     * Puts the type and user id into the fragment's arguments Bundle, so Android restores them if
     * it recreates the fragment.
     */
    public static GuardListFragment newInstance(int type, String userId) {
        GuardListFragment fragment = new GuardListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(GUARD_LIST_TYPE, type);
        bundle.putString(GUARD_USERID, userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_guard_list;
    }

    @Override
    protected void lazyInit(View view) {
        // The first load goes through the same path as a pull-to-refresh.
        refreshPage();
    }

    @Override
    protected void afterInject(View view) {
        // Arguments are read here, before refreshPage runs. A missing type falls back to 0, the
        // total ranking.
        if (getArguments() != null) {
            listType = getArguments().getInt(GUARD_LIST_TYPE, 0);
            userId = getArguments().getString(GUARD_USERID);
        }

        mSwipeRefreshLayout = view.findViewById(R.id.swipeRefresh_layout);
        mSwipeRefreshLayout.setColorSchemeColors(Color.parseColor("#25D4D0"));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshPage();
            }
        });

        errorStatusLayout = view.findViewById(R.id.guard_list_status_layout);
        rv_list = view.findViewById(R.id.guard_list_rv);
        rv_list.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        guardListAdapter = new SupporterAdapter(mContext, null);
        rv_list.setAdapter(guardListAdapter);

        guardListAdapter.setOnSupporterClickListener(new SupporterAdapter.OnSupporterClickListener() {
            @Override
            public void onSupporterClick(SupporterBean supporterBean) {
                RoomNavigator.openUserProfile(mContext, supporterBean.uid);
            }
        });
    }

    /**
     * With no user id, no request is sent and the refresh spinner is not started.
     */
    private void refreshPage() {
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        mSwipeRefreshLayout.setRefreshing(true);
        SupporterAo supporterAo = new SupporterAo();
        supporterAo.appId = AppConfig.getAppId();
        supporterAo.userId = userId;
        supporterAo.listType = listType;
        SupporterHttp.queryGuardListByType(supporterAo, new RetrofitCallback<List<SupporterBean>>() {
            @Override
            public void onSuccess(List<SupporterBean> supporterBeans) {
                // A null or empty response leaves the list that was already shown.
                if (supporterBeans != null && supporterBeans.size() > 0) {
                    guardListAdapter.setSupporterList(supporterBeans);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mSwipeRefreshLayout.setRefreshing(false);
                if (guardListAdapter != null && guardListAdapter.getItemCount() > 0) {
                    errorStatusLayout.showContent();
                } else {
                    errorStatusLayout.showEmpty();
                }
            }
        });
    }
}
