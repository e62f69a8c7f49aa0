/*
 * Shows a pop-up list of room members to pick from, loaded through the room repository and handed
 * to a selection listener on tap. loadMembers resets the shared query to page 1 with 200 per page
 * and replaces the list. loadMoreMembers reuses the same query object, so the roomId and orderNo
 * from the last loadMembers carry over, and it appends the next page. Results that arrive before
 * initViews has built the adapter are dropped, because both callbacks only fill the adapter when
 * it exists.
 */
package com.telritix.quabevo.room.room.member;

import android.content.Context;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dordeno.vivashow.library.commonutils.ClickUtils;
import com.telritix.quabevo.common.widget.WrapContentLinearLayoutManager;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.room.data.Ao.MemberAo;
import com.telritix.quabevo.room.room.data.MemberBean;
import com.telritix.quabevo.room.room.PropSelectListener;
import com.telritix.quabevo.room.room.main.MemberAdapter;
import com.telritix.quabevo.room.widget.BasePopView;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import java.util.List;

import com.telritix.quabevo.room.room.data.RoomRepository;

public class InvitePopView extends BasePopView {
    public TextView titleView;
    public RecyclerView recyclerView;
    public MemberAdapter adapter;
    public PropSelectListener listener;
    /**
     * One query object is reused by every request, and its fields are changed in place before each
     * call.
     */
    public MemberAo memberQuery = new MemberAo();
    /**
     * Holds the last page whose request succeeded; the next load-more asks for this value plus
     * one.
     */
    private int loadedPageNo = memberQuery.pageNo;

    public InvitePopView(Context context) {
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

        // The adapter starts with no data; rows arrive through setNewData or addData.
        adapter = new MemberAdapter(R.layout.haya_room_member_list_item, null);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Fast repeated taps are ignored so the listener does not fire twice for one
                // selection.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (listener != null) {
                    // Passes the tapped member and its adapter position to the listener, if one is
                    // set.
                    listener.onSelect(adapter.getData().get(position), position);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        adapter.bindToRecyclerView(recyclerView);
        // This view is shown whenever the list has no rows, including after an empty first page.
        adapter.setEmptyView(R.layout.haya_room_micro_invite_empty);
    }

    public void loadMembers(String roomId, int orderNo) {
        memberQuery.roomId = roomId;
        memberQuery.pageNo = 1;
        // Resetting here means a later load-more asks for page 2 of this room, not for the page
        // after an earlier room's last load.
        loadedPageNo = 1;
        memberQuery.pageSize = 200;
        memberQuery.orderNo = orderNo;
        RoomRepository.getInstance().getRoomMembers(memberQuery, new RetrofitCallback<List<MemberBean>>() {
            @Override
            public void onSuccess(List<MemberBean> memberBeans) {
                setMembers(memberBeans);
            }
        });
    }

    public void loadMoreMembers() {
        // pageNo asks for the page after the last one loaded, so a failed page is asked for again.
        final int requestedPageNo = loadedPageNo + 1;
        memberQuery.pageNo = requestedPageNo;
        RoomRepository.getInstance().getRoomMembers(memberQuery, new RetrofitCallback<List<MemberBean>>() {
            @Override
            public void onSuccess(List<MemberBean> memberBeans) {
                // Example: after loadMembers, loadedPageNo is 1, so a call asks for page 2, and
                // only the success of that request moves loadedPageNo to 2.
                loadedPageNo = requestedPageNo;
                if (adapter != null) {
                    // An empty or null page adds nothing to the list.
                    if (memberBeans != null && memberBeans.size() > 0) {
                        adapter.addData(memberBeans);
                    }
                }

            }
        });
    }

    public void setMembers(List<MemberBean> memberBeans) {
        if (adapter != null) {
            adapter.setNewData(memberBeans);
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
