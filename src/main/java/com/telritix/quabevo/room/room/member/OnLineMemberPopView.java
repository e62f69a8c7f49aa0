/*
 * Shows a paged list of the members online in a room, with the total online count in the title.
 * loadMembers starts at page 1 with 50 per page, replaces the list, writes the count into the
 * title and posts the same list and count on the event bus. Scrolling to the end triggers
 * loadMoreMembers, which appends the next page through the adapter's load-more footer. Both
 * requests share one query object, so the room and page size from the last loadMembers carry into
 * every later page.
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
import com.telritix.quabevo.common.widget.CustomLoadMoreView;
import com.telritix.quabevo.common.widget.WrapContentLinearLayoutManager;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.event.MsgRoomMemberList;
import com.telritix.quabevo.room.room.data.Ao.MemberAo;
import com.telritix.quabevo.room.room.data.MemberBean;
import com.telritix.quabevo.room.room.data.RoomDataWrapper;
import com.telritix.quabevo.room.room.PropSelectListener;
import com.telritix.quabevo.room.room.main.MemberAdapter;
import com.telritix.quabevo.room.widget.BasePopView;
import com.vidstatus.mobile.common.service.RetrofitCallback;
import com.selterel.vivalite.retrofit.entity.base.DataWrapper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import com.telritix.quabevo.room.room.data.RoomRepository;

public class OnLineMemberPopView extends BasePopView {
    public TextView titleView;
    public RecyclerView recyclerView;
    public MemberAdapter adapter;
    public PropSelectListener listener;
    /**
     * pageNo holds the page most recently requested; load-more increments it before each call and
     * decrements it again on an error or exception.
     */
    public MemberAo memberQuery = new MemberAo();

    public OnLineMemberPopView(Context context) {
        super(context);
    }

    @Override
    public void initViews(View contentView) {
        super.initViews(contentView);
        contentView.findViewById(R.id.iv_invite_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        titleView = contentView.findViewById(R.id.tv_pop_title);
        recyclerView = contentView.findViewById(R.id.recyclerView_pop_invite);

        LinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new MemberAdapter(R.layout.haya_room_online_list_item, null);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (listener != null) {
                    listener.onSelect(adapter.getData().get(position), position);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setEmptyView(R.layout.haya_room_micro_invite_empty);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        // Bound to this RecyclerView, the listener fires when the list is scrolled to its end and
        // drives paging through loadMoreMembers.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreMembers();
            }
        }, recyclerView);


    }

    public void loadMembers(String roomId) {
        memberQuery.roomId = roomId;
        // Resetting to page 1 restarts paging, so the next load-more asks for page 2.
        memberQuery.pageNo = 1;
        memberQuery.pageSize = 50;
        RoomRepository.getInstance().getOnlineMembers(memberQuery, new RetrofitCallback<CopyOnWriteArrayList<MemberBean>>() {
            // This overload does nothing; the list is read together with its count in the wrapper
            // overload below.
            @Override
            public void onSuccess(CopyOnWriteArrayList<MemberBean> memberBeans) {

            }

            // The wrapper also carries the total online count, so the result is handled here
            @Override
            public void onSuccess(DataWrapper<CopyOnWriteArrayList<MemberBean>> dataWrapper) {
                super.onSuccess(dataWrapper);
                if (dataWrapper != null) {
                    // The cast expects the repository to deliver a RoomDataWrapper, the type that
                    // exposes getTotalCount.
                    RoomDataWrapper<CopyOnWriteArrayList<MemberBean>> dataWrapper1 = (RoomDataWrapper<CopyOnWriteArrayList<MemberBean>>) dataWrapper;
                    int totalCount = dataWrapper1.getTotalCount();
                    CopyOnWriteArrayList<MemberBean> memberBeans = dataWrapper1.getData();
                    MsgRoomMemberList msgRoomMemberList = new MsgRoomMemberList(memberBeans);
                    msgRoomMemberList.totalNum = totalCount;
                    // Other subscribers get the first page and the total before this view's own
                    // list and title are updated.
                    EventBus.getDefault().post(msgRoomMemberList);
                    setMembers(memberBeans,totalCount);
                }
            }
        });
    }

    public void loadMoreMembers() {
        // The next page number is taken before the request; a failed page gives it back.
        memberQuery.pageNo++;
        RoomRepository.getInstance().getOnlineMembers(memberQuery, new RetrofitCallback<CopyOnWriteArrayList<MemberBean>>() {
            @Override
            public void onSuccess(CopyOnWriteArrayList<MemberBean> memberBeans) {
                if (adapter != null) {
                    if (memberBeans != null && memberBeans.size() > 0) {
                        // A non-empty page is appended, and the footer is released so the next
                        // scroll to the end can trigger again.
                        adapter.addData(memberBeans);
                        adapter.loadMoreComplete();
                    } else if (adapter != null) {
                        // An empty or null page ends paging; passing true makes the library hide
                        // the end footer instead of showing it.
                        adapter.loadMoreEnd(true);
                        adapter.loadMoreComplete();
                    }
                }

            }

            // A failed page is asked for again on the next trigger.
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // Rollback example: with page 3 loaded, the trigger moves pageNo to 4, and a
                // failure returns it to 3 so the next request is for 4 again.
                memberQuery.pageNo--;
                if (adapter != null) {
                    // Switches the load-more footer to its failure state.
                    adapter.loadMoreFail();
                }
            }

            @Override
            public void onException(Throwable throwable) {
                super.onException(throwable);
                // A thrown exception is rolled back and reported to the footer the same way as an
                // error response.
                memberQuery.pageNo--;
                if (adapter != null) {
                    adapter.loadMoreFail();
                }
            }
        });
    }

    public void setMembers(List<MemberBean> memberBeans, int totalCount) {
        if (adapter != null) {
            adapter.setNewData(memberBeans);
            // Example: with totalCount 12 the title becomes the localized online-users label, a
            // colon and 12 in the accent color; String.format renders the int through %s as its
            // decimal text.
            Spanned spanned = Html.fromHtml(String.format(context.getString(R.string.str_online_user)+": <font color=#25D4D0>%s</font>",totalCount));
            titleView.setText(spanned);
        }
    }

    public void setTitle(Spanned title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.haya_room_micro_invite;
    }


    public void setListener(PropSelectListener listener) {
        this.listener = listener;
    }
}
