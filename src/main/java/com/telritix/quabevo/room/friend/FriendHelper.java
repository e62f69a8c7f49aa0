/*
 * Keeps a per-user counter of friend-add notifications in preferences and refreshes the local
 * friend table from the server. The counter is stored under the current user id plus
 * "_FriendAddPushMsg", so each account has its own count. Each method that writes the counter then
 * sends a local "FriendAddPushMsg" broadcast so listeners can redraw. fetchFriends runs
 * asynchronously and, on success, replaces the whole stored friend list.
 */
package com.telritix.quabevo.room.friend;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dynamicload.framework.context.AppContextHolder;
import com.dordeno.vivashow.library.commonutils.PreferenceUtils;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.room.friend.data.FriendAo;
import com.telritix.quabevo.room.friend.data.FriendApi;
import com.telritix.quabevo.room.friend.data.FriendBean;
import com.telritix.quabevo.room.friend.db.FriendRepository;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import java.util.ArrayList;
import java.util.List;

public class FriendHelper {

    /**
     * Stores the incremented count before broadcasting. Only this broadcast carries the friend
     * name as an extra.
     */
    public static void sendAddPushMsg(String friendName) {
        String uid = UserSession.loadRegisterBean(AppContextHolder.getContext()).userInfo.userId;
        int count = getPushCount();
        count++;
        PreferenceUtils.putInt(AppContextHolder.getContext(), uid + "_FriendAddPushMsg", count);

        Intent intent = new Intent("FriendAddPushMsg");
        intent.putExtra("friendAddPushMsg", friendName);
        LocalBroadcastManager.getInstance(AppContextHolder.getContext()).sendBroadcast(intent);
    }

    public static void reducePushCount() {
        String uid = UserSession.loadRegisterBean(AppContextHolder.getContext()).userInfo.userId;
        int count = getPushCount();
        // Clamps at zero: a count of 3 becomes 2, but a count of 0 stays 0 rather than going to
        // -1.
        count = count - 1 < 0 ? 0 : count - 1;
        PreferenceUtils.putInt(AppContextHolder.getContext(), uid + "_FriendAddPushMsg", count);

        Intent intent = new Intent("FriendAddPushMsg");
        LocalBroadcastManager.getInstance(AppContextHolder.getContext()).sendBroadcast(intent);
    }

    public static int getPushCount() {
        String uid = UserSession.loadRegisterBean(AppContextHolder.getContext()).userInfo.userId;
        // A missing key yields 0, so a user with no stored count reads as zero.
        return PreferenceUtils.getInt(AppContextHolder.getContext(), uid + "_FriendAddPushMsg", 0);
    }

    public static void clearPushCount() {
        String uid = UserSession.loadRegisterBean(AppContextHolder.getContext()).userInfo.userId;
        PreferenceUtils.putInt(AppContextHolder.getContext(), uid + "_FriendAddPushMsg", 0);

        Intent intent = new Intent("FriendAddPushMsg");
        LocalBroadcastManager.getInstance(AppContextHolder.getContext()).sendBroadcast(intent);
    }

    /**
     * 请求朋友列表
     */
    public static void fetchFriends(Context context) {
        // The request is keyed by the signed-in user id read from the given context. onSuccess is
        // the only callback overridden here, so nothing in this method touches the stored list
        // when the request fails.
        FriendAo ao = new FriendAo();
        ao.userId = UserSession.loadRegisterBean(context).userInfo.userId;
        FriendApi.queryFriends(ao, new RetrofitCallback<List<FriendBean>>() {

            @Override
            public void onSuccess(List<FriendBean> friends) {
                //在朋友列表中添加一条固定的hayya team
                if (null == friends) {
                    // A null response becomes an empty list, so the fixed team entry below is
                    // still saved and the table ends up with just that one row.
                    friends = new ArrayList<>();
                }
                // Constructing the repository re-initialises the shared DbManager, which closes
                // whatever helper and session were open at that moment.
                FriendRepository repository = new FriendRepository(context);
                FriendBean quabevoTeamBean = new FriendBean();
                quabevoTeamBean.setUId(AppConfig.specialIdA);
                quabevoTeamBean.setNickName(AppConfig.teamName);
                quabevoTeamBean.setHeadImg(AppConfig.logoUrl);
                friends.add(quabevoTeamBean);
                // saveFriends clears the friend table and inserts this list, so friends missing
                // from the response disappear locally.
                repository.saveFriends(friends);

            }

        });
    }
}
