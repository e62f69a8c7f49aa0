/*
 * Sends room chat comments through RoomChatModel and reacts to the outcome. Success and all three
 * failure callbacks log an analytics event. A server error also toasts the server text, can ask
 * the fragment to re-enter the room, and marks the matching local message with extend type 12
 * before posting an EventBus refresh event. The presenter also reports whether the current user
 * holds an active mic seat.
 */
package com.telritix.quabevo.room.room.chat;

import android.widget.Toast;

import com.dynamicload.framework.context.AppContextHolder;
import com.dordeno.vivashow.library.commonutils.ToastUtils;
import com.telritix.quabevo.common.base.mvp.BasePresenter;
import com.telritix.quabevo.common.stats.Analytics;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.room.RoomManager;
import com.telritix.quabevo.room.room.data.Ao.RoomChatCommentAo;
import com.telritix.quabevo.room.room.data.ChatResMessageMultiItem;
import com.telritix.quabevo.room.room.data.MicroBean;
import com.telritix.service.data.EventBusBaseData;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoomChatPresenter extends BasePresenter implements RoomChatContract.Presenter {


    @Override
    public Object getModel() {
        // Builds a fresh RoomChatModel on each call.
        return createModel();
    }

    public RoomChatModel createModel() {
        return new RoomChatModel();
    }

    @Override
    public void onDataStart() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void sendComment(RoomChatCommentAo ao, String msgId) {
        // sendComment expects mIModel to hold a RoomChatModel and returns without sending while it
        // is null.
        if (null == mIModel) {
            return;
        }

        ((RoomChatModel) mIModel).postComment(ao, new RetrofitCallback<Map>() {
            @Override
            public void onSuccess(Map stringObjectMap) {
                Analytics.getInstance().onKVEvent(AppContextHolder.getContext()
                        , "Quabevo_room_photo_send_success", null);
            }

            @Override
            public void onError(int code, String errorMsg) {
                super.onError(code, errorMsg);
                Toast.makeText(AppContextHolder.getContext(), errorMsg, Toast.LENGTH_SHORT).show();
                // For error code 103041005, the view is cast to RoomChatFragment and asked to
                // re-enter the room, so any other view type would throw a ClassCastException here.
                if (code == 103041005 && mIView != null) {
                    ((RoomChatFragment) mIView).reEnterRoom();

                }



                // Without room data there is no message list to update, so the failure is neither
                // marked nor logged to analytics.
                if (RoomManager.getInstance().getRoomData() == null) {
                    return;
                }
                // Mark the matching message as failed and ask the list to refresh it
                List<ChatResMessageMultiItem> allList = RoomManager.getInstance().getRoomData().getMessages();
                // Every message carrying this id is marked, and one refresh event is posted for
                // each match; messages without an id are skipped.
                for (ChatResMessageMultiItem chatResMessageMultiItem : allList) {
                    if (chatResMessageMultiItem.getChatResMessage().getMsgId() != null) {
                        if (chatResMessageMultiItem.getChatResMessage().getMsgId().equals(msgId)) {
                            // The shared message object is changed in place, so the refresh event
                            // only needs the id for receivers to redraw it.
                            chatResMessageMultiItem.getChatResMessage().setExtendType(12);
                            EventBusBaseData data = new EventBusBaseData();
                            data.KEY = EventBusBaseData.RefreshMsgItem;
                            HashMap<String, String> dataMap = new HashMap<>();
                            dataMap.put("MsgId", msgId);
                            data.map = dataMap;
                            org.greenrobot.eventbus.EventBus.getDefault().post(data);
                        }
                    }
                }

                HashMap<String, String> map = new HashMap<>();
                // The reason joins the code and the message, for example code 500 with "busy"
                // gives "code:500;msg:busy".
                map.put("reason", "code:" + code + ";msg:" + errorMsg);
                Analytics.getInstance().onKVEvent(AppContextHolder.getContext()
                        , "Quabevo_room_photo_send_failed", map);
            }

            @Override
            public void onException(Throwable e) {
                super.onException(e);
                // Exceptions show a generic network-error toast instead of the server text, and
                // the message is left unmarked.
                ToastUtils.show(R.string.str_network_error);
                HashMap<String, String> map = new HashMap<>();
                map.put("reason", "exception:" + e.getMessage());
                Analytics.getInstance().onKVEvent(AppContextHolder.getContext()
                        , "Quabevo_room_photo_send_failed", map);
            }

            @Override
            public void onNoNetWork() {
                // Handled like onException, but with the fixed reason "noNetWork".
                super.onNoNetWork();
                ToastUtils.show(R.string.str_network_error);
                HashMap<String, String> map = new HashMap<>();
                map.put("reason", "noNetWork");
                Analytics.getInstance().onKVEvent(AppContextHolder.getContext()
                        , "Quabevo_room_photo_send_failed", map);
            }
        });
    }

    public boolean isSelfOnMic() {
        // Unlike sendComment, this does not null-check getRoomData, so it must only run while room
        // data exists.
        List<MicroBean> roomMicroBeans = RoomManager.getInstance().getRoomData().getMicroSeats();
        if (roomMicroBeans == null || roomMicroBeans.isEmpty()) {
            return false;
        }
        for (int i = 0; i < roomMicroBeans.size(); i++) {
            MicroBean microBean = roomMicroBeans.get(i);
            if (microBean.isSelf(RoomManager.getCurrentUserId())) {
                // Occupying a seat is not enough, because the seat's status must also be 1; the
                // first such seat returns true.
                if (microBean.status == 1) {
                    return true;
                }
            }
        }

        return false;
    }
}
