/*
 * Screen listing the friend requests the user has received, loaded page by page. afterInject wires
 * the views and an adapter that starts with no rows, then loads the first page; a scroll listener
 * loads later pages. hasMore and loading, both shared with getData, guard the scroll listener.
 * Tapping add calls agree2, marks the row agreed and stores the returned friend through
 * FriendRepository. A long press deletes one record with deleteType 0. The clear button deletes
 * every record with deleteType 1 and then empties the adapter.
 */
package com.telritix.quabevo.room.friend.record;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dordeno.vivashow.library.commonutils.ToastUtils;
import com.telritix.quabevo.common.base.BaseActivity;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.widget.ErrorStatusLayout;
import com.telritix.quabevo.common.widget.WrapContentLinearLayoutManager;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.RoomNavigator;
import com.telritix.quabevo.room.friend.data.FriendAo;
import com.telritix.quabevo.room.friend.data.FriendApi;
import com.telritix.quabevo.room.friend.data.FriendBean;
import com.telritix.quabevo.room.friend.data.FriendRecordBean;
import com.telritix.quabevo.room.friend.db.FriendRepository;
import com.telritix.quabevo.room.widget.LoadMoreScrollListener;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import java.util.ArrayList;
import java.util.List;

public class FriendsRecordListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Becomes false once a page comes back with fewer than pageSize items, which stops further
     * scroll loads.
     */
    private boolean hasMore = true;
    /**
     * Set in getData just before the request and cleared in onFinish. This keeps repeated scroll
     * events from sending overlapping page requests.
     */
    private boolean loading = false;

    private RecyclerView recyclerView;

    private ErrorStatusLayout errorStatusLayout;
    private FriendRecordAdapter recordAdapter;
    /**
     * Page numbers start at 1. The counter advances only after a non-null page arrives, so a null
     * response leaves it in place and the next load asks for the same page again.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    /**
     * Collects every loaded page. The rows shown and changed are the adapter's own data; single
     * deletes and clear-all leave this list untouched.
     */
    List<FriendRecordBean> mFriendBeans = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_friends_new_list;
    }

    @Override
    protected void afterInject() {
        super.afterInject();
        errorStatusLayout = findViewById(R.id.new_friend_status_layout);
        recyclerView = findViewById(R.id.recyclerView);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_clear).setOnClickListener(this);
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // No initial list is passed in; rows are added only through addData in getData.
        recordAdapter = new FriendRecordAdapter(R.layout.item_friends_new_list, null);
        recyclerView.setAdapter(recordAdapter);
        recordAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_add) {
                    FriendRecordBean friendRecordBean = (FriendRecordBean) adapter.getData().get(position);
                    FriendAo friendAo = new FriendAo();
                    friendAo.friendId = friendRecordBean.friendApplyId;
                    friendAo.activeUserId = friendRecordBean.userId;
                    // The user id is read from the stored registration each time a request is
                    // built, rather than being cached in a field.
                    friendAo.userId = UserSession.loadRegisterBean(mContext).userInfo.userId;
                    FriendApi.agree2(friendAo,
                            new RetrofitCallback<FriendBean>() {
                                @Override
                                public void onSuccess(FriendBean friendBean) {
                                    // 2 = request agreed
                                    friendRecordBean.status = 2;
                                    // The index is looked up again because rows may have been
                                    // removed while the request was pending, so the original
                                    // position could be out of date. If the row is gone, no
                                    // refresh is sent.
                                    int current = adapter.getData().indexOf(friendRecordBean);
                                    if (current >= 0) {
                                        adapter.notifyItemChanged(current);
                                    }
                                    // The friend returned by the server is also inserted into the
                                    // local FriendRepository.
                                    FriendRepository friendRepository= new FriendRepository(mContext);
                                    friendRepository.insertFriend(friendBean);
                                }

                                @Override
                                public void onError(int code, String iRet) {
                                    super.onError(code, iRet);
                                    // The server's message text is shown to the user as a toast.
                                    ToastUtils.showToast(mContext, iRet, 0);
                                }
                            });
                }
            }
        });

        recordAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Returning true consumes the long press.
                showDeleteDialog(position, (FriendRecordBean) adapter.getData().get(position));
                return true;
            }
        });

        recordAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                FriendRecordBean friendRecordBean = (FriendRecordBean) adapter.getData().get(position);
                // Opens the requesting user's profile, using the id from getUId.
                RoomNavigator.openUserProfile(
                        mContext, friendRecordBean.getUId());
            }
        });
        recordAdapter.bindToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new LoadMoreScrollListener() {
            @Override
            public void onLoadMore() {
                // A page is requested only while hasMore holds and no page request is pending,
                // so scrolling past the last page requests nothing.
                if (hasMore && !loading) {
                    getData();
                }
            }
        });
        // Loads the first page (pageNo 1) as soon as the views are wired.
        getData();
    }

    /**
     * 获取数据，分页
     */
    private void getData() {
        // Builds the next page request from the current pageNo and pageSize. On success, hasMore
        // is set from the page size and pageNo is advanced. For example, with pageSize 20, a page
        // of 20 keeps hasMore true and moves to page 2, while a page of 7 sets hasMore false. If
        // the last page holds exactly 20, one more request is made; an empty list then sets
        // hasMore false.
        FriendAo friendAo = new FriendAo();
        friendAo.userId = UserSession.loadRegisterBean(mContext).userInfo.userId;
        friendAo.pageNo = pageNo;
        friendAo.pageSize = pageSize;
        loading = true;
        FriendApi.queryApplyRecords(
                friendAo,
                new RetrofitCallback<List<FriendRecordBean>>() {
                    @Override
                    public void onSuccess(List<FriendRecordBean> beans) {
                        // A null list leaves pageNo, hasMore and the adapter unchanged.
                        if (beans != null) {
                            if (beans.size() < pageSize) {
                                hasMore = false;
                            } else {
                                hasMore = true;
                            }

                            mFriendBeans.addAll(beans);
                            recordAdapter.addData(beans);
                            pageNo += 1;
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        loading = false;
                        if (recordAdapter.getData() != null && recordAdapter.getData().size() > 0) {
                            errorStatusLayout.showContent();
                        } else {
                            errorStatusLayout.showEmpty();
                        }
                    }
                });
    }

    /**
     * The position is captured at long-press time. The delete request runs only after the user
     * picks the single menu entry.
     */
    private void showDeleteDialog(int position, FriendRecordBean friendRecordBean) {
        if (friendRecordBean == null) {
            return;
        }
        CharSequence[] menuArr = {getString(R.string.str_delete)};
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setItems(menuArr, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                FriendAo friendAo = new FriendAo();
                friendAo.friendApplyId = friendRecordBean.friendApplyId;
                // deleteType 0 together with friendApplyId targets one record; the clear-all path
                // sends deleteType 1 without an id.
                friendAo.deleteType = 0;
                friendAo.userId = UserSession.loadRegisterBean(mContext).userInfo.userId;
                deleteApplyRecord(friendAo, new RetrofitCallback<FriendBean>() {
                    @Override
                    public void onSuccess(FriendBean friendBean) {
                        if (recordAdapter != null) {
                            // The bounds check keeps remove from throwing if the list shrank while
                            // the delete was pending.
                            if (position < recordAdapter.getData().size()) {
                                recordAdapter.remove(position);
                            }
                        }
                        // The menu dialog stays open until the delete request succeeds or fails.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(int code, String iRet) {
                        super.onError(code, iRet);
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
            }
        }).show();
    }

    /**
     * Thin wrapper so that both delete paths share a single call site for deleteApplyRecords.
     */
    private void deleteApplyRecord(FriendAo friendAo, RetrofitCallback<FriendBean> callback) {
        FriendApi.deleteApplyRecords(
                friendAo, callback);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_clear) {
            new AlertDialog.Builder(mContext)
                    .setMessage(getString(R.string.str_clear_all_friend_requests))
                    .setPositiveButton(R.string.str_clear,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Unlike the single delete, this dialog closes before the
                                    // request is sent.
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                    FriendAo friendAo = new FriendAo();
                                    friendAo.deleteType = 1;
                                    friendAo.userId = UserSession.loadRegisterBean(mContext).userInfo.userId;
                                    deleteApplyRecord(friendAo, new RetrofitCallback<FriendBean>() {
                                        @Override
                                        public void onSuccess(FriendBean friendBean) {
                                            if (recordAdapter != null) {
                                                // Only the adapter is emptied and the empty state
                                                // shown; pageNo, hasMore and mFriendBeans keep their
                                                // values.
                                                recordAdapter.setNewData(null);
                                                errorStatusLayout.showEmpty();
                                            }
                                        }
                                    });
                                }
                            })
                    .setNegativeButton(R.string.str_no,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                }
                            }).show();
        }
    }
}
