/*
 * Lists the user's friends in sorted sections with a letter side bar, a "new friends" badge and,
 * when the arguments carry "json" equal to "h5", a team-invite flow. afterInject wires the views
 * and then loads the friend list from the server. The flattened list kept in mFriendBeans feeds
 * the adapter, the section headers and the side-bar jump, and is also cached through
 * FriendRepository. The badge count is read from preferences and redrawn on each
 * "FriendAddPushMsg" local broadcast. An EventBus "refreshFriends" string triggers a reload. Both
 * subscriptions are registered in afterInject and dropped in onDestroy.
 */
package com.telritix.quabevo.room.friend;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dynamicload.framework.context.AppContextHolder;
import com.dordeno.vivashow.library.commonutils.PreferenceUtils;
import com.dordeno.vivashow.library.commonutils.ToastUtils;
import com.telritix.quabevo.common.base.BaseFragment;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.widget.NewTipsDialog;
import com.telritix.quabevo.common.widget.WrapContentLinearLayoutManager;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.RoomNavigator;
import com.telritix.quabevo.room.friend.adapter.SortFriendAdapter;
import com.telritix.quabevo.room.friend.data.FriendAo;
import com.telritix.quabevo.room.friend.data.FriendApi;
import com.telritix.quabevo.room.friend.data.FriendBean;
import com.telritix.quabevo.room.friend.data.InviteTeamFriendAo;
import com.telritix.quabevo.room.friend.data.SortFriendBean;
import com.telritix.quabevo.room.friend.db.FriendRepository;
import com.telritix.quabevo.room.friend.utils.SideBar;
import com.telritix.quabevo.room.widget.SectionItemDecoration;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 好友列表
 */
public class FriendsListFragment extends BaseFragment implements View.OnClickListener {

    private FriendRepository friendDaoUtils;
    private List<SortFriendBean.FriendsBean> mFriendBeans;
    private SortFriendAdapter adapter;
    private TextView tvMessageNum;

    String[] nameList = {
            "بشاير",
            "اران",
            "يرن",
            "وسيم",
            "لؤي",
            "طاهر",
            "جوان",
            "لؤي",
            "افنان",
            "كاظم",
            "آلاء",
            "رسيل",
            "حاتم",
            "أسيل",
            "أسيف",
            "حاتم",
            "كاظم",
            "يزيد",
            "اران",
            "ريتاج",
            "لوليا",
            "رتيل",
            "أسيف",
    };

    public static Fragment newInstance() {
        return new FriendsListFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_friends_list;
    }

    @Override
    protected void afterInject(View view) {
        super.afterInject(view);
        // EventBus throws when the same subscriber registers twice, so the check guards against
        // afterInject running again for this instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            //注册事件
            EventBus.getDefault().register(this);
        }
        //新的朋友
        RelativeLayout rlAddFriend = view.findViewById(R.id.rl_new_friends);
        tvMessageNum = view.findViewById(R.id.tv_message_num);
        rlAddFriend.setOnClickListener(this);
        SideBar mSideBar = view.findViewById(R.id.side_bar);
        TextView mDialog = view.findViewById(R.id.tv_dialog);
        RecyclerView rv = view.findViewById(R.id.recyclerView);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(layoutManager);
        // Section headers come from the sort key at each adapter position; out-of-range positions
        // give null.
        rv.addItemDecoration(new SectionItemDecoration(mContext, new SectionItemDecoration.SectionNameProvider() {
            @Override
            public String getSectionName(int layoutPosition) {
                if (mFriendBeans.size() > layoutPosition && layoutPosition > -1) {
                    return mFriendBeans.get(layoutPosition).getSortKey();
                }
                return null;
            }
        }));
        // Starts with no data; rows appear once queryFriends succeeds and calls refreshAdapter.
        adapter = new SortFriendAdapter(R.layout.item_sort_friends_list, null);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                SortFriendBean.FriendsBean bean = (SortFriendBean.FriendsBean) baseQuickAdapter.getData().get(i);
                // With arguments "json" set to "h5", tapping a friend starts the team check;
                // otherwise it opens that friend's profile by uId.
                if (getArguments() != null && getArguments().containsKey("json") && TextUtils.equals(getArguments().getString("json"), "h5")) {
                    checkTeam(bean);
                } else {
                    RoomNavigator.openUserProfile(mContext, String.valueOf(bean.getUId()));
                }
            }
        });
        rv.setAdapter(adapter);

        //将mDialog设置给mSideBar然后通过就能去修改它了
        mSideBar.setTextView(mDialog);
        // Touching a letter jumps the list to the first friend whose sort key starts with it;
        // letters with no friends (-1) leave the list where it is.
        mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = getPositionForSelection(s.charAt(0));

                if (position != -1) {
                    rv.scrollToPosition(position);
                }
            }
        });

        // The repository must exist before queryFriends, whose success callback saves into it.
        friendDaoUtils = new FriendRepository(mContext);
        queryFriends();
        regesterLocalIntentReceiver(broadcastReceiver);
        refreshNum();
    }

    //检查双方组队状态，通过后询问是否邀请好友
    private void checkTeam(SortFriendBean.FriendsBean friendBean) {

        InviteTeamFriendAo inviteFriendAo = new InviteTeamFriendAo();
        inviteFriendAo.senderAppId = AppConfig.getAppId();
        inviteFriendAo.senderUserId = UserSession.getUserId();
        inviteFriendAo.targetAppId = friendBean.getAppId();
        inviteFriendAo.targetUserId = friendBean.getUserId();
        inviteFriendAo.activityType = 31;
        FriendApi.judgeHaveTeam2(inviteFriendAo, new RetrofitCallback<Object>() {
            @Override
            public void onSuccess(Object roomBean) {
                // The answer can come after the user has left the list: nothing is asked then.
                if (!isAdded()) {
                    return;
                }
                NewTipsDialog.NewTipsDialogBuilder builder = new NewTipsDialog.NewTipsDialogBuilder(mContext)
                        .setContent(getString(R.string.str_travel_with_this_friend))
                        .setCancel(mContext.getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setConfirm(getString(R.string.str_confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                inviteFriend(friendBean);
                            }
                        });
                builder.create().show();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                super.onError(errorCode, errorMessage);
                if (!isAdded()) {
                    return;
                }
                // These two server codes get their own localised messages (str_friends_team and
                // str_self_team); any other code shows the server's text.
                if (errorCode == 3015084) {
                    Toast.makeText(mContext, getString(R.string.str_friends_team), Toast.LENGTH_SHORT).show();
                } else if (errorCode == 3015086) {
                    Toast.makeText(mContext, getString(R.string.str_self_team), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    private void inviteFriend(SortFriendBean.FriendsBean friendBean) {
        InviteTeamFriendAo ao = new InviteTeamFriendAo();
        ao.senderAppId = AppConfig.getAppId();
        ao.senderUserId = UserSession.getUserId();
        ao.targetAppId = friendBean.getAppId();
        ao.targetUserId = friendBean.getUserId();
        ao.activityType = 31;
        // The result toasts use a library helper and AppContextHolder's context rather than
        // mContext, and there is no isAdded check here.
        FriendApi.inviteFriendToTeam(ao, new RetrofitCallback<Object>() {
            @Override
            public void onSuccess(Object roomBean) {
                //发送服务端邀请成功
                ToastUtils.show(R.string.str_success);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                super.onError(errorCode, errorMessage);
                Toast.makeText(AppContextHolder.getContext(), errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The server returns groups, each a sort key with its friends. They are flattened in order,
     * and each friend gets its group's key. For example groups A:[x, y] and B:[z] become [x(A),
     * y(A), z(B)], which is what the section headers and letter lookup read. A null response
     * leaves the current list unchanged, and no error handling is overridden here.
     */
    private void queryFriends() {
        FriendAo friendAo = new FriendAo();
        //获取userId
        friendAo.userId = UserSession.loadRegisterBean(mContext).userInfo.userId;
        FriendApi.querySortedFriends(friendAo, new RetrofitCallback<List<SortFriendBean>>() {
            @Override
            public void onSuccess(List<SortFriendBean> friendsBeans) {
                if (friendsBeans == null) {
                    return;
                }
                List<SortFriendBean.FriendsBean> listAll = new ArrayList<>();
                for (SortFriendBean friendsBean : friendsBeans) {
                    String sorted = friendsBean.getSortKey();
                    List<SortFriendBean.FriendsBean> friends = friendsBean.getFriends();
                    for (SortFriendBean.FriendsBean bean : friends) {
                        bean.setSortKey(sorted);
                    }
                    listAll.addAll(friends);
                }
                refreshAdapter(listAll);
                // Cached copy: id and uId both hold the numeric uId as a string, and the group
                // sort key is stored as first pinyin.
                List<FriendBean> friendBeanList = new ArrayList<>();
                for (SortFriendBean.FriendsBean bean : listAll) {
                    FriendBean friendBean = new FriendBean();
                    friendBean.setId(String.valueOf(bean.getUId()));
                    friendBean.setUId(String.valueOf(bean.getUId()));
                    friendBean.setHeadImg(bean.getHeadImg());
                    friendBean.setNickName(bean.getNickName());
                    friendBean.setSex(bean.getSex());
                    friendBean.setUserId(bean.getUserId());
                    friendBean.setFirstPinYin(bean.getSortKey());
                    friendBeanList.add(friendBean);
                }
                //缓存好友列表
                friendDaoUtils.saveFriends(friendBeanList);
            }

        });
    }


    /**
     * Storing the list in mFriendBeans as well as in the adapter keeps headers and letter jumps
     * indexed against the same rows the adapter shows.
     */
    private void refreshAdapter(List<SortFriendBean.FriendsBean> mFriendBeans) {
        this.mFriendBeans = mFriendBeans;
        if (adapter != null) {
            adapter.setNewData(mFriendBeans);
        }
    }

    /**
     * 刷新好友列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void StringEventArrive(String flag) {
        // A switch on a null String throws NullPointerException, so null events are dropped first.
        // Only "refreshFriends" causes a reload.
        if (flag == null) return;
        switch (flag) {
            case "refreshFriends":
                queryFriends();
                break;
        }
    }

    /**
     * 根据首字母定位
     */
    public int getPositionForSelection(int firstChar) {
        if (mFriendBeans != null) {
            for (int i = 0; i < mFriendBeans.size(); i++) {
                String sortKey = mFriendBeans.get(i).getSortKey();
                //获取首字母
                char first = sortKey.toUpperCase().charAt(0);
                if (first == firstChar) {
                    return i;
                }
            }
        }
        return -1;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_new_friends) {
            //新朋友列表
            FriendHelper.clearPushCount();
            RoomNavigator.openFriendsRecord((Activity) mContext);
        }

    }

    /**
     * Redraws the badge whenever a "FriendAddPushMsg" local broadcast arrives.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshNum();
        }
    };

    /**
     * 刷新消息数量
     */
    private void refreshNum() {
        // tvMessageNum is null until afterInject runs. The count is stored per user under userId +
        // "_FriendAddPushMsg", e.g. user 42 reads "42_FriendAddPushMsg". A value of 0 (also the
        // default) hides the badge, and 3 shows "3".
        if (null != tvMessageNum) {
            String userId = UserSession.loadRegisterBean(mContext).userInfo.userId;
            int count = PreferenceUtils.getInt(mContext, userId + "_FriendAddPushMsg", 0);
            if (count == 0) {
                tvMessageNum.setVisibility(View.GONE);
            } else {
                tvMessageNum.setVisibility(View.VISIBLE);
                tvMessageNum.setText(String.valueOf(count));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes both registrations made in afterInject, so broadcasts and events stop reaching
        // this fragment after it is destroyed.
        unRegesterLocalIntentReceiver(broadcastReceiver);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Listens only for the "FriendAddPushMsg" action, in-process, on AppContextHolder's context; a
     * null receiver is ignored.
     */
    public static void regesterLocalIntentReceiver(BroadcastReceiver receiver) {
        if (null != receiver) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("FriendAddPushMsg");
            LocalBroadcastManager.getInstance(AppContextHolder.getContext()).registerReceiver(receiver, intentFilter);
        }
    }

    public static void unRegesterLocalIntentReceiver(BroadcastReceiver receiver) {
        if (null != receiver) {
            LocalBroadcastManager.getInstance(AppContextHolder.getContext()).unregisterReceiver(receiver);
        }
    }
}
