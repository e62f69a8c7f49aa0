/*
 * Shows a conversation list whose rows carry per-user room, game-match and role status from three
 * server queries. Resolving the adapter schedules a refresh, which collects the numeric target ids
 * of all rows and issues the three queries one after another. Each callback fills its own list and
 * sets its own ready flag, and updateList writes the combined results into every row's extra JSON
 * only once all three flags are set. A local "friendListNotify" broadcast asks the adapter to
 * refresh; the receiver is registered in onCreateView and removed in onDestroy.
 */
package io.rong.imkit.rongim;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.telritix.quabevo.common.JsonUtils;
import com.telritix.quabevo.common.user.UserSession;
import com.dynamicload.framework.context.AppContextHolder;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import io.rong.imkit.api.IMKitNetworkProxy;
import io.rong.imkit.bean.GameAo;
import io.rong.imkit.bean.ImUserRoleBean;
import io.rong.imkit.bean.LudoMatchBean;
import io.rong.imkit.bean.RoomAo;
import io.rong.imkit.bean.RoomBean;
import io.rong.imkit.bean.UiExtras;
import io.rong.imkit.bean.UserRoleAo;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;

import java.util.ArrayList;
import java.util.List;

public class NewSubConversationListFragment extends ConversationListFragment {

    /**
     * Results of the room query for the current round; cleared at the start of each requestState
     * and read only by updateList.
     */
    private List<RoomBean> roomBeanList = new ArrayList<>();
    /**
     * Holds only match entries whose gameRecordId is non-null.
     */
    private List<LudoMatchBean> ludoMatchBeanList = new ArrayList<>();
    /**
     * Role entries are matched to rows on their id field, not on a uid field like the other two
     * lists.
     */
    private List<ImUserRoleBean> ImUserRoleBeanList = new ArrayList<>();
    private CustomConversationListAdapter mAdapter;
    /**
     * Each flag is set in its query's onFinish; all three must be true before updateList merges,
     * and they are reset both when a round starts and when a merge runs.
     */
    private boolean roomReady;
    private boolean ludoReady;
    private boolean roleReady;

    /**
     * Lets a caller supply the adapter before onResolveAdapter runs; otherwise one is created
     * there.
     */
    public void setAdapter(CustomConversationListAdapter adapter) {
        mAdapter = adapter;
    }

    /**
     * Reuses the supplied adapter or creates one, then schedules refresh 500 ms later on the
     * fragment's handler, since the refresh reads rows from this adapter rather than running
     * before it is returned.
     */
    @Override
    public ConversationListAdapter onResolveAdapter(Context context) {
        if (mAdapter == null){
            mAdapter = new CustomConversationListAdapter(context);
        }
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        }, 500);
        return mAdapter;
    }

    @Override
    public void onPortraitItemClick(View view, UIConversation conversation) {
        super.onPortraitItemClick(view, conversation);
    }

    @Override
    public void onFlush() {
        super.onFlush();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);

    }

    /**
     * Public entry point for a status reload; does nothing until an adapter exists.
     */
    public void refresh() {
        if (mAdapter == null) {
            return;
        }

        requestState();
    }

    private void requestState() {
        if (mAdapter == null) {
            return;
        }

        // Only numeric target ids are sent: for rows with ids "12", "null", "" and "abc", ids
        // becomes [12], and the parse failure for "abc" is printed and ignored.
        List<Integer> ids = new ArrayList<>();
        int count = mAdapter.getCount();

        for (int i = 0; i < count; i++) {
            UIConversation conversation = mAdapter.getItem(i);
            String id = conversation.getConversationTargetId();
            if (TextUtils.isEmpty(id) || "null".equals(id)) {
                continue;
            }
            try {
                int uid = Integer.parseInt(id);
                ids.add(uid);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // With no usable ids, no query is sent, and the flags, lists and existing row extras stay
        // as they are.
        if (ids.isEmpty()) {
            return;
        }

        // Flags and lists are reset before the queries go out, so results from an earlier round
        // are not merged into this one.
        roomReady = false;
        ludoReady = false;
        roleReady = false;

        ImUserRoleBeanList.clear();
        ludoMatchBeanList.clear();
        roomBeanList.clear();

        // The game query carries both the row ids and the current user's id.
        GameAo ao = new GameAo();
        ao.uids = ids;
        ao.userId = UserSession.getUserId();

        IMKitNetworkProxy.queryUsersInLudo(ao, new RetrofitCallback<List<LudoMatchBean>>() {
            @Override
            public void onSuccess(List<LudoMatchBean> ludoMatchBeans) {
                if (ludoMatchBeans != null) {
                    for (LudoMatchBean item : ludoMatchBeans) {
                        if (item.gameRecordId != null) {
                            ludoMatchBeanList.add(item);
                        }
                    }
                }
            }

            // onFinish sets this query's flag and calls updateList; only the call that finds all
            // three flags set performs the merge.
            @Override
            public void onFinish() {
                super.onFinish();
                ludoReady = true;
                updateList();
            }
        });

        UserRoleAo ao2 = new UserRoleAo();
        ao2.uids = ids;
        ao2.userId = UserSession.getUserId();
        IMKitNetworkProxy.batchQueryUserRole(ao2, new RetrofitCallback<List<ImUserRoleBean>>() {
            @Override
            public void onSuccess(List<ImUserRoleBean> imUserRoleBeans) {
                if (imUserRoleBeans != null) {
                    for (ImUserRoleBean item : imUserRoleBeans) {
                        ImUserRoleBeanList.add(item);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                roleReady = true;
                updateList();
            }
        });

        // The room query puts the ids in its users field and sends no current user id.
        RoomAo ao1 = new RoomAo();
        ao1.users = ids;
        IMKitNetworkProxy.queryUsersRoomInfo(ao1, new RetrofitCallback<List<RoomBean>>() {

            @Override
            public void onSuccess(List<RoomBean> roomBeans) {
                if (roomBeans != null) {
                    roomBeanList.addAll(roomBeans);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                roomReady = true;
                updateList();
            }
        });
    }

    /**
     * Merges the three result lists into each row once all queries have finished. Every row's
     * extra is first overwritten with an empty UiExtras, then re-serialized each time a match is
     * added, so a row with no match ends up with empty extras. In each list the first qualifying
     * match wins: if the rooms hold uid 12 with roomId "null" and then uid 12 with roomId "r1",
     * row "12" gets the second entry.
     */
    private void updateList() {
        if (roomReady && ludoReady && roleReady) {
            // Clearing the flags before merging means a further onFinish cannot repeat the merge
            // until requestState starts a new round.
            roomReady = false;
            ludoReady = false;
            roleReady = false;
            if (mAdapter == null) {
                return;
            }
            for (int i = 0; i < mAdapter.getCount(); i++) {
                UIConversation conversation = mAdapter.getItem(i);
                String id = conversation.getConversationTargetId();
                UiExtras extras = new UiExtras();
                conversation.setExtra(JsonUtils.toJsonString(extras));

                for (RoomBean item : roomBeanList) {
                    // Ids are compared as strings, so a target id of "012" does not match a uid of
                    // 12.
                    if (TextUtils.equals(id, String.valueOf(item.uid))) {
                        if (!TextUtils.isEmpty(item.roomId)  && !TextUtils.equals(item.roomId, "null")){
                            extras.roomBean = item;
                            conversation.setExtra(JsonUtils.toJsonString(extras));
                            break;
                        }
                    }
                }

                for (LudoMatchBean item : ludoMatchBeanList) {
                    if (TextUtils.equals(id, String.valueOf(item.uid))) {
                        // A match entry also needs a non-empty gameRecordId; entries with a null
                        // id were already dropped in onSuccess.
                        if (!TextUtils.isEmpty(item.gameRecordId)){
                            extras.ludoMatchBean = item;
                            conversation.setExtra(JsonUtils.toJsonString(extras));
                            break;
                        }
                    }
                }

                for (ImUserRoleBean bean : ImUserRoleBeanList) {
                    if (TextUtils.equals(id, String.valueOf(bean.id))) {
                        extras.imUserRoleBean = bean;
                        conversation.setExtra(JsonUtils.toJsonString(extras));
                        break;
                    }
                }

            }
            // A single notify after all rows are updated redraws the whole list once.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = super.onCreateView(layoutInflater, viewGroup, bundle);
        // Registered after the base view is created; onDestroy removes it.
        regesterLocalIntentReceiver(getActivity(), broadcastReceiver);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unRegesterLocalIntentReceiver(getActivity(), broadcastReceiver);
    }

    /**
     * Registered for both "FriendAddPushMsg" and "friendListNotify" but acts only on the latter.
     * It calls the adapter's refresh, not this fragment's, so it does not re-run the status
     * queries.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null) {
                if (intent.getAction().equals("friendListNotify")) {
                    if (mAdapter != null) {
                        mAdapter.refresh();
                    }
                }
            }
        }

    };

    /**
     * Registers with the LocalBroadcastManager of the application context from AppContextHolder;
     * the activity argument is not used here.
     */
    public static void regesterLocalIntentReceiver(Activity activity, BroadcastReceiver br) {
        if (br != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("FriendAddPushMsg");
            filter.addAction("friendListNotify");

            LocalBroadcastManager.getInstance(AppContextHolder.getContext()).registerReceiver(br, filter);
        }
    }

    /**
     * Unregisters only when an activity is given, so a null activity leaves the receiver
     * registered.
     */
    public static void unRegesterLocalIntentReceiver(Activity activity, BroadcastReceiver br) {
        if (br != null && activity != null) {
            LocalBroadcastManager.getInstance(AppContextHolder.getContext()).unregisterReceiver(br);
        }
    }
}
