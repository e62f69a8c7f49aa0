/*
 * Shows a paged list of a room's online members inside a pop view, with the member count in the
 * title. loadMembers resets the shared request to the first 50-member page, posts the result with
 * its total as a MemberList event, and shows the list and count. When the list scrolls to its end,
 * the adapter's load-more callback calls loadMoreData, which moves the same request to the next
 * page and appends the rows. loadMembers must run first, because it sets the room id that later
 * pages reuse. Row taps go to the registered MemberClickListener with the bean and its position.
 */
package com.telritix.quabevo.room.room.member;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telritix.quabevo.common.widget.WrapContentLinearLayoutManager;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.event.MemberList;
import com.telritix.quabevo.room.room.MemberClickListener;
import com.telritix.quabevo.room.room.data.Ao.MemberAo;
import com.telritix.quabevo.room.room.data.MemberBean;
import com.telritix.quabevo.room.room.data.RoomDataWrapper;
import com.telritix.quabevo.room.room.data.RoomRepository;
import com.telritix.quabevo.room.room.main.MemberListAdapter;
import com.telritix.quabevo.room.widget.BasePopView;
import com.vidstatus.mobile.common.service.RetrofitCallback;
import com.selterel.vivalite.retrofit.entity.base.DataWrapper;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MemberInvitePopView2 extends BasePopView {
    private RecyclerView recyclerView;
    private MemberListAdapter adapter;
    private MemberClickListener memberClickListener;
    private TextView titleView;
    /**
     * Request state shared by loadMembers and loadMoreData: it holds the room id and the current
     * page number, so each page request builds on the one before it.
     */
    MemberAo memberRequest = new MemberAo();

    public MemberInvitePopView2(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.haya_room_micro_invite;
    }

    @Override
    protected void afterInject(View view) {
        super.afterInject(view);
        view.findViewById(R.id.iv_invite_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        titleView = view.findViewById(R.id.tv_pop_title);
        //recyclerView相关初始化
        recyclerView = view.findViewById(R.id.recyclerView_pop_invite);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MemberListAdapter(R.layout.haya_room_online_list_item, null);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                if (null != memberClickListener) {
                    memberClickListener.onItemClick(baseQuickAdapter.getData().get(position), position);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // Binding comes before setEmptyView, because the empty view is given by layout id and is
        // inflated against the bound RecyclerView.
        adapter.bindToRecyclerView(recyclerView);
        adapter.setEmptyView(R.layout.haya_room_micro_invite_empty);
        adapter.setLoadMoreView(new MemberLoadMoreView());
        // The listener is tied to recyclerView, so reaching the end of the list triggers
        // loadMoreData for the next page.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreData();
            }
        }, recyclerView);
    }

    /**
     * Replaces all rows with the given list and writes the count into the title; before
     * afterInject has run, the adapter is null and nothing happens.
     */
    public void showOnlineCount(List<MemberBean> memberBeans, int onlineCount) {
        if (adapter != null) {
            adapter.setNewData(memberBeans);
            // The count is wrapped in a font tag so only the number is coloured, e.g. onlineCount
            // 37 gives the localized label followed by ": <font color=#25D4D0>37</font>", which
            // Html.fromHtml turns into styled text.
            String text = mContext.getString(R.string.str_online_user) + ": <font color=#25D4D0>%s</font>";
            Spanned spanned = Html.fromHtml(String.format(text, onlineCount));
            titleView.setText(spanned);
        }
    }

    public void loadMembers(String roomId) {
        memberRequest.roomId = roomId;
        // Resets to page 1 so that a reload after paging starts over; loadMoreData then continues
        // from 2.
        memberRequest.pageNo = 1;
        memberRequest.pageSize = 50;
        RoomRepository.getInstance()
                .getOnlineMembers(memberRequest, new RetrofitCallback<CopyOnWriteArrayList<MemberBean>>() {
                    @Override
                    public void onSuccess(DataWrapper<CopyOnWriteArrayList<MemberBean>> data) {
                        super.onSuccess(data);
                        // The total count only exists on RoomDataWrapper, so the wrapper is cast
                        // to read it alongside the list.
                        RoomDataWrapper<CopyOnWriteArrayList<MemberBean>> roomDataWrapper = (RoomDataWrapper<CopyOnWriteArrayList<MemberBean>>) data;
                        if (null != roomDataWrapper) {
                            int totalNum = roomDataWrapper.getTotalCount();
                            CopyOnWriteArrayList<MemberBean> list = roomDataWrapper.getData();
                            MemberList memberList = new MemberList(list);
                            memberList.totalNum = totalNum;
                            // The first page and its total are broadcast on the default EventBus,
                            // so other views can show the same member list.
                            EventBus.getDefault().post(memberList);
                            showOnlineCount(list, totalNum);
                        }
                    }

                    // Left empty: the first page is handled in the wrapper overload above, which
                    // also has the total count.
                    @Override
                    public void onSuccess(CopyOnWriteArrayList<MemberBean> data) {
                    }
                });
    }

    /**
     * Advances pageNo before the request, so the first load-more after loadMembers asks for page
     * 2. The advanced number is kept for the next call unless the page fails.
     */
    public void loadMoreData() {
        Integer page = memberRequest.pageNo;
        page++;
        memberRequest.pageNo = page;
        RoomRepository.getInstance()
                .getOnlineMembers(memberRequest, new RetrofitCallback<CopyOnWriteArrayList<MemberBean>>() {
                    @Override
                    public void onSuccess(CopyOnWriteArrayList<MemberBean> data) {
                        // A non-empty page is appended and the footer is reset, so the next scroll
                        // to the end can trigger again.
                        if (adapter != null && data != null && data.size() > 0) {
                            adapter.addData(data);
                            adapter.loadMoreComplete();
                        } else if (adapter != null) {
                            // An empty or null page means there are no more members; load-more
                            // ends with the end footer hidden, and pageNo stays on the empty page
                            // number.
                            adapter.loadMoreEnd(true);
                            adapter.loadMoreComplete();
                        }
                    }

                    // A failed page is asked for again on the next trigger.
                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        memberRequest.pageNo--;
                        if (adapter != null) {
                            adapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        super.onException(throwable);
                        // Same rollback as onError, for exceptions: if page 3 throws, pageNo
                        // returns to 2, so the next trigger asks for 3 again.
                        memberRequest.pageNo--;
                        if (adapter != null) {
                            adapter.loadMoreFail();
                        }
                    }
                });
    }

    public void setTitle(Spanned text) {
        if (titleView != null) {
            titleView.setText(text);
        }
    }

    public void setMemberClickListener(MemberClickListener memberClickListener) {
        this.memberClickListener = memberClickListener;
    }
}
