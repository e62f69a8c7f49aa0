/*
 * Bottom popup for choosing how to start a PK: close, random match, or invite a room. Match sends
 * a match request and passes the server's bean to the listener only on a non-null success; invite
 * dismisses at once and notifies. A reminder dot shows when the activity manager holds more than
 * one PK point.
 */
package com.telritix.quabevo.room.rook_pk;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.quabevo.activitylib.RoomActivityManager;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.widget.BasePopup;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.rook_pk.bean.RoomPkAo;
import com.telritix.quabevo.room.rook_pk.bean.RoomPkMatchBean;
import com.telritix.quabevo.room.room.RoomManager;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import com.telritix.quabevo.room.rook_pk.api.RoomPkApi;

public class RoomPkModePop extends BasePopup implements View.OnClickListener{

    private ImageView closeButton;
    private RelativeLayout matchButton;
    private RelativeLayout inviteButton;
    private RoomPkModeListener listener;

    public RoomPkModePop(Context context, RoomPkModeListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.room_pk_mode_pop;
    }

    @Override
    public void afterInit(View view) {
        closeButton = view.findViewById(R.id.room_pk_choose_close);
        matchButton = view.findViewById(R.id.room_pk_choose_match);
        inviteButton = view.findViewById(R.id.room_pk_choose_invite);
        closeButton.setOnClickListener(this);
        matchButton.setOnClickListener(this);
        inviteButton.setOnClickListener(this);
        // The dot is visible only when pkPoints is above 1.
        view.findViewById(R.id.room_pk_mode_point).setVisibility(RoomActivityManager.getInstance().pkPoints > 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * The popup stays open while the request runs; an error shows the server message as a toast,
     * and a null bean leaves the popup open with no feedback.
     */
    private void requestMatch(){
        RoomPkAo param = new RoomPkAo();
        param.userId = UserSession.getUserId();
        param.roomId = RoomManager.getInstance().getRoomId();
        RoomPkApi.initPkMatch(param, new RetrofitCallback<RoomPkMatchBean>() {
            @Override
            public void onError(int i, String s) {
                super.onError(i, s);
                Toast.makeText(mContext, s, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(RoomPkMatchBean bean) {
                if (null != bean) {
                    // Dismisses before calling back, so the listener can open the next popup on a
                    // cleared screen.
                    dismiss();
                    if(listener != null){
                        listener.onMatched(bean);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Ids are compared in if/else rather than a switch, so the branches still work where
        // resource ids are not compile-time constants.
        int id = v.getId();
        if(id == R.id.room_pk_choose_close){
            dismiss();
        }else if(id == R.id.room_pk_choose_match){
            requestMatch();
        }else if(id == R.id.room_pk_choose_invite){
            // Invite needs no request here: it closes the popup and hands control to the listener.
            dismiss();
            if(listener != null){
                listener.onInviteClicked();
            }
        }
    }

    public interface RoomPkModeListener{
        void onMatched(RoomPkMatchBean matchBean);
        void onInviteClicked();
    }
}
