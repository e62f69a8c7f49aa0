/*
 * Loads a paged, pull-to-refresh list of rooms in the mode set by its factory arguments. The mode
 * selects the query in HomeRequests: 1 is used for the own room, 3 for a country and 4 for a tag.
 * Mode 0 also loads banners in the India app. getData fetches pageNo; success merges rooms into
 * mList, skipping duplicate room ids. Failures roll pageNo back so the next scroll retries that
 * page. checkUserRoomList drops rooms in the report list, on each fetch and on the
 * "check_user_room_list" event, and picks the content or empty view. In mode 1 the user's own room
 * is split off page one and reported through UpdateListener.
 */
package com.telritix.quabevo.room.home;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dynamicload.framework.context.AppContextHolder;
import com.dordeno.vivashow.library.commonutils.NetworkUtils;
import com.dordeno.vivashow.library.commonutils.PreferenceUtils;
import com.telritix.quabevo.common.base.LazyBaseFragment;
import com.telritix.quabevo.common.bean.RoomBean;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.util.DisplayUtils;
import com.telritix.quabevo.common.widget.ErrorStatusLayout;
import com.telritix.quabevo.common.widget.WrapContentLinearLayoutManager;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.home.data.BannerAo;
import com.telritix.quabevo.room.home.data.BannerInfo;
import com.telritix.quabevo.room.home.remote.HomeRequests;
import com.telritix.quabevo.room.room.RoomManager;
import com.telritix.quabevo.room.room.data.Ao.MemberAo;
import com.telritix.quabevo.room.room.report.ReportUtils;
import com.telritix.quabevo.room.start.RoomConnectionManager;
import com.telritix.quabevo.room.widget.CustomSwipeRefreshLayout;
import com.telritix.quabevo.room.widget.LoadMoreScrollListener;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomListFragment extends LazyBaseFragment {
  public static final String TAG = "RoomListFragment";

  private static final String ROOM_RECOMMAND = "room_recommand";
  private static final String ROOM_COUNTRY_CODE = "room_country_code";
  private static final String ROOM_LIST_TAG = "room_list_tag";
  private static final String ROOM_LIST_TAG_TYPE = "room_list_tag_type";
  /**
   * Defaults to -1 when the arguments lack the key. Mode 1 is the own-room list, and only mode 0
   * loads banners.
   */
  private int queryFlag;//3 为国家, 4为tag

  /**
   * One-based page index. It is raised before a load-more request and lowered again by
   * rollbackPage when that request fails.
   */
  private int pageNo = 1;
  private int pageSize = 10;
  private boolean hasMore = true;
  private RoomListAdapter roomListAdapter;
  private CustomSwipeRefreshLayout mSwipeRefreshLayout;
  private RecyclerView rv_roomList;
  private List<RoomBean> mList = new ArrayList<>();
  /**
   * Room ids already in mList, used to skip a room returned again on a later page.
   */
  private List<String> roomIds = new ArrayList<>();
  private String countryCode;//房间国家
  private String tagStr;
  private int tagType;
  private ErrorStatusLayout statusLayout;
  private UpdateListener updateListener;

  public static RoomListFragment newInstance(int isRecommand) {
    RoomListFragment fm = new RoomListFragment();
    Bundle b = new Bundle();
    b.putInt(ROOM_RECOMMAND, isRecommand);
    fm.setArguments(b);
    return fm;
  }

  public static RoomListFragment newInstance(String countryCode) {
    RoomListFragment fm = new RoomListFragment();
    Bundle b = new Bundle();
    b.putInt(ROOM_RECOMMAND, 3);
    b.putString(ROOM_COUNTRY_CODE, countryCode);
    fm.setArguments(b);
    return fm;
  }

  public static RoomListFragment newTagInstance(String tag, int type) {
    RoomListFragment fm = new RoomListFragment();
    Bundle b = new Bundle();
    b.putInt(ROOM_RECOMMAND, 4);
    b.putString(ROOM_LIST_TAG, tag);
    b.putInt(ROOM_LIST_TAG_TYPE, type);
    fm.setArguments(b);
    return fm;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_room_list;
  }

  @Override
  protected void lazyInit(View mainView) {
    initData();
  }

  @Override
  protected void afterInject(View mainView) {
    super.afterInject(mainView);
    // EventBus throws when a subscriber registers twice, so registration is checked first;
    // onDestroy unregisters.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    Bundle b = this.getArguments();
    if (b != null) {
      queryFlag = b.getInt(ROOM_RECOMMAND, -1);
      // The defaults apply only when the arguments lack these keys or hold null for them, e.g.
      // "ar" for a country instance created with a null code.
      countryCode = b.getString(ROOM_COUNTRY_CODE, "ar");
      tagStr = b.getString(ROOM_LIST_TAG, "Welcome");
      tagType = b.getInt(ROOM_LIST_TAG_TYPE, 201);
    }
    // The views and adapter are built only while mList is still empty.
    if (mList.size() == 0) {
      initSwipeAndRv(mainView);
    }
  }

  private void initData() {
    getData();
    //首次，初始化banner
    requestBanner();
  }

  private void requestBanner() {
    // Banners are requested only in the India app and only for mode 0; the result goes straight to
    // the adapter.
    if (AppConfig.isIndiaApp() &&
            queryFlag == 0) {
      String deviceId = RoomConnectionManager.getInstance().getDeviceId();
      BannerAo bannerAo = new BannerAo();
      bannerAo.userId = UserSession.getUserId();
      bannerAo.lang = DisplayUtils.getLanguage();
      bannerAo.modelCode = 4;
      bannerAo.device = deviceId;
      bannerAo.version = "10010";
      bannerAo.appType = 2;

      HomeRequests.loadBanners(bannerAo, new RetrofitCallback<List<BannerInfo>>() {
        @Override
        public void onSuccess(List<BannerInfo> bannerInfoList) {
          roomListAdapter.setBanners(bannerInfoList);
        }
      });
    }
  }

  private void initSwipeAndRv(View mainView) {

    statusLayout = (ErrorStatusLayout) mainView.findViewById(R.id.room_list_status_layout);
    mSwipeRefreshLayout = (CustomSwipeRefreshLayout) mainView.findViewById(R.id.room_list_swipeRefreshLayout);
    mSwipeRefreshLayout.setColorSchemeColors(Color.parseColor("#25D4D0"));
    rv_roomList = (RecyclerView) mainView.findViewById(R.id.room_list_rv);
    // The first argument is true only for a tag list whose tag is "Game".
    roomListAdapter = new RoomListAdapter(queryFlag == 4 &&
            TextUtils.equals(tagStr, "Game"), mContext, mList, new RoomListAdapter.OnRoomClickListener() {
      @Override
      public void onFooterClick() {
        rv_roomList.smoothScrollToPosition(0);
      }

      @Override
      public void onRoomClick(int position, RoomBean roomBean) {
        // Without a network connection the click is ignored silently.
        if (!NetworkUtils.isNetworkConnected(mContext)) {
          return;
        }
        RoomManager.getInstance().joinRoomFromBean(getActivity(), roomBean, "click");
      }
    });
    rv_roomList.setLayoutManager((new WrapContentLinearLayoutManager(mContext)));
    rv_roomList.addItemDecoration(new RecyclerView.ItemDecoration() {
      @Override
      public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                  RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Only the view for which getChildAdapterPosition returns 0 gets a 6 dp top gap.
        if (parent.getChildAdapterPosition(view) == 0) {
          outRect.top = DisplayUtils.dp2px(mContext, 6);
        }
      }
    });
    rv_roomList.setAdapter(roomListAdapter);
    mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        refreshPageOne();
        requestBanner();
      }
    });
    rv_roomList.addOnScrollListener(new LoadMoreScrollListener() {
      @Override
      public void onLoadMore() {
        // Load-more is skipped once a short page has set hasMore false, and while the refresh
        // spinner is showing. The page number is raised before the request.
        if (hasMore && !mSwipeRefreshLayout.isRefreshing()) {
          roomListAdapter.setLoadStateAndNotify(1);
          pageNo++;
          getData();
        }
      }
    });
    statusLayout.setOnRetryClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        refreshPageOne();
      }
    });
  }

  private void rollbackPage(int requestPage) {
    // Rolls back only a later page that is still the current one. For example, a failed page 3
    // drops pageNo to 2, so the next scroll asks for 3 again. Page 1 is never lowered, and nothing
    // changes if a refresh has already reset pageNo.
    if (requestPage > 1 && pageNo == requestPage) {
      pageNo--;
    }
  }

  private void refreshPageOne() {
    // hasMore is not reset here; the page-one response recomputes it.
    pageNo = 1;
    getData();
    //通知外界列表已刷新
    EventBus.getDefault().post("refreshRoomListPage");
  }

  public int getRoomListSize() {
    // Counts whatever the adapter reports; the result is 0 before the views are built.
    if (roomListAdapter != null) {
      return roomListAdapter.getItemCount();
    }
    return 0;
  }

  private void getData() {
    // The page is captured here because pageNo can change before the callback runs, through
    // another load-more or a refresh.
    final int requestPage = pageNo;
    if (!NetworkUtils.isNetworkConnected(mContext)) {
      // Error flag 1 reads pageNo before the rollback. An offline load of page 2 therefore shows a
      // toast and keeps the list, while page 1 shows the full network-error view.
      refreshNetwork(1);
      rollbackPage(requestPage);
      mSwipeRefreshLayout.setRefreshing(false);
      return;
    }

    if (pageNo == 1) {
      mSwipeRefreshLayout.setRefreshing(true);
    }
    MemberAo memberAo = new MemberAo();
    memberAo.pageNo = pageNo;
    memberAo.pageSize = pageSize;
    memberAo.userId = UserSession.getUserId();
    if (!TextUtils.isEmpty(countryCode)) {
      memberAo.countryCode = countryCode;
    }
    if (queryFlag == 4) {
      memberAo.tagType = tagType;
    }

    HomeRequests.loadRoomList(queryFlag, memberAo,
            new RetrofitCallback<CopyOnWriteArrayList<RoomBean>>() {
      @Override
      public void onSuccess(CopyOnWriteArrayList<RoomBean> rooms) {
        // Only a page-one response replaces the list and its id set; later pages append.
        if (requestPage == 1) {
          mList.clear();
          roomIds.clear();
        }
        if (rooms != null) {
          int returnedCount = rooms.size();
          if (queryFlag == 1 && requestPage == 1) {
            // 移除自己的房间展示
            RoomBean myRoom = null;
            // Removing from a CopyOnWriteArrayList during for-each is allowed because its iterator
            // walks a snapshot. The break stops after the first room owned by the user.
            for (RoomBean room : rooms) {
              if (TextUtils.equals(room.userId, UserSession.getUserId())) {
                rooms.remove(room);
                myRoom = room;
                break;
              }
            }
            if (updateListener != null) {
              // The listener receives null when page one holds no room of the user's, and the
              // owner then shows the create prompt.
              updateListener.onRoomUpdated(myRoom);
            }

            // Counts the rooms left after the own room is removed: more than one stores 2,
            // otherwise 1. For example, 3 returned including the user's own room leaves 2 and
            // stores 2.
            if (rooms.size() > 1) {
              PreferenceUtils.putInt(AppContextHolder.getContext(), "user_has_join_room", 2);
            } else {
              PreferenceUtils.putInt(AppContextHolder.getContext(), "user_has_join_room", 1);
            }
          }

          // A page shorter than pageSize ends paging; for example, 7 of 10 sets hasMore false. On
          // the own-room list the count is taken before removing the user's room, so 10 returned
          // with it still counts as a full page.
          if (returnedCount < pageSize) {
            hasMore = false;
          } else {
            hasMore = true;
          }
          for (RoomBean r : rooms) {
            // A room whose id is already listed is skipped, so overlapping pages do not show
            // duplicates.
            if (!roomIds.contains(r.roomId)) {
              roomIds.add(r.roomId);
              mList.add(r);
            }
          }
        }

        checkUserRoomList();
      }

      @Override
      public void onError(int code, String msg) {
        super.onError(code, msg);
        // This code posts "refreshTag" on EventBus instead of showing the network error; every
        // other code shows it. Both paths roll the page back.
        if (code == 103041048) {
          EventBus.getDefault().post("refreshTag");
        } else {
          refreshNetwork(1);
        }
        rollbackPage(requestPage);
      }

      @Override
      public void onNoNetWork() {
        super.onNoNetWork();
        refreshNetwork(1);
        rollbackPage(requestPage);
      }

      @Override
      public void onException(Throwable t) {
        super.onException(t);
        refreshNetwork(1);
        rollbackPage(requestPage);
      }

      @Override
      public void onFinish() {
        super.onFinish();
        // Stops the spinner and sets the footer state again after the other callbacks have run.
        updateData();
      }
    });
  }

  //移除房间id出现在该列表中的房间
  private void checkUserRoomList() {
    // Matching uses String.contains on this single string, so a room is removed whenever its id
    // appears anywhere in it.
    String userRoomList = ReportUtils.Companion.getReportRoomId();
    if (!TextUtils.isEmpty(userRoomList) &&
            mList.size() > 0) {
      Iterator<RoomBean> iterator = mList.iterator();
      while (iterator.hasNext()) {
        RoomBean bean = iterator.next();
        if (null != userRoomList) {
          if (userRoomList.contains(bean.roomId)) {
            iterator.remove();
          }
        }
      }
    }
    // A list left non-empty shows content; an empty one shows the empty state, and mode 1 gets its
    // own text and icon.
    refreshNetwork(mList.size() > 0 ? 0 : 2);
    updateData();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onStringEventArrive(String event) {
    if (null != event) {
      switch (event) {
      case "check_user_room_list":
        // Lets other screens re-apply the report filter to the rooms already loaded, without a new
        // request.
        checkUserRoomList();
        break;
      }
    }
  }

  private void updateData() {
    mSwipeRefreshLayout.setRefreshing(false);
    // The footer gets state 2 while more pages may follow and state 3 once they are exhausted;
    // onLoadMore sets state 1 while a page loads.
    if (hasMore) {
      roomListAdapter.setLoadState(2);
    } else {
      roomListAdapter.setLoadState(3);
    }
    roomListAdapter.notifyDataSetChanged();
  }

  private void refreshNetwork(int flag) {
    switch (flag) {
    case 0:
      statusLayout.showContent();
      break;
    case 1:
      // A failure after the first page shows a toast so the rows already loaded stay visible. Only
      // a first-page failure replaces them with the error view.
      if (pageNo > 1) {
        Toast.makeText(mContext, mContext.getString(R.string.str_no_network_room), Toast.LENGTH_SHORT).show();
      } else {
        statusLayout.showNetworkError();
      }
      break;
    case 2:
      String errorDec;
      int icon;
      if (queryFlag == 1) {
        errorDec = mContext.getString(R.string.str_no_joined_room);
        icon = R.drawable.room_list_empty_icon;
      } else {
        errorDec = mContext.getString(R.string.str_no_room);
        icon = R.drawable.room_list_no_room;
      }
      statusLayout.setErrorText(errorDec);
      statusLayout.setErrorIcon(icon);
      statusLayout.showEmpty();
      break;
    default:
      break;
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  public void setUpdateListener(UpdateListener updateListener) {
    this.updateListener = updateListener;
  }

  public void refreshList() {
    refreshPageOne();
  }

  public interface UpdateListener {
    void onRoomUpdated(RoomBean myRoom);
  }
}
