/*
 * Pop-up notice for an incoming friend request, built from an AddFriendMsg. After the base window
 * inflates the layout, afterInject wires the avatar, name and accept views. Tapping accept logs an
 * analytics event and then sends the acceptance request. The window dismisses itself on success
 * and shows the server message on failure.
 */
package app.renvafen.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import analytics.Analytics;

import app.renvafen.api.ImApiClient;
import app.renvafen.bean.FriendAo;
import app.rong.imkit.R;

import appcontext.AppContextHolder;

import com.telritix.quabevo.common.user.UserManager;
import com.telritix.quabevo.common.widget.BaseNotifyWindow;
import com.telritix.service.rongim.AddFriendMsg;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import java.util.HashMap;

import image.ImageLoader;

public class AddFriendNotify extends BaseNotifyWindow {

    public AddFriendMsg friendMsg;
    public ImageView avatarView;
    public TextView nameView;

    /**
     * Stores the message before calling loadData, because loadData reads it and returns early when
     * it is null.
     */
    public AddFriendNotify(AddFriendMsg msg) {
        friendMsg = msg;
        loadData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.window_add_friend;
    }

    @Override
    public void afterInject(View contentView) {
        avatarView = contentView.findViewById(R.id.add_friend_notify_avatar);
        nameView = contentView.findViewById(R.id.add_friend_notify_name);
        TextView addTv = contentView.findViewById(R.id.add_friend_notify_agree);
        // The analytics event is logged before the request, so it is recorded even if the
        // acceptance fails.
        addTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> props = new HashMap<>();
                props.put("from", "addfriend");
                Analytics.getInstance().logEvent(AppContextHolder.getContext(),"Quabevo_push_accept_click", props);
                addFriend();
            }
        });
    }

    @Override
    public int getAutoSeconds() {
        return 11;
    }

    /**
     * Builds the request from the message's apply id, which is sent as friendId, and its userId,
     * plus the current user's id.
     */
    public final void addFriend() {
        if (friendMsg == null) {
            return;
        }
        FriendAo ao = new FriendAo();
        ao.friendId = String.valueOf(friendMsg.getFriendApplyId());
        ao.activeUserId = friendMsg.getUserId();
        ao.userId = UserManager.getUserId();
        // On error the server message is shown as a toast on curActivity and the window stays
        // open; on success it closes with an animation.
        ImApiClient.acceptFriend(ao, new RetrofitCallback<Object>() {
            @Override
            public void onError(int errorCode, String msg) {
                super.onError(errorCode, msg);
                Toast.makeText(curActivity, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Object data) {
                animDismiss();
            }
        });
    }

    /**
     * Fills the avatar and name from the message; these views are the ones assigned in
     * afterInject.
     */
    public final void loadData() {
        if (friendMsg == null) {
            return;
        }
        ImageLoader.loadImage(avatarView, friendMsg.getHeadImg());
        nameView.setText(friendMsg.getNickName());
    }
}
