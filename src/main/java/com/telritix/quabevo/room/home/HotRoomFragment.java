/*
 * Shows rooms from HomeRequests.loadKolRooms in a paged two-column grid, with pull-to-refresh,
 * load-more on scroll and a status layout for error and empty states. afterInject wires the views
 * and asks for the first page. Refresh, retry and load-more all go through getData, which reads
 * the shared pageNo and pageSize and tags each request with a sequence number. The callbacks
 * replace or extend mList, update hasMore and pageNo, and pick the status view. onFinish then
 * calls updateData, which on the main thread stops the spinner, sets the footer state and redraws
 * the adapter.
 */
package com.telritix.quabevo.room.home;

import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dordeno.vivashow.library.commonutils.NetworkUtils;
import com.telritix.quabevo.common.base.BaseFragment;
import com.telritix.quabevo.common.bean.RoomBean;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.util.DisplayUtils;
import com.telritix.quabevo.common.widget.ErrorStatusLayout;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.home.remote.HomeRequests;
import com.telritix.quabevo.room.room.data.Ao.MemberAo;
import com.telritix.quabevo.room.room.RoomManager;
import com.telritix.quabevo.room.widget.CustomSwipeRefreshLayout;
import com.telritix.quabevo.room.widget.LoadMoreScrollListener;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HotRoomFragment extends BaseFragment {
    private RecyclerView rv_roomList;
    private CustomSwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Becomes false once a page comes back shorter than pageSize; onLoadMore checks it, so no
     * further pages are requested until a refresh or retry gets a full page again.
     */
    private boolean hasMore = true;
    private HotRoomAdapter hotRoomAdapter;
    /**
     * init params
     */
    private int pageNo = 1;
    /**
     * pageNo is the next page to ask for and moves on only after a full page arrives. pageSize is
     * both the request size and the cut-off: a shorter reply ends paging.
     */
    private int pageSize = 10;
    /**
     * network status
     */
    private ErrorStatusLayout statusLayout;
    /**
     * data source
     */
    private List<RoomBean> mList = new ArrayList<>();
    /**
     * true while a page request is in flight
     */
    private volatile boolean isLoading;
    /**
     * counts requests so only the latest one applies its response
     */
    private volatile int requestSeq;

    public static HotRoomFragment newInstance() {
        return new HotRoomFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hot_room;
    }

    /**
     * sets up the views and loads the first page while the list is still empty
     */
    @Override
    protected void afterInject(View view_roomList) {

        super.afterInject(view_roomList);
        // Views and the first request are set up only while no rooms are held, so a later
        // afterInject with rows already loaded skips both steps.
        if (mList.size() == 0) {
            initSwipeAndRv(view_roomList);
            initData();
        }
    }

    public static final String TAG = "HotRoomFragment";
    /**
     * init data
     */
    private void initData() {

        getData();
    }

    private List<String> roomIds = new ArrayList<>();
    /**
     * init swipe and recyclerView
     */
    private void initSwipeAndRv(View view) {
        // net error
        statusLayout = (ErrorStatusLayout) view.findViewById(R.id.room_list_status_layout);

        mSwipeRefreshLayout = (CustomSwipeRefreshLayout) view.findViewById(R.id.room_list_swipeRefreshLayout);
        mSwipeRefreshLayout.setColorSchemeColors(Color.parseColor("#25D4D0"));

        // init rv
        rv_roomList = (RecyclerView) view.findViewById(R.id.room_list_rv);

        // A footer tap scrolls back to the top. A room tap joins the room only when a network is
        // connected; offline taps are ignored and show no message.
        hotRoomAdapter = new HotRoomAdapter(this.mContext, mList, new HotRoomAdapter.OnRoomClickListener() {
            @Override
            public void onFooterClick() {
                rv_roomList.smoothScrollToPosition(0);
            }

            @Override
            public void onRoomClick(int position, RoomBean roomBean) {
                if(NetworkUtils.isNetworkConnected(HotRoomFragment.this.mContext)) {
                    RoomManager.getInstance().joinRoomFromBean(getActivity(), roomBean, "click");
                }
            }
        });

        rv_roomList.setLayoutManager(new GridLayoutManager(mContext, 2));

        rv_roomList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                // In the two-column grid, even adapter positions sit in the left column and odd
                // ones in the right. Each item gets 15dp on its outer side and 7dp on its inner
                // side, so the gap between columns is 14dp. For example, position 4 gets left 15dp
                // and right 7dp.
                if (position % 2 == 0) {
                    outRect.left = DisplayUtils.dp2px(mContext, 15);
                    outRect.right = DisplayUtils.dp2px(mContext, 7);
                } else {
                    outRect.left = DisplayUtils.dp2px(mContext, 7);
                    outRect.right = DisplayUtils.dp2px(mContext, 15);
                }

            }
        });

        rv_roomList.setAdapter(hotRoomAdapter);

        // Resetting pageNo to 1 makes the next successful reply clear mList instead of appending
        // to it. If a load-more is still in flight, getData raises requestSeq, so that older reply
        // is dropped.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {

            hotRoomAdapter.setLoadState(2);
            pageNo = 1;
            getData();
        });
        // add scroll listener
        rv_roomList.addOnScrollListener(new LoadMoreScrollListener() {
            @Override
            public void onLoadMore() {

                // isLoading stops a second page request while one is running, and hasMore stops
                // requests once the last short page has been seen.
                if (hasMore && !isLoading) {
                    hotRoomAdapter.setLoadStateAndNotify(1);
                    getData();
                }
            }
        });

        // Retry from the error view behaves exactly like a pull-to-refresh and restarts from page
        // 1.
        statusLayout.setOnRetryClickListener(retryView -> {
            hotRoomAdapter.setLoadState(2);
            pageNo = 1;
            getData();
        });

    }

    /**
     * get room data
     */
    private void getData() {

        // Offline, no request is sent, so none of the callbacks run for this attempt; the
        // spinner and footer are reset here.
        if(!NetworkUtils.isNetworkConnected(mContext)) {
            refreshNetwork(1);
            mSwipeRefreshLayout.setRefreshing(false);
            updateData();
            return;
        }else{
            mSwipeRefreshLayout.setRefreshing(true);
        }

        MemberAo memberAo = new MemberAo();
        memberAo.pageNo = pageNo;
        memberAo.pageSize =  pageSize;
        memberAo.userId = UserSession.getUserId();
        isLoading = true;
        // The captured seq lets each callback tell whether a newer getData call has started since
        // this request was sent.
        final int seq = ++requestSeq;

        HomeRequests.loadKolRooms(memberAo, new RetrofitCallback<CopyOnWriteArrayList<RoomBean>>() {
            @Override
            public void onSuccess(CopyOnWriteArrayList<RoomBean> roomBeans) {
                // A reply to an outdated request changes nothing; only the latest request updates
                // the list and paging state.
                if (seq != requestSeq) {
                    return;
                }
                // A null list leaves mList, pageNo and hasMore unchanged, but the status view is
                // still chosen from whatever rows are already held.
                if (roomBeans != null) {
                    if (pageNo == 1) {
                        mList.clear();
                    }
                    // With pageSize 10, a full reply of 10 rows sets hasMore and moves pageNo from
                    // 1 to 2. A reply of 4 rows clears hasMore and leaves pageNo where it was.
                    if (roomBeans.size() < pageSize) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                        pageNo++;
                    }
                    mList.addAll(roomBeans);
                }
                // The list is shown if it has any rows and the empty view is shown otherwise,
                // including after a first page that came back empty.
                refreshNetwork(mList.size() > 0 ? 0 : 2);
            }

            @Override
            public void onError(int code, String errorMsg) {
                super.onError(code, errorMsg);
                if (seq != requestSeq) {
                    return;
                }
                refreshNetwork(1);
            }

            @Override
            public void onNoNetWork() {
                super.onNoNetWork();
                if (seq != requestSeq) {
                    return;
                }
                refreshNetwork(1);
            }

            @Override
            public void onException(Throwable e) {
                super.onException(e);
                if (seq != requestSeq) {
                    return;
                }
                refreshNetwork(1);
            }

            @Override
            public void onFinish() {

                super.onFinish();
                if (seq != requestSeq) {
                    return;
                }
                // Only the latest request clears isLoading. A stale onFinish returns early because
                // the newer request has already set the flag for itself.
                isLoading = false;
                updateData();
            }
        });
    }

    /**
     * on the main thread:
     * update footer loading state
     * update recyclerView data
     * update swipeRefreshLayout view
     */
    private void updateData(){
        // observeOn hands the body to the main thread's scheduler, so the view updates run there
        // whichever thread called updateData.
        Observable.just(true)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object aBoolean) throws Exception {
                        mSwipeRefreshLayout.setRefreshing(false);
                        // Footer state 2 is used while more pages remain and 3 once paging has
                        // ended. notifyDataSetChanged then redraws the footer together with any
                        // new rows.
                        if (hasMore) {
                            hotRoomAdapter.setLoadState(2);
                        } else {
                            hotRoomAdapter.setLoadState(3);
                        }
                        hotRoomAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * shows the status view for the given state; errors after the first page only show a toast
     * @param status 0: content, 1: network error, 2: empty
     */
    private void refreshNetwork(int status) {

        switch (status) {
            case 0:
                statusLayout.showContent();
                break;
            case 1:

                // pageNo is above 1 only after at least one full page has loaded, so rows are
                // already on screen and a toast keeps them visible. A failure on page 1 replaces
                // the list with the error view.
                if (pageNo > 1) {
                    Toast.makeText(mContext, mContext.getString(R.string.str_no_network_room), Toast.LENGTH_SHORT).show();
                } else {
                    statusLayout.showError();
                }
                break;
            case 2:
                // The empty text and image are set before showEmpty so the empty state appears
                // with this screen's own message and icon.
                String emptyText = mContext.getString(R.string.str_no_room);
                int emptyIcon = R.drawable.room_list_no_room;
                statusLayout.setEmptyText(emptyText);
                statusLayout.setEmptyImage(emptyIcon);
                statusLayout.showEmpty();
                break;
        }
    }
}
