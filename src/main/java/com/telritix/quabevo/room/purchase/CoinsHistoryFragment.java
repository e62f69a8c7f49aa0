/*
 * Lists coin account records of one kind in a paged RecyclerView; the kind is the index given to
 * the constructor, which is sent as listType. afterInject builds the adapter, an empty-state view
 * and a load-more footer, then fetches page 1 with reqData, whose result replaces the list.
 * Scrolling to the end triggers loadMoreData, which advances pageNo and appends the next page of
 * 30 records until a page comes back empty. Both requests set the same query fields and differ
 * only in page number and in how the result is applied.
 */
package com.telritix.quabevo.room.purchase;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telritix.quabevo.common.base.BaseFragment;
import com.telritix.quabevo.common.user.UserInfoBean;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.widget.WrapContentLinearLayoutManager;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.purchase.data.AccountAo;
import com.telritix.quabevo.room.purchase.data.CoinsHistoryBean;
import com.telritix.quabevo.room.purchase.data.PurchaseRequests;
import com.telritix.quabevo.room.room.data.RoomDataWrapper;
import com.telritix.quabevo.room.room.member.LoadMoreView;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import java.util.List;

public class CoinsHistoryFragment extends BaseFragment {

    private CoinsHistoryAdapter adapter;
    private RecyclerView recyclerView;
    private int index;
    /**
     * Last page requested by load-more; it starts at 1, matching the page that reqData fetches.
     */
    int pageNo = 1;


    public CoinsHistoryFragment(int i) {
        index = i;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_coins_histroy;
    }

    @Override
    protected void afterInject(View rootView) {
        super.afterInject(rootView);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        adapter = new CoinsHistoryAdapter(null);
        recyclerView.setAdapter(adapter);
        // Binding the adapter to the RecyclerView lets it show the empty view and drive the
        // load-more footer set below.
        adapter.bindToRecyclerView(recyclerView);

        // Inflated without a parent; the adapter shows it whenever the list is empty, including
        // after a null first page.
        View view = View.inflate(getActivity(), R.layout.haya_room_micro_invite_empty, null);
        TextView emptyTv = view.findViewById(R.id.tv_empty_content);
        emptyTv.setText(getActivity().getString(R.string.str_no_history_yet));
        adapter.setEmptyView(view);
        adapter.setLoadMoreView(new LoadMoreView());
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreData();
            }
        }, recyclerView);
        reqData();
    }

    private void reqData() {
        AccountAo accountAo = new AccountAo();
        // Without stored user info, userId stays unset and the request still goes out.
        UserInfoBean userInfo = UserSession.loadRegisterBean(getActivity()).userInfo;
        if (userInfo != null) {
            accountAo.userId = userInfo.userId;
        }
        accountAo.recordType = 1;
        accountAo.listType = index;
        accountAo.pageNo = 1;
        accountAo.pageSize = 30;
        PurchaseRequests.queryAccountRecords(accountAo, new RetrofitCallback<RoomDataWrapper<List<CoinsHistoryBean>>>() {
            @Override
            public void onSuccess(RoomDataWrapper<List<CoinsHistoryBean>> listRoomDataWrapper) {
                if (adapter != null) {
                    List<CoinsHistoryBean> data = listRoomDataWrapper != null ? listRoomDataWrapper.getData() : null;
                    // setNewData replaces the list instead of appending, so a null or empty result
                    // clears it and shows the empty view.
                    adapter.setNewData(data);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    private void loadMoreData() {
        // Incremented before the request, so the first load-more asks for page 2.
        pageNo++;
        AccountAo accountAo = new AccountAo();
        UserInfoBean userInfo = UserSession.loadRegisterBean(getActivity()).userInfo;
        if (userInfo != null) {
            accountAo.userId = userInfo.userId;
        }
        accountAo.recordType = 1;
        accountAo.listType = index;
        accountAo.pageNo = pageNo;
        accountAo.pageSize = 30;
        PurchaseRequests.queryAccountRecords(accountAo, new RetrofitCallback<RoomDataWrapper<List<CoinsHistoryBean>>>() {
            @Override
            public void onSuccess(RoomDataWrapper<List<CoinsHistoryBean>> listRoomDataWrapper) {
                if (adapter != null) {
                    List<CoinsHistoryBean> data = listRoomDataWrapper != null ? listRoomDataWrapper.getData() : null;
                    if (data != null && data.size() > 0) {
                        adapter.addData(data);
                        adapter.loadMoreComplete();
                    } else {
                        // An empty or missing page marks the end; true hides the end-of-list
                        // footer, and no further load-more is requested.
                        adapter.loadMoreEnd(true);
                        adapter.loadMoreComplete();
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

}
