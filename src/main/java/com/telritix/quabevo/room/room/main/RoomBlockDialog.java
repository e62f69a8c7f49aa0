/*
 * Centered dialog that lists room members who are not muted and lets the user remove one from the
 * room. Construction inflates the layout, sizes the window, wires the list and at once requests
 * the member list. The reply is filtered for muted users before it fills the nested adapter.
 * Tapping a row's tv_block view sends a kick-out request for that member and, on success, drops
 * the member's row.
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dynamicload.framework.context.AppContextHolder;
import com.dordeno.vivashow.library.commonutils.ScreenUtils;
import com.dordeno.vivashow.library.commonutils.ToastUtils;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.common.widget.WrapContentLinearLayoutManager;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.room.RoomManager;
import com.telritix.quabevo.room.room.data.Ao.MemberAo;
import com.telritix.quabevo.room.room.data.MemberBean;
import com.telritix.quabevo.room.room.data.RoomRepository;
import com.telritix.quabevo.room.room.member.MicroActionDivider;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import java.util.ArrayList;
import java.util.List;

public class RoomBlockDialog extends Dialog {

    private Context mContext;
    private String roomId;
    private WrapContentLinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private BlockMemberAdapter blockAdapter;
    private TextView titleView;

    public RoomBlockDialog(Context context, String roomId) {
        super(context, R.style.center_dialog);
        this.mContext = context;
        this.roomId = roomId;
        init();
    }

    /**
     * Content is set first, then the window is sized and centered, and only after that are child
     * views wired and data requested.
     */
    void init() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(getLayoutId(), null);
        setContentView(contentView);

        Window window = getWindow();
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams params = window.getAttributes();
        // The window takes 80% of the screen width and 50% of its height, truncated to int; on a
        // 1080 by 1920 screen that is 864 by 960 pixels.
        params.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.8);
        params.height = (int) (ScreenUtils.getScreenHeight(mContext) * 0.5);
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);

        afterInject(contentView);
    }

    /**
     * Overridable hook; afterInject looks up its views by id in this layout, so a replacement
     * layout must contain the same ids.
     */
    protected int getLayoutId() {
        return R.layout.haya_popview_block_detail;
    }

    protected void afterInject(View rootView) {
        titleView = rootView.findViewById(R.id.gift_detail_title);
        View back = rootView.findViewById(R.id.gift_detail_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RoomBlockDialog.this.dismiss();
            }
        });
        recyclerView = rootView.findViewById(R.id.recyclerView_block_list);
        layoutManager = new WrapContentLinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new MicroActionDivider(mContext));
        // The adapter starts without data, so rows appear only once loadBlockList's reply arrives.
        blockAdapter = new BlockMemberAdapter(R.layout.haya_room_blcok_list_item, null);
        recyclerView.setAdapter(blockAdapter);
        blockAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only taps on tv_block trigger a removal; bindBlockItem registers that child view
                // for clicks.
                if (view.getId() == R.id.tv_block) {
                    blockMember(position);
                }
            }
        });
        loadBlockList();
    }

    /**
     * Requests the members for the current user and this room id; only onSuccess is overridden, so
     * failures get RetrofitCallback's default handling.
     */
    private void loadBlockList() {
        MemberAo ao = new MemberAo();
        ao.userId = RoomManager.getCurrentUserId();
        ao.roomId = roomId;
        RoomRepository.getInstance().getMembers(ao, new RetrofitCallback<List<MemberBean>>() {
            @Override
            public void onSuccess(List<MemberBean> data) {
                if (blockAdapter != null) {
                    List<MemberBean> members = new ArrayList<>();
                    if (data != null) {
                        for (MemberBean memberBean : data) {
                            // A member is kept only when room data exists and reports that user as
                            // not muted; if room data is null, every member is dropped and the
                            // list ends up empty.
                            if (RoomManager.getInstance().getRoomData() != null &&
                                    !RoomManager.getInstance().getRoomData().isUserMuted(memberBean.userId)) {
                                members.add(memberBean);
                            }
                        }
                    }
                    // The data is replaced even when the filtered list is empty, clearing rows
                    // from any earlier load.
                    blockAdapter.setNewData(members);
                }
            }
        });
    }
    private void blockMember(final int position) {
        // The member is read at tap time, so position must be a valid index into the adapter's
        // current data.
        final MemberBean memberBean = (MemberBean) blockAdapter.getData().get(position);
        MemberAo memberAo = new MemberAo();
        memberAo.targetUserId = memberBean.userId;
        memberAo.targetAppId = memberBean.appId;
        memberAo.userId = UserSession.loadRegisterBean(AppContextHolder.getContext()).userInfo.userId;
        memberAo.roomId = roomId;
        RoomRepository.getInstance().kickOutUser(memberAo, new RetrofitCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                // The member's current index is looked up so that the right row is removed even if
                // the list changed while the request ran.
                if (blockAdapter != null) {
                    int index = blockAdapter.getData().indexOf(memberBean);
                    if (index >= 0) {
                        blockAdapter.remove(index);
                    }
                }
                // The success toast is shown even when the adapter is gone or the row was no
                // longer found.
                ToastUtils.show(R.string.str_success);
            }

            @Override
            public void onError(int code, String msg) {
                // The base error handling runs first, then the server's message is shown as a
                // short toast.
                super.onError(code, msg);
                ToastUtils.showMessage(mContext, msg, Toast.LENGTH_SHORT);
            }
        });
    }
    /**
     * Inner adapter that binds each member row of this dialog's list.
     */
    public class BlockMemberAdapter extends BaseQuickAdapter {

        BlockMemberAdapter(int layoutResId, List<MemberBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bindBlockItem(helper, (MemberBean) item);
        }

        protected void bindBlockItem(BaseViewHolder helper, MemberBean item) {
            // Registers tv_block so that taps on it reach the dialog's OnItemChildClickListener.
            helper.addOnClickListener(R.id.tv_block);
            helper.setText(R.id.tv_nickname, item.userName);
            // The id gets an "ID:" prefix, so displayId 1234 reads ID:1234.
            helper.setText(R.id.tv_id, "ID:" + item.displayId);
            ImageView avatarView = (ImageView) helper.getView(R.id.iv_member_avatar);
            ImageLoadUtils.loadRoundedImage(avatarView, item.avatarUrl);

        }
    }
}
