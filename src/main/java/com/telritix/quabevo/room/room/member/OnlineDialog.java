/*
 * Lists the user's online friends in a dialog and lets each one be invited, either into the
 * current room or into a family, depending on the invite type given at construction. onCreate
 * builds the list and requests the online friends right away. A tap on a row's invite button logs
 * an analytics event with the current room id and then calls one of the two invite requests. On
 * success, each invite marks the member as invited and turns the tapped button into a disabled
 * invited label, so the row stays that way when it is rebound.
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
import com.dordeno.vivashow.library.commonutils.ClickUtils;
import com.dordeno.vivashow.library.commonutils.ToastUtils;
import com.telritix.quabevo.common.user.UserManager;
import com.telritix.quabevo.common.widget.WrapContentLinearLayoutManager;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.friend.data.FriendAo;
import com.telritix.quabevo.room.room.RoomManager;
import com.telritix.quabevo.room.room.data.Ao.MemberAo;
import com.telritix.quabevo.room.room.data.MemberBean;
import com.telritix.service.rongim.IRongIMService;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import analytics.Analytics;
import api.FriendApi;
import app.AppContextHolder;
import toast.ToastUtils2;

public class OnlineDialog extends Dialog {


    public TextView titleView;
    public RecyclerView recyclerView;
    public FriendsItemAdapter adapter;
    public Context context;
    public int inviteType;
    /**
     * The family to invite into; only the family invite reads it, and the two-argument constructor
     * sets it to 0.
     */
    public long familyId;

    public OnlineDialog(Context context, int inviteType) {
        // Room invites need no family, so familyId defaults to 0 here.
        this(context, inviteType, 0);
    }

    public OnlineDialog(Context context, int inviteType, long familyId) {
        super(context, R.style.haya_custom_dialog);
        this.context = context;
        this.inviteType = inviteType;
        this.familyId = familyId;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.haya_online_friends);
        findViewById(R.id.iv_invite_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        titleView = findViewById(R.id.tv_pop_title);
        recyclerView = findViewById(R.id.recyclerView_pop_invite);

        LinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new FriendsItemAdapter(R.layout.haya_friends_list_online_item, null);
        // Item-child clicks are used because FriendsItemAdapter registers only the invite button
        // for them.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores fast repeated taps so that one click does not send two invites.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // Both invite calls update this row's bean, so it is read before the id check.
                MemberBean item = (MemberBean) adapter.getData().get(position);
                if (view.getId() == R.id.tv_invite) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("roomid", RoomManager.getInstance().getCurrentRoomId());
                    // The event is logged for every invite tap, whatever the invite type; an
                    // inviteType other than 1 or 2 only logs it.
                    Analytics.getInstance().logMapEvent(AppContextHolder.getContext(), "Quabevo_room_invite_click", params);
                    // 1: invite into the current room, 2: invite a friend into the family
                    if (inviteType == 1) {
                        OnlineDialog.this.inviteMember(view, item);
                    } else if (inviteType == 2) {
                        OnlineDialog.this.inviteFriend(view, item);
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);
        adapter.bindToRecyclerView(recyclerView);
        // The empty view is inflated by hand so its text can be replaced with the no-friends
        // message before it is attached.
        View emptyView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.haya_room_micro_invite_empty, null);
        TextView emptyContent = emptyView.findViewById(R.id.tv_empty_content);
        emptyContent.setText(context.getString(R.string.str_no_friends_yet));
        adapter.setEmptyView(emptyView);

        // Friends are requested only after the adapter exists, so the success callback always has
        // a list to fill.
        loadOnlineMembers();
    }

    public final void inviteFriend(View view, MemberBean item) {
        FriendAo friendAo = new FriendAo();
        // The request identifies the inviter, the family, and the friend by both app id and user
        // id.
        friendAo.userId = UserManager.getUserId();
        friendAo.familyId = familyId;
        friendAo.friendAppId = item.appId;
        friendAo.friendUserId = item.userId;
        FriendApi.inviteToFamily(friendAo, new RetrofitCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                ToastUtils.showShort(R.string.str_success);
                // Setting the flag keeps the invited state when FriendsItemAdapter rebinds this
                // row after scrolling.
                item.invited = 1;
                // view is the tapped tv_invite itself, and View.findViewById returns the view when
                // its own id matches, so the clicked button is updated directly.
                TextView inviteView = view.findViewById(R.id.tv_invite);
                inviteView.setBackgroundResource(R.drawable.live_room_invite_online_330);
                inviteView.setClickable(false);
                inviteView.setText(R.string.str_invited);
            }
            @Override
            public void onError(int code, String eMsg) {
                super.onError(code, eMsg);
                // Shows the server's error message as received.
                ToastUtils2.show(eMsg);
            }
        });
    }

    public final void inviteMember(View view, final MemberBean memberBean) {
        MemberAo memberAo = new MemberAo();
        memberAo.sendUserId = UserManager.getUserId();
        memberAo.targetUserId = memberBean.userId;
        // The target is sent both as userId and as its uid in string form.
        memberAo.targetUId = String.valueOf(memberBean.uid);
        memberAo.roomId = RoomManager.getInstance().getCurrentRoomId();
        FriendApi.inviteToRoom(memberAo, new RetrofitCallback<Map>() {
            @Override
            public void onError(int code, String eMsg) {
                super.onError(code, eMsg);
                ToastUtils.show(AppContextHolder.getContext(), eMsg, Toast.LENGTH_SHORT);
            }

            @Override
            public void onSuccess(Map res) {
                ToastUtils.showShort(R.string.str_success);
                // After a room invite, the member's uid, name and avatar are passed to the RongIM
                // service so that it holds the member's current name and avatar.
                locator.ServiceLocator.getService(IRongIMService.class).refreshUserInfo(String.valueOf(memberBean.uid), memberBean.userName, memberBean.avatarUrl);
                memberBean.invited = 1;
                TextView inviteView = view.findViewById(R.id.tv_invite);
                inviteView.setBackgroundResource(R.drawable.live_room_invite_online_330);
                inviteView.setClickable(false);
                inviteView.setText(R.string.str_invited);
            }
        });

    }

    public final void loadOnlineMembers() {
        // Only onSuccess is overridden, so a failed request leaves the list and its empty view as
        // they were.
        FriendApi.getOnlineFriends(new RetrofitCallback<List<MemberBean>>() {
            @Override
            public void onSuccess(List<MemberBean> memberBeans) {
                OnlineDialog.this.setMembers(memberBeans);
            }
        });
    }


    public void setMembers(List<MemberBean> memberBeans) {
        // Replaces the whole list; the call is ignored if onCreate has not built the adapter yet.
        if (adapter != null) {
            adapter.setNewData(memberBeans);
        }
    }

    public void setTitle(Spanned title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

}
