/*
 * Pop-up listing room members with a title, a back button that dismisses it, and an empty-state
 * layout. afterInject builds the list and adapter, and the public methods fill it. loadMembers
 * fetches page 1 through RoomRepository.getBlockedMembers and replaces the list, while
 * loadMoreData fetches the next page with the same request and appends it. Item taps are passed to
 * the listener set with setItemClickListener.
 */
package com.telritix.quabevo.room.room.member;

import android.content.Context;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dordeno.vivashow.library.commonutils.ClickUtils;
import com.telritix.quabevo.common.widget.WrapContentLinearLayoutManager;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.room.MemberClickListener;
import com.telritix.quabevo.room.room.data.Ao.MemberAo;
import com.telritix.quabevo.room.room.data.MemberBean;
import com.telritix.quabevo.room.room.data.RoomRepository;
import com.telritix.quabevo.room.room.main.MemberListAdapter;
import com.telritix.quabevo.room.widget.BasePopView;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import java.util.List;

public class MemberInvitePopView extends BasePopView {
    /**
     * One request object is shared by both loaders, so loadMoreData reuses the room id, order and
     * page size from the last loadMembers call.
     */
    MemberAo request = new MemberAo();
    private RecyclerView recyclerView;
    private MemberListAdapter adapter;
    private MemberClickListener listener;

    private TextView titleView;

    public MemberInvitePopView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.haya_room_micro_invite;
    }

    @Override
    protected void afterInject(View rootView) {
        super.afterInject(rootView);
        rootView.findViewById(R.id.iv_invite_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        titleView = rootView.findViewById(R.id.tv_pop_title);
        recyclerView = rootView.findViewById(R.id.recyclerView_pop_invite);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // Starts with null data, so the empty-view layout shows until members arrive.
        adapter = new MemberListAdapter(R.layout.haya_room_member_list_item, null);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }

                if (listener != null) {
                    // The tapped member is looked up by position in the adapter's current data.
                    listener.onItemClick(adapter.getData().get(position), position);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // setEmptyView with a layout id inflates against the bound RecyclerView, so binding has to
        // happen first.
        adapter.bindToRecyclerView(recyclerView);
        adapter.setEmptyView(R.layout.haya_room_micro_invite_empty);
    }

    public void setMembers(List<MemberBean> beanList) {
        // Before afterInject runs, the adapter is null and the data is dropped.
        if (adapter != null) {
            adapter.setNewData(beanList);
        }
    }

    /**
     * Resets to page 1 with a page size of 200 and replaces whatever the list showed. A null
     * result goes straight to setNewData.
     */
    public void loadMembers(String roomId, int orderNo) {
        request.roomId = roomId;
        request.pageNo = 1;
        request.pageSize = 200;
        request.orderNo = orderNo;
        RoomRepository.getInstance().getBlockedMembers(request, new RetrofitCallback<List<MemberBean>>() {
            @Override
            public void onSuccess(List<MemberBean> memberList) {
                setMembers(memberList);
            }
        });
    }

    public void loadMoreData() {
        // The page number goes up before the request is sent, so it stays advanced even if the
        // call fails or returns nothing. For example, after loadMembers a first call asks for page
        // 2.
        request.pageNo = request.pageNo + 1;
        RoomRepository.getInstance().getBlockedMembers(request, new RetrofitCallback<List<MemberBean>>() {
            @Override
            public void onSuccess(List<MemberBean> memberList) {

                // Null or empty pages leave the list unchanged, and other pages are appended after
                // the rows already shown.
                if (adapter != null && memberList != null && memberList.size() > 0) {
                    adapter.addData(memberList);
                }
            }
        });
    }

    public void setTitleText(Spanned spanned) {
        if (titleView != null) {
            titleView.setText(spanned);
        }
    }

    public void setItemClickListener(MemberClickListener listener) {
        this.listener = listener;
    }
}
