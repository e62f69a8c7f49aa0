/*
 * Paged, swipe-refreshable list of either PK rooms (type 0) or received PK invitations (any other
 * type), created with a context and that type. The constructor inflates the views, requests the
 * first page and wires the RecyclerView. Every response fills the shared roomPkItems list, and
 * refreshList then syncs the spinner, the footer and the empty state. Row actions open
 * PkInvitePopup to send an invitation or accept one; results go to the PkEventListener, or, for
 * one invite error code, through fetchPkInfo to EventBus.
 */
package com.telritix.quabevo.room.rook_pk.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.widget.ErrorStatusLayout;
import com.telritix.quabevo.common.widget.WrapContentLinearLayoutManager;
import com.telritix.quabevo.message.pojo.RoomPkInfoMsg;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.rook_pk.PkEventListener;
import com.telritix.quabevo.room.rook_pk.adapter.RoomPkListAdapter;
import com.telritix.quabevo.room.rook_pk.api.RoomPkApi;
import com.telritix.quabevo.room.rook_pk.bean.InvitePkBean;
import com.telritix.quabevo.room.rook_pk.bean.RoomPkAo;
import com.telritix.quabevo.room.rook_pk.bean.RoomPkListBean;
import com.telritix.quabevo.room.rook_pk.bean.RoomPkMatchBean;
import com.telritix.quabevo.room.room.RoomManager;
import com.telritix.quabevo.room.widget.CustomSwipeRefreshLayout;
import com.telritix.quabevo.room.widget.LoadMoreScrollListener;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class RoomPkLayout extends FrameLayout {


    /**
     * Fixed at construction: 0 makes loadData query free rooms and any other value queries
     * invitations; it also picks the adapter's row type and the empty-state text.
     */
    private int listType = 0;//0 搜索房间，1 邀请房间

    /**
     * Handed to the adapter when the adapter is built, so it is only cleared and refilled in
     * place, never replaced.
     */
    private List<RoomPkListBean> roomPkItems = new ArrayList<>();
    private RoomPkListAdapter adapter;
    private RecyclerView rv_roomList;
    private CustomSwipeRefreshLayout mSwipeRefreshLayout;
    private Context mContext;
    /**
     * Set by each non-null page: true only when the page came back full, and it gates load-more
     * and the footer state.
     */
    private boolean hasMore;
    /**
     * Next page to request; starts at 1, is reset to 1 by pull-to-refresh and advances only after
     * a full page.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    private ErrorStatusLayout statusLayout;
    private PkEventListener pkEventListener;

    public void setPkEventListener(PkEventListener pkEventListener) {
        this.pkEventListener = pkEventListener;
    }

    /**
     * Private; outside code uses the (context, type) constructor, and both private constructors
     * end in init.
     */
    private RoomPkLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * listType is stored before loadData and initRecycler because both read it; init has already
     * inflated the views by the time this body runs.
     */
    public RoomPkLayout(@NonNull Context context, int type) {
        this(context, null);
        this.listType = type;
        loadData();
        initRecycler();
    }

    public static RoomPkLayout create(Context context, int type) {
        RoomPkLayout roomPk = new RoomPkLayout(context, type);
        return roomPk;
    }

    private RoomPkLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Inflated without a parent, so MATCH_PARENT params are set explicitly before the view is
        // added to this frame.
        View root = LayoutInflater.from(context).inflate(R.layout.room_pk_fragment, null);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(root);

        statusLayout = root.findViewById(R.id.room_pk_status_layout);
        rv_roomList = root.findViewById(R.id.room_pk_choose_list);


        mSwipeRefreshLayout = root.findViewById(R.id.room_pk_swipeRefreshLayout);
        mSwipeRefreshLayout.setColorSchemeColors(Color.parseColor("#25D4D0"));
    }

    /**
     * Replaces the list with a single search hit. It does nothing until initRecycler has built the
     * adapter, and refreshList then sets the footer from the current hasMore.
     */
    public void setSearchRoomResult(RoomPkListBean bean) {
        if (adapter != null && roomPkItems != null) {
            roomPkItems.clear();
            roomPkItems.add(bean);
            adapter.notifyDataSetChanged();
            refreshList();
        }
    }

    private void initRecycler() {
        rv_roomList.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        adapter = new RoomPkListAdapter(roomPkItems, listType);
        adapter.setListener(new RoomPkListAdapter.OnActionListener() {
            @Override
            public void onInvite(RoomPkListBean bean) {
                showInviteDialog(bean);
            }

            @Override
            public void onAgree(RoomPkListBean bean) {
                acceptInvite(bean);
            }
        });
        rv_roomList.setAdapter(adapter);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts paging: the footer is set silently to state 2 and the
                // next request is treated as page 1.
                adapter.setFooterStateSilently(2);
                pageNo = 1;
                loadData();
            }
        });
        rv_roomList.addOnScrollListener(new LoadMoreScrollListener() {
            @Override
            public void onLoadMore() {
                // Skipped while a refresh is running or after a short page, so the same page is
                // not requested twice and nothing is requested past the end.
                if (hasMore && !mSwipeRefreshLayout.isRefreshing()) {
                    adapter.setFooterState(1);
                    loadData();
                }
            }
        });
    }

    /**
     * Sends state 1 with the invitation's id, and a non-null result goes to the listener. On any
     * error the message is toasted; for code 103041073 the row is also removed locally and the
     * list redrawn.
     */
    private void acceptInvite(final RoomPkListBean roomPkListBean) {
        RoomPkAo roomPkAo = new RoomPkAo();
        roomPkAo.userId = UserSession.getUserId();
        roomPkAo.state = 1;
        roomPkAo.inviteId = roomPkListBean.getInviteId();
        RoomPkApi.handleInvitePk(roomPkAo, new RetrofitCallback<RoomPkInfoMsg>() {
            @Override
            public void onSuccess(RoomPkInfoMsg data) {
                if (data != null && pkEventListener != null) {
                    pkEventListener.onPkInfo(data);
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                if (code == 103041073) {
                    roomPkItems.remove(roomPkListBean);
                    refreshList();
                }
            }
        });
    }

    /**
     * Same request as acceptInvite but with state 2; on success the row is removed locally.
     */
    private void rejectInvite(final RoomPkListBean roomPkListBean) {
        RoomPkAo roomPkAo = new RoomPkAo();
        roomPkAo.userId = UserSession.getUserId();
        roomPkAo.state = 2;
        roomPkAo.inviteId = roomPkListBean.getInviteId();
        RoomPkApi.handleInvitePk(roomPkAo, new RetrofitCallback<RoomPkInfoMsg>() {
            @Override
            public void onSuccess(RoomPkInfoMsg data) {
                roomPkItems.remove(roomPkListBean);
                refreshList();
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Only onConfirm acts: it invites the row's room from the current room with the chosen
     * duration and mode.
     */
    private void showInviteDialog(final RoomPkListBean roomPkListBean) {
        PkInvitePopup pkInvitePopup = new PkInvitePopup(mContext);
        pkInvitePopup.setListener(new PkInvitePopup.PkInviteListener() {
            @Override
            public void onMatched(RoomPkMatchBean data) {
            }

            @Override
            public void onInvitationOpened() {
            }

            @Override
            public void onConfirm(final long duration, final int pkMode) {
                RoomPkAo roomPkAo = new RoomPkAo();
                roomPkAo.userId = UserSession.getUserId();
                roomPkAo.roomId = RoomManager.getInstance().getCurrentRoomId();
                roomPkAo.targetRoomId = roomPkListBean.getRoomId();
                roomPkAo.fireDuration = duration;
                roomPkAo.pkMode = pkMode;
                RoomPkApi.invitePk(roomPkAo, new RetrofitCallback<InvitePkBean>() {
                    @Override
                    public void onSuccess(InvitePkBean data) {
                        if (data != null && pkEventListener != null) {
                            pkEventListener.onInvite(data);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        // This code is not toasted; fetchPkInfo reloads the current PK state and
                        // posts it instead.
                        if (code == 103041068) {
                            fetchPkInfo();
                        } else {
                            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
        // Casts mContext to Activity, so this layout must be created with an Activity context.
        pkInvitePopup.showAtLocation(((Activity) mContext).getWindow().getDecorView(),
                Gravity.BOTTOM, 0, 0);
    }

    /**
     * Queries the current room's PK info, posts it on the default EventBus and then tells the
     * listener the PK UI is dismissed; null data posts nothing.
     */
    private void fetchPkInfo() {
        RoomPkAo roomPkAo = new RoomPkAo();
        roomPkAo.roomId = RoomManager.getInstance().getCurrentRoomId();
        roomPkAo.userId = UserSession.getUserId();
        RoomPkApi.queryPkInfo(roomPkAo, new RetrofitCallback<RoomPkInfoMsg>() {
            @Override
            public void onSuccess(RoomPkInfoMsg data) {
                if (data != null) {
                    // Set before posting so subscribers receive the local time of receipt.
                    data.startLocalTime = System.currentTimeMillis();
                    EventBus.getDefault().post(data);
                    if (pkEventListener != null) {
                        pkEventListener.onPkDismissed();
                    }
                }
            }
        });
    }

    /**
     * Only page 1 shows the pull spinner; later pages show the footer state that onLoadMore sets.
     */
    private void loadData() {
        if (pageNo == 1) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
        if (listType == 0) {
            loadRooms();
        } else {
            loadInvitations();
        }
    }

    /**
     * Requests page pageNo of invitations for the current room. refreshList runs in onFinish
     * rather than in onSuccess, so the spinner and footer are also reset when the callback ends
     * without data.
     */
    private void loadInvitations() {
        RoomPkAo roomPkAo = new RoomPkAo();
        roomPkAo.userId = UserSession.getUserId();
        roomPkAo.roomId = RoomManager.getInstance().getCurrentRoomId();
        // The callback tests the request's copy of pageNo, so the clear-on-first-page choice
        // follows the page that was requested even after pageNo++ changes the field.
        roomPkAo.pageNo = pageNo;
        roomPkAo.pageSize = pageSize;
        RoomPkApi.queryInviteMsg(roomPkAo, new RetrofitCallback<List<RoomPkListBean>>() {
            @Override
            public void onSuccess(List<RoomPkListBean> data) {
                // The first page replaces the list, even when data is null, which leaves it empty;
                // later pages are appended.
                if (roomPkAo.pageNo == 1) {
                    roomPkItems.clear();
                }
                if (data != null) {
                    // With pageSize 10, a 10-item page moves pageNo from 1 to 2 and keeps hasMore
                    // true, while a 7-item page leaves pageNo unchanged and ends paging.
                    if (data.size() < pageSize) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                        pageNo++;
                    }
                    roomPkItems.addAll(data);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                refreshList();
            }
        });
    }

    private List<RoomPkListBean> createSampleItems() {
        List<RoomPkListBean> list = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            RoomPkListBean bean = new RoomPkListBean();
            bean.setOnlineUserNum(i);
            bean.setInviteId(i);
            bean.setTitle("MacMacMacMacMacMacMacMacMacMacMacMacMacMacMacMac" + i);
            bean.setCover("assa");
            bean.setState(0);
            list.add(bean);
        }
        return list;
    }

    /**
     * Same paging as loadInvitations against the free-room query, except that a null response on
     * page 1 keeps the existing items instead of clearing them.
     */
    private void loadRooms() {
        RoomPkAo roomPkAo = new RoomPkAo();
        roomPkAo.userId = UserSession.getUserId();
        roomPkAo.roomId = RoomManager.getInstance().getCurrentRoomId();
        roomPkAo.pageNo = pageNo;
        roomPkAo.pageSize = pageSize;
        RoomPkApi.queryFreeRooms(roomPkAo, new RetrofitCallback<List<RoomPkListBean>>() {
            @Override
            public void onSuccess(List<RoomPkListBean> data) {
                if (data != null) {
                    if (roomPkAo.pageNo == 1) {
                        roomPkItems.clear();
                    }
                    if (data.size() < pageSize) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                        pageNo++;
                    }
                    roomPkItems.addAll(data);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                refreshList();
            }
        });
    }

    /**
     * Stops the pull spinner and sets footer state 2 while more pages remain or 3 at the end. It
     * then shows the list, or shows the type-specific empty text when the list is empty.
     */
    private void refreshList() {
        mSwipeRefreshLayout.setRefreshing(false);

        if (hasMore) {
            adapter.setFooterStateSilently(2);
        } else {
            adapter.setFooterStateSilently(3);
        }
        if (roomPkItems != null && roomPkItems.size() > 0) {
            statusLayout.showContent();
            adapter.notifyDataSetChanged();
        } else {
            String text = listType == 0 ? mContext.getString(R.string.str_no_room_yet)
                    : mContext.getString(R.string.str_no_invitation_yet);
            statusLayout.setEmptyText(text);
            statusLayout.showEmpty();
        }
    }

    public interface OnStatusChangeListener {
        void onStatusChanged(int status);
    }
}
