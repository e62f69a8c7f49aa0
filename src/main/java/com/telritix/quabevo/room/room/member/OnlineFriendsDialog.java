/*
 * Shows a dialog that lists the user's friends and lets each be invited to the current room.
 * onCreate builds the list, installs an empty view with a no-friends message, and then fetches the
 * invitable friends from FriendApi into the adapter. Tapping a row's invite button logs an
 * analytics event with the room id and sends an invitation from the current user to that friend
 * for the current room. On success it shows a toast, passes the friend's uid, name and avatar to
 * the IM service, and marks the friend's row as invited. On error it shows the server's message.
 */
package com.telritix.quabevo.room.room.member;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dynamicload.framework.context.AppContextHolder;
import com.dordeno.vivashow.library.commonutils.ClickUtils;
import com.dordeno.vivashow.library.commonutils.ToastUtils;
import com.telritix.quabevo.common.stats.Analytics;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.widget.WrapContentLinearLayoutManager;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.friend.data.FriendApi;
import com.telritix.quabevo.room.room.RoomManager;
import com.telritix.quabevo.room.room.data.Ao.MemberAo;
import com.telritix.quabevo.room.room.data.MemberBean;
import com.telritix.service.locator.ServiceLocator;
import com.telritix.service.rongim.IRongIMService;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OnlineFriendsDialog extends Dialog {
    private Context context;
    private RecyclerView recyclerView;
    private MemberInviteAdapter adapter;
    private TextView titleView;

    public OnlineFriendsDialog(Context context) {
        // The context is kept so that onCreate can use it to build the layout manager, inflate the
        // empty view and read strings.
        super(context, R.style.haya_custom_dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.haya_online_friends);
        findViewById(R.id.iv_invite_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        titleView = findViewById(R.id.tv_pop_title);
        //recyclerView相关初始化
        recyclerView = findViewById(R.id.recyclerView_pop_invite);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MemberInviteAdapter(R.layout.haya_friends_list_online_item, null);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Taps that come too fast after the last one are dropped, so one quick double tap
                // sends a single invitation.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                final MemberBean memberBean = (MemberBean) baseQuickAdapter.getData().get(position);
                // Only the invite button's id acts; clicks on other child views of the row do
                // nothing.
                if (view.getId() == R.id.tv_invite) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("roomid", RoomManager.getInstance().getCurrentRoomId());
                    Analytics.getInstance().onKVEvent(AppContextHolder.getContext(), "Quabevo_room_invite_click", params);
                    inviteMember(view, memberBean);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        adapter.bindToRecyclerView(recyclerView);
        // The empty layout is inflated by hand rather than by id, so its text can be swapped for
        // the no-friends message before it is installed.
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.haya_room_micro_invite_empty, null);
        TextView tv = view.findViewById(R.id.tv_empty_content);
        tv.setText(context.getString(R.string.str_no_friends_yet));
        adapter.setEmptyView(view);
        // Loading runs last, after the adapter exists, because setFriends ignores data while the
        // adapter is null.
        loadData();
    }

    /**
     * Replaces every row with the given list; calls made before onCreate are dropped.
     */
    public void setFriends(List<MemberBean> memberBeans) {
        if (adapter != null) {
            adapter.setNewData(memberBeans);
        }
    }

    private void loadData() {
        FriendApi.queryInvitationFriends(new RetrofitCallback<List<MemberBean>>() {
            @Override
            public void onSuccess(List<MemberBean> data) {
                setFriends(data);
            }
        });
    }

    public void setTitle(Spanned text) {
        if (titleView != null) {
            titleView.setText(text);
        }
    }

    private void inviteMember(final View view, final MemberBean memberBean) {
        MemberAo memberAo = new MemberAo();
        memberAo.sendUserId = UserSession.getUserId();
        memberAo.targetUserId = memberBean.userId;
        // The numeric uid is sent as a string next to the separate userId field.
        memberAo.targetUId = String.valueOf(memberBean.uid);
        memberAo.roomId = RoomManager.getInstance().getCurrentRoomId();
        FriendApi.pushInvitationFriends2(memberAo, new RetrofitCallback<Map>() {
            @Override
            public void onSuccess(Map data) {
                ToastUtils.show(R.string.str_success);
                // The friend's uid as a string, plus name and avatar, are handed to the IM service
                // after a successful invite.
                ServiceLocator.getService(IRongIMService.class)
                        .setUserInfoProvider(String.valueOf(memberBean.uid), memberBean.userName, memberBean.avatarUrl);
                // The invited state is kept on the bean, and the friend's row is refreshed through
                // the adapter so a recycled row view is never touched directly.
                memberBean.invited = 1;
                // The row is found again by searching the current data; if the list was replaced
                // in the meantime, indexOf gives -1 and no row is refreshed.
                int index = adapter.getData().indexOf(memberBean);
                if (index >= 0) {
                    adapter.notifyItemChanged(index);
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // The toast shows msg exactly as the server sent it.
                ToastUtils.showToast(AppContextHolder.getContext(), msg, Toast.LENGTH_SHORT);
            }
        });
    }
}
