/*
 * Presents a centered dialog that lists room members returned by the block-list request and lets
 * the user block one from a button in each row. Construction inflates the layout, sizes the
 * window, wires up the list and starts the list request, so the dialog fills itself with no
 * further calls. A tap on a row's tv_block button goes through onBlockClick to blockMember, which
 * sends the block request and, on success, removes that member's row. The fetched list is filtered
 * against the room's mute state before display, and roomId is sent with both requests.
 */
package com.telritix.quabevo.room.room.main;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import appcontext.AppContextHolder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordeno.vivashow.library.commonutils.ToastUtils;
import com.dordeno.vivashow.library.commonutils.ScreenUtils;
import com.telritix.quabevo.common.user.UserManager;
import com.telritix.quabevo.common.widget.WrapContentLinearLayoutManager;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.room.RoomManager;
import com.telritix.quabevo.room.room.data.Ao.MemberAo;
import com.telritix.quabevo.room.room.data.MemberBean;
import com.telritix.quabevo.room.room.member.MicroActionDivider;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import java.util.ArrayList;
import java.util.List;

import imageloader.ImageLoader;
import request.MicroRequestClient;

public class BlockDetailView extends Dialog {

    public RecyclerView recyclerView;
    public BlockItemAdapter adapter;
    public TextView titleView;
    public Context context;
    public WrapContentLinearLayoutManager layoutManager;
    /**
     * Room id sent with the list request and with each block request.
     */
    public String roomId;

    public BlockDetailView(Context context, String roomId) {
        super(context, R.style.center_dialog);
        this.context = context;
        this.roomId = roomId;
        // Runs in the constructor, so the views and the list request exist before the dialog is
        // shown.
        setupWindow();
    }

    public void initViews(View view) {
        titleView = view.findViewById(R.id.gift_detail_title);
        view.findViewById(R.id.gift_detail_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               dismiss();
            }
        });

        recyclerView = view.findViewById(R.id.recyclerView_block_list);

        layoutManager = new WrapContentLinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new MicroActionDivider(context));

        // Starts with no data; rows appear only when loadBlockList succeeds.
        adapter= new BlockItemAdapter(R.layout.haya_room_blcok_list_item, null);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the tv_block child is registered for child clicks in convert, yet the id is
                // still checked before blocking.
                if (view.getId() == R.id.tv_block) {
                    onBlockClick(BlockDetailView.this, position);
                }
            }
        });
        // Issued last, so the adapter already exists when the response arrives.
        loadBlockList();
    }

    public final void blockMember(int position)
    {
        // The member is captured at tap time, so the later removal targets this member even if the
        // list changes before the response arrives.
        MemberBean memberBean = (MemberBean)adapter.getData().get(position);
        MemberAo memberAo = new MemberAo();
        memberAo.targetUserId = memberBean.userId;
        memberAo.targetAppId = memberBean.appId;
        // The acting user comes from UserManager here, while loadBlockList takes it from
        // RoomManager.getUserId().
        memberAo.userId = UserManager.getInstance(AppContextHolder.getContext()).userInfo.userId;
        memberAo.roomId = roomId;
        MicroRequestClient.getInstance().blockMember(memberAo, new RetrofitCallback<Object>() {
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // The server message is shown as-is, and the row stays in place.
                ToastUtils.show(context, msg, Toast.LENGTH_SHORT);
            }

            @Override
            public void onSuccess(Object obj) {
                // Removal is by member, not by position, so earlier removals cannot shift it onto
                // another row.
                if(adapter != null){
                    int index = adapter.getData().indexOf(memberBean);
                    // A negative index means the member is already gone, so nothing is removed.
                    if (index >= 0) {
                        adapter.remove(index);
                    }
                }
                ToastUtils.showResource(R.string.str_success);
            }
        });
    }

    public final void loadBlockList() {
        MemberAo memberAo = new MemberAo();
        memberAo.userId = RoomManager.getUserId();
        memberAo.roomId = roomId;
        MicroRequestClient.getInstance().getBlockList(memberAo, new RetrofitCallback<List<MemberBean>>() {

            @Override
            public void onSuccess(List<MemberBean> memberBeans) {
                if(adapter != null){
                    List<MemberBean> newMemberList = new ArrayList<>();
                    // A null response produces an empty list rather than keeping the older rows.
                    if (memberBeans != null) {
                        for (MemberBean member : memberBeans) {
                            // A member is kept only when room data exists and the room does not
                            // report that user as muted. With no room data every member is dropped
                            // and the list shows empty.
                            if (RoomManager.getInstance().getRoomData() != null
                                    && !RoomManager.getInstance().getRoomData().isUserMuted(member.userId)) {
                                newMemberList.add(member);
                            }
                        }
                    }
                    // Replaces the whole list, so repeated loads do not append duplicates.
                    adapter.setNewData(newMemberList);
                }
            }
        });
    }

    public int getLayoutId() {
        return R.layout.haya_popview_block_detail;
    }

    public void setupWindow() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(getLayoutId(), null);
        setContentView(view);
        Window window = getWindow();
        // Tapping outside the window closes the dialog.
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The window is 80% of screen width and 50% of screen height; on a 1080 x 2340 screen that
        // is 864 x 1170 px, centered.
        lp.width = (int) (ScreenUtils.getScreenWidth(context) * 0.8);
        lp.height = (int) (ScreenUtils.getScreenHeight(context) * 0.5);
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        initViews(view);
    }

    public static void onBlockClick(BlockDetailView view, int position) {
        view.blockMember(position);
    }

    public class BlockItemAdapter extends BaseQuickAdapter<MemberBean, BaseViewHolder> {

        public BlockItemAdapter(int layoutResId, List<MemberBean> data) {
            super(layoutResId, data);
        }

        @Override
        public void convert(BaseViewHolder helper, MemberBean item) {
            // Registers the block button so its taps reach the child-click listener set in
            // initViews.
            helper.addOnClickListener(R.id.tv_block);
            helper.setText(R.id.tv_nickname, item.userName);
            // Prefixes the display id, so a displayId of 1234 shows as "ID:1234".
            helper.setText(R.id.tv_id, "ID:" + item.displayId);
            ImageLoader.loadImage((ImageView) helper.getView(R.id.iv_member_avatar), item.avatarUrl);
        }
    }


}
