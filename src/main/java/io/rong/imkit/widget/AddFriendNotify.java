/*
 * Top-of-screen friend-request notice built on TopNotifyView, showing the requester's avatar and
 * nickname. Tapping agree logs an analytics event and sends the acceptance through
 * IMKitNetworkProxy. A successful call slides the notice away, and an error shows the server
 * message as a toast.
 */
package io.rong.imkit.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dynamicload.framework.context.AppContextHolder;
import com.telritix.quabevo.common.stats.Analytics;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.common.widget.TopNotifyView;
import com.telritix.service.rongim.AddFriendMsg;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import io.rong.imkit.R;
import io.rong.imkit.api.IMKitNetworkProxy;
import io.rong.imkit.bean.FriendAo;

import java.util.HashMap;

public class AddFriendNotify extends TopNotifyView {

    /**
     * Set once in the constructor. A null value makes both loadData and agree do nothing.
     */
    private AddFriendMsg addFriendMsg;

    private ImageView iv_avatar;

    private TextView tv_name;

    /**
     * loadData reads iv_avatar and tv_name, which only afterInject assigns. They are non-null here
     * only if the TopNotifyView constructor has already called afterInject. Because these fields
     * have no initializers, values set during the superclass constructor survive.
     */
    public AddFriendNotify(AddFriendMsg addFriendMsg) {
        this.addFriendMsg = addFriendMsg;
        loadData();
    }

    private void loadData() {
        // With no message, the views keep whatever the window_add_friend layout shows.
        if (addFriendMsg == null) {
            return;
        }
        ImageLoadUtils.loadRoundedImage(iv_avatar, addFriendMsg.getHeadImg());
        tv_name.setText(addFriendMsg.getNickName());
    }

    @Override
    public int getLayoutId() {
        return R.layout.window_add_friend;
    }

    @Override
    public void afterInject(View contentView) {
        iv_avatar = contentView.findViewById(R.id.add_friend_notify_avatar);
        tv_name = contentView.findViewById(R.id.add_friend_notify_name);
        TextView tv_agree = contentView.findViewById(R.id.add_friend_notify_agree);
        // Only the agree view gets a listener here; the other controls in the layout are left to
        // TopNotifyView.
        tv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<>();
                map.put("from", "addfriend");
                Analytics.getInstance().onKVEvent(AppContextHolder.getContext(), "Quabevo_push_accept_click", map);
                agree();
            }
        });
    }

    private void agree() {
        if (addFriendMsg == null) {
            return;
        }
        FriendAo friendAo = new FriendAo();
        // The request's apply id is sent as a string, for example an apply id of 42 becomes "42".
        friendAo.friendId = String.valueOf(addFriendMsg.getFriendApplyId());
        // activeUserId is the user who sent the request, taken from the message.
        friendAo.activeUserId = addFriendMsg.getUserId();
        // 被动同意为自己的userId
        friendAo.userId = UserSession.getUserId();
        IMKitNetworkProxy.agree(friendAo, new RetrofitCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                // The notice is dismissed only on success, so a failed request leaves it visible
                // until TopNotifyView's own timing removes it.
                animDismiss();
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // curActivity is inherited from TopNotifyView and anchors the toast.
                Toast.makeText(curActivity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public int getAutoSeconds() {
        // Passed back to TopNotifyView as its auto seconds. InviteRoomNotify also counts 11
        // one-second ticks before it slides away.
        return 11;
    }
}
