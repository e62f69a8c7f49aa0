/*
 * Lets the user pick how to start a PK: close, invite or random match. Invite closes the popup and
 * notifies the listener at once. Match first asks the server through RoomPkApi.initPkMatch and
 * closes only when a non-null match bean returns, which it then hands to onMatchSelected.
 */
package com.telritix.quabevo.room.rook_pk;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.quabevo.activitylib.RoomActivityManager;
import com.telritix.quabevo.common.widget.AlphaPopupWindow;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.rook_pk.api.RoomPkApi;
import com.telritix.quabevo.room.rook_pk.bean.RoomPkAo;
import com.telritix.quabevo.room.rook_pk.bean.RoomPkMatchBean;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.room.room.RoomManager;
import com.vidstatus.mobile.common.service.RetrofitCallback;

public class RoomPkModePopup extends AlphaPopupWindow implements View.OnClickListener {
    /**
     * May be null; both notifying paths check it before calling.
     */
    private RoomPkModeListener listener;
    private ImageView iv_close;
    private RelativeLayout matchLayout;
    private RelativeLayout inviteLayout;


    public RoomPkModePopup(Context context, RoomPkModeListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.room_pk_mode_pop;
    }

    @Override
    public void afterInit(View root) {
        iv_close = root.findViewById(R.id.room_pk_choose_close);
        matchLayout = root.findViewById(R.id.room_pk_choose_match);
        inviteLayout = root.findViewById(R.id.room_pk_choose_invite);
        iv_close.setOnClickListener(this);
        matchLayout.setOnClickListener(this);
        inviteLayout.setOnClickListener(this);
        // The badge shows only when pkPoints is above 1; a count of 0 or 1 hides it.
        root.findViewById(R.id.room_pk_mode_point)
                .setVisibility(RoomActivityManager.getInstance().pkPoints > 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.room_pk_choose_close) {
            dismiss();
        } else if (v.getId() == R.id.room_pk_choose_match) {
            // Match keeps the popup open until the server answers.
            requestMatch();
        } else if (v.getId() == R.id.room_pk_choose_invite) {
            dismiss();
            if (listener != null) {
                listener.onInviteSelected();
            }
        }
    }

    private void requestMatch() {
        // The request carries the current user id and the current room id.
        RoomPkAo ao = new RoomPkAo();
        ao.userId = UserSession.getUserId();
        ao.roomId = RoomManager.getInstance().getCurrentRoomId();
        RoomPkApi.initPkMatch(ao, new RetrofitCallback<RoomPkMatchBean>() {
            @Override
            public void onSuccess(RoomPkMatchBean result) {
                // A null result leaves the popup open and calls no listener.
                if (result != null) {
                    dismiss();
                    if (listener != null) {
                        listener.onMatchSelected(result);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorDesc) {
                super.onError(errorCode, errorDesc);
                // An error shows the server's description as a toast and keeps the popup open so
                // the user can try again.
                Toast.makeText(mContext, errorDesc, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public interface RoomPkModeListener {
        void onInviteSelected();

        void onMatchSelected(RoomPkMatchBean bean);
    }
}
