/*
 * Keeps a per-user count of friend-add pushes in stored preferences under the current user's id
 * plus "_FriendAddPushMsg". After each change it sends a local broadcast with action
 * "FriendAddPushMsg" so receivers can refresh. Increment, clear and decrement all read the user id
 * from UserSession. loadFriendsWithSelf separately fetches the user's friends and passes them,
 * with one extra default entry, to a FriendSelector.
 */
package com.telritix.quabevo.room.friend;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.telritix.quabevo.room.friend.data.FriendApi;
import com.dynamicload.framework.context.AppContextHolder;
import com.dordeno.vivashow.library.commonutils.SpUtils;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.room.friend.data.FriendAo;
import com.telritix.quabevo.room.friend.data.FriendBean;
import com.vidstatus.mobile.common.service.RetrofitCallback;
import selector.FriendSelector;

import java.util.ArrayList;
import java.util.List;

public class FriendUtils {
    public static void broadcastFriendAddPush(String content) {
        int friendAddPushCount = getFriendAddPushCount();
        String userId = UserSession.getInstance(AppContextHolder.getContext()).userInfo.userId;
        // Pre-increment stores the old count plus one, so 4 becomes 5; only this broadcast carries
        // the push content as an extra.
        SpUtils.putInt(AppContextHolder.getContext(), userId+"_"+"FriendAddPushMsg", ++friendAddPushCount);
        Intent intent =  new Intent("FriendAddPushMsg");
        intent.putExtra("friendAddPushMsg", content);
        LocalBroadcastManager.getInstance(AppContextHolder.getContext()).sendBroadcast(intent);
    }

    public static void clearFriendAddPush() {
        String userId = UserSession.getInstance(AppContextHolder.getContext()).userInfo.userId;
        // Resets to 0 and broadcasts with no content extra.
        SpUtils.putInt(AppContextHolder.getContext(), userId+"_"+"FriendAddPushMsg", 0);
        Intent intent =  new Intent("FriendAddPushMsg");
        LocalBroadcastManager.getInstance(AppContextHolder.getContext()).sendBroadcast(intent);
    }

    public static int getFriendAddPushCount() {
        String userId = UserSession.getInstance(AppContextHolder.getContext()).userInfo.userId;
        return SpUtils.getInt(AppContextHolder.getContext(),
               userId+"_"+"FriendAddPushMsg", 0);
    }

    public static void loadFriendsWithSelf(Context context) {
        FriendAo ao = new FriendAo();
        ao.userId = UserSession.getInstance(context).userInfo.userId;
        FriendApi.getFriends(ao, new RetrofitCallback<List<FriendBean>>() {
            @Override
            public void onSuccess(List<FriendBean> beans) {
                // A null reply is treated as an empty list, so the default entry is still added.
                if (beans == null) {
                    beans = new ArrayList<>();
                }
                FriendSelector friendSelector = new FriendSelector(context);
                // Built from AppConfig defaults rather than from the user's session, and appended
                // last after the fetched friends.
                FriendBean self = new FriendBean();
                self.setUId(AppConfig.defaultFriendUid);
                self.setNickName(AppConfig.defaultFriendNickName);
                self.setHeadImg(AppConfig.defaultFriendHeadImg);
                beans.add(self);
                friendSelector.setFriends(beans);
            }
        });
    }

    public static void decrementFriendAddPushCount() {
        int friendAddPushCount = getFriendAddPushCount();
        String userId = UserSession.getInstance(AppContextHolder.getContext()).userInfo.userId;
        // The count is decremented first and floored at zero: 3 stores 2, while 0 would become -1
        // and stores 0 instead.
        SpUtils.putInt(AppContextHolder.getContext(), userId+"_"+"FriendAddPushMsg", --friendAddPushCount < 0 ? 0 : friendAddPushCount);
        Intent intent =  new Intent("FriendAddPushMsg");
        LocalBroadcastManager.getInstance(AppContextHolder.getContext()).sendBroadcast(intent);
    }
}
