/*
 * Top banner inviting the user into a chat room, built from a PartyPushBean and reusing the Ludo
 * invite layout with the second button relabelled. Both buttons call
 * RoomService.matchRoomWithDialog with the bean's room id and the source "push". They differ only
 * in the second argument: 1 for accept and 0 for view.
 */
package org.cocos2dx.javascript.weight;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.common.widget.TopNotifyView;
import com.telritix.service.locator.ServiceLocator;
import com.telritix.service.room.RoomService;

import org.cocos2dx.javascript.R;
import org.cocos2dx.javascript.bean.PartyPushBean;

/**
 * 悬浮窗Notify通知
 */
public class PartyPushNotify extends TopNotifyView implements View.OnClickListener {

    /**
     * Must be an Activity, because onClick casts it and the cast throws ClassCastException for any
     * other context.
     */
    private Context mContext;
    private PartyPushBean partyPushBean;
    private TextView tv_content, tv_name, tv_accept, tv_view;
    private ImageView iv_avatar;

    public PartyPushNotify(Context curActivity, PartyPushBean partyPushBean) {
        this.partyPushBean = partyPushBean;
        this.mContext = curActivity;
        // loadData uses view fields bound in afterInject, so those fields must already be set when
        // the constructor reaches this call.
        loadData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.invite_player_layout;
    }

    @Override
    public void afterInject(View view) {
        tv_content = view.findViewById(R.id.invite_player_notify_content);
        tv_name = view.findViewById(R.id.invite_player_notify_name);
        iv_avatar = view.findViewById(R.id.invite_player_notify_avatar);
        tv_accept = view.findViewById(R.id.invite_player_notify_accept);
        tv_view = view.findViewById(R.id.invite_player_notify_dismiss);
        tv_accept.setOnClickListener(this);
        tv_view.setOnClickListener(this);
    }

    private void loadData() {
        if (null == partyPushBean) {
            return;
        }
        ImageLoadUtils.loadRoundedImage(iv_avatar, partyPushBean.getHeadImage());
        tv_name.setText(partyPushBean.getNickName());
        tv_content.setText(R.string.str_invite_to_chat);
        // The layout's dismiss button becomes a view button here; its id is unchanged, so onClick
        // still matches it as dismiss.
        tv_view.setText(R.string.str_view);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.invite_player_notify_accept) {
            animDismiss();
            if (null == partyPushBean) {
                return;
            }
            // Mode 1 is passed for accept, and the banner is dismissed before the room call.
            ServiceLocator.getService(RoomService.class).matchRoomWithDialog((Activity) mContext, 1, partyPushBean.getRoomId(), null, "push");
        } else if (i == R.id.invite_player_notify_dismiss) {
            // With a null bean this button returns before animDismiss, so the banner stays up,
            // whereas accept dismisses first.
            if (null == partyPushBean) {
                return;
            }
            animDismiss();
            ServiceLocator.getService(RoomService.class).matchRoomWithDialog((Activity) mContext, 0, partyPushBean.getRoomId(), null, "push");
        }
    }

    @Override
    public int getAutoSeconds() {
        // 5 * 60 = 300 seconds, compared with 6 for InvitePlayerNotify.
        return 5 * 60;
    }
}
