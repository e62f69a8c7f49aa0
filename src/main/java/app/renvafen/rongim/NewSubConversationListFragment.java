/*
 * Extends the RongIM conversation list so that each row carries extra status for the user it
 * points to. Shortly after the adapter is resolved, refresh calls requestState, which gathers the
 * numeric target ids of all rows and sends three requests in parallel, for ludo matches, user
 * roles and room states. Each request's finish callback sets its own ready flag and calls
 * updateList. updateList does its work only once all three flags are set: it rebuilds every row's
 * extra JSON from the collected beans and then redraws the list. A local broadcast receiver,
 * registered in onCreateView and removed in onDestroy, asks the adapter to refresh room ids when a
 * friend list notice arrives.
 */
package app.renvafen.rongim;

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

import app.renvafen.api.ImApiClient;
import app.renvafen.bean.GameAo;
import app.renvafen.bean.ImUserRoleBean;
import app.renvafen.bean.LudoMatchBean;
import app.renvafen.bean.RoomAo;
import app.renvafen.bean.RoomBean;
import app.renvafen.bean.UiExtras;
import app.renvafen.bean.UserRoleAo;

import appcontext.AppContextHolder;

import com.telritix.quabevo.common.user.UserManager;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;

import java.util.ArrayList;
import java.util.List;

import json.JsonUtils;

public class NewSubConversationListFragment extends ConversationListFragment {

    /**
     * Used by requestState, updateList and the receiver. It is created lazily in onResolveAdapter
     * or replaced through setAdapter, and every use checks it for null first.
     */
    private CustomConversationListAdapter mAdapter;

    /**
     * Results of the current round, one list per request. requestState clears all three before
     * sending, and updateList scans them to match beans to rows by target id.
     */
    private List<RoomBean> roomBeanList = new ArrayList<>();
    private List<LudoMatchBean> ludoMatchBeanList = new ArrayList<>();
    private List<ImUserRoleBean> ImUserRoleBeanList = new ArrayList<>();

    /**
     * Each flag is set by the finish callback of its own request. updateList merges only when all
     * three are true, then clears them for the next round.
     */
    private boolean roomReady;
    private boolean ludoReady;
    private boolean roleReady;

    /**
     * Only the friendListNotify action triggers work here; any other action this receiver is
     * registered for is ignored.
     */
    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            if (action.equals("friendListNotify")) {
                if (mAdapter != null) {
                    mAdapter.refreshRoomIds();
                }
            }
        }
    };

    /**
     * Registers the receiver for both actions with the app-wide LocalBroadcastManager taken from
     * AppContextHolder, so unregistering must use the same context. A null receiver is skipped.
     */
    public static void regesterLocalIntentReceiver(Activity activity, BroadcastReceiver receiver) {
        if (receiver == null) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("FriendAddPushMsg");
        intentFilter.addAction("friendListNotify");
        LocalBroadcastManager.getInstance(AppContextHolder.getContext()).registerReceiver(receiver, intentFilter);
    }

    private void requestState() {
        if (mAdapter == null) {
            return;
        }
        // Only target ids that parse as integers are kept. For example, targets "123", "", "null"
        // and "abc" yield [123]; "abc" throws, its stack trace is printed and it is skipped.
        List<Integer> ids = new ArrayList<>();
        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            UIConversation uiConversation = mAdapter.getItem(i);
            String conversationTargetId = uiConversation.getConversationTargetId();
            if (TextUtils.isEmpty(conversationTargetId) || "null".equals(conversationTargetId)) {
                continue;
            }
            try {
                int id = Integer.parseInt(conversationTargetId);
                ids.add(id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // With no usable ids nothing is sent, so the extras and flags from the previous round stay
        // as they are.
        if (ids.isEmpty()) {
            return;
        }
        // Flags and lists are reset before any request goes out, so updateList cannot merge stale
        // results with the new ones.
        roomReady = false;
        ludoReady = false;
        roleReady = false;
        ImUserRoleBeanList.clear();
        ludoMatchBeanList.clear();
        roomBeanList.clear();
        GameAo ao = new GameAo();
        ao.uids = ids;
        ao.userId = UserManager.getUserId();
        // The three requests run independently and may finish in any order. Because each one calls
        // updateList from onFinish, the merge happens when the last of them reports.
        ImApiClient.getLudoMatches(ao, new RetrofitCallback<List<LudoMatchBean>>() {
            @Override
            public void onFinish() {
                super.onFinish();
                ludoReady = true;
                updateList();
            }

            @Override
            public void onSuccess(List<LudoMatchBean> matchBeans) {
                if (matchBeans == null) {
                    return;
                }
                for (LudoMatchBean ludoMatchBean : matchBeans) {
                    // Matches without a gameRecordId are dropped here, and updateList also rejects
                    // an empty one.
                    if (ludoMatchBean.gameRecordId != null) {
                        ludoMatchBeanList.add(ludoMatchBean);
                    }
                }
            }
        });
        UserRoleAo userRoleAo = new UserRoleAo();
        userRoleAo.uids = ids;
        userRoleAo.userId = UserManager.getUserId();
        ImApiClient.getUserRoles(userRoleAo, new RetrofitCallback<List<ImUserRoleBean>>() {
            @Override
            public void onFinish() {
                super.onFinish();
                roleReady = true;
                updateList();
            }

            @Override
            public void onSuccess(List<ImUserRoleBean> imUserRoleBeans) {
                if (imUserRoleBeans == null) {
                    return;
                }
                for (ImUserRoleBean roleBean : imUserRoleBeans) {
                    ImUserRoleBeanList.add(roleBean);
                }
            }
        });
        RoomAo roomAo = new RoomAo();
        roomAo.users = ids;
        ImApiClient.getRoomStates(roomAo, new RetrofitCallback<List<RoomBean>>() {
            @Override
            public void onFinish() {
                super.onFinish();
                roomReady = true;
                updateList();
            }

            @Override
            public void onSuccess(List<RoomBean> roomBeans) {
                if (roomBeans == null) {
                    return;
                }
                roomBeanList.addAll(roomBeans);
            }
        });
    }

    /**
     * Runs after every finish callback but acts only on the call that sees all three flags set. It
     * then writes one UiExtras JSON per row into the row's extra.
     */
    private void updateList() {
        // Only update once all three requests have finished
        if (roomReady && ludoReady && roleReady) {
            // Clearing the flags right away means that a later round must again wait for all three
            // of its requests.
            roomReady = false;
            ludoReady = false;
            roleReady = false;
            if (mAdapter == null) {
                return;
            }
            for (int i = 0; i < mAdapter.getCount(); i++) {
                UIConversation uiConversation = mAdapter.getItem(i);
                String conversationTargetId = uiConversation.getConversationTargetId();
                // Each row first gets an empty UiExtras, so a row with no match this round loses
                // any status it had before.
                UiExtras extras = new UiExtras();
                String dest = JsonUtils.toJson(extras);
                uiConversation.setExtra(dest);
                // In each list only the first match counts. The extra is re-serialised after each
                // match, so it ends up holding every bean found. For example, if target "42"
                // matches a room with uid 42 and roomId "r1" and a role with id 42, the extra
                // contains roomBean and imUserRoleBean but no ludoMatchBean.
                for (RoomBean roomBean : roomBeanList) {
                    // A room counts only if its roomId is neither empty nor the text "null".
                    if (TextUtils.equals(conversationTargetId, String.valueOf(roomBean.uid))
                            && !TextUtils.isEmpty(roomBean.roomId) && !TextUtils.equals(roomBean.roomId, "null")) {
                        extras.roomBean = roomBean;
                        String dest1 = JsonUtils.toJson(extras);
                        uiConversation.setExtra(dest1);
                        break;
                    }
                }

                for (LudoMatchBean ludoMatchBean : ludoMatchBeanList) {
                    if (TextUtils.equals(conversationTargetId, String.valueOf(ludoMatchBean.uid)) && !TextUtils.isEmpty(ludoMatchBean.gameRecordId)) {
                        extras.ludoMatchBean = ludoMatchBean;
                        String dest2 = JsonUtils.toJson(extras);
                        uiConversation.setExtra(dest2);
                        break;
                    }
                }

                // Roles are matched on their id field, whereas rooms and matches are matched on
                // uid.
                for (ImUserRoleBean imUserRoleBean : ImUserRoleBeanList) {
                    if (TextUtils.equals(conversationTargetId, String.valueOf(imUserRoleBean.id))) {
                        extras.imUserRoleBean = imUserRoleBean;
                        String dest3 = JsonUtils.toJson(extras);
                        uiConversation.setExtra(dest3);
                        break;
                    }
                }
            }
            // The list is redrawn once, after every row's extra has been rewritten.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFlush() {
        super.onFlush();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        regesterLocalIntentReceiver(getActivity(), broadcastReceiver);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unRegesterLocalIntentReceiver(getActivity(), broadcastReceiver);
    }

    @Override
    public ConversationListAdapter onResolveAdapter(Context context) {
        if (mAdapter == null) {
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
    }

    public void setAdapter(CustomConversationListAdapter adapter) {
        mAdapter = adapter;
    }

    /**
     * Guards against a missing adapter, because requestState and updateList both read rows from
     * it.
     */
    public void refresh() {
        if (mAdapter == null) {
            return;
        }
        requestState();
    }

    /**
     * Returns without unregistering when either the receiver or the activity is null; otherwise it
     * removes the receiver from the same app-wide manager used for registration.
     */
    public static void unRegesterLocalIntentReceiver(Activity activity, BroadcastReceiver r) {
        if (r == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        LocalBroadcastManager.getInstance(AppContextHolder.getContext()).unregisterReceiver(r);
    }
}
