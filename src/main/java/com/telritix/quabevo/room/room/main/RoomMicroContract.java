/*
 * Groups two callback contracts for the room's microphone seats. MicroListener receives seat
 * events such as clicks, renames, mutes, kicks, joins, leaves, invites and visibility changes.
 * RoomMainView lets a caller drive the room screen's mic, camera, seat list, menus, member list
 * and room info.
 */
package com.telritix.quabevo.room.room.main;

import android.view.View;

import com.telritix.quabevo.common.bean.RoomBean;
import com.telritix.quabevo.room.room.data.Ao.RoomAo;
import com.telritix.quabevo.room.room.data.MemberBean;
import com.telritix.quabevo.room.room.data.MicroBean;
import com.telritix.quabevo.room.room.popup.ActionItem;

import java.util.List;

public interface RoomMicroContract {

    /**
     * Events raised about single MicroBean seats or the seat list as a whole.
     */
    interface MicroListener {

        void onMicroListClick(View view, List<MicroBean> microList, int index, int position);

        void onMicroNameChanged(MicroBean microBean, String microName);

        void onMicroMute(MicroBean microBean);

        void onMicroKick(MicroBean microBean);

        void onMicroTagChanged(String microId, String tag);

        void onMicroJoin(MicroBean microBean);

        void onMicroLeave(MicroBean microBean);

        void onMicroSelected(ActionItem actionItem, MicroBean microInfoBean);

        void onMicroInvite(String userId, String microId, int action);

        void onMicroRefresh();

        void onMicroShow();

        void onMicroHide();
    }
    
    /**
     * Operations on the main room view; updateRoomBean takes an extra int alongside the RoomBean.
     */
    interface RoomMainView {

        void setMicEnabled(boolean enable);

        void setCameraEnabled(boolean enable);

        void submitRoomAo(RoomAo microAo);

        void onMicroPromote(MicroBean microBean);

        void onMicroDemote(MicroBean microBean);

        void onMicroFocus(MicroBean microBean);

        void setMicroUsers(String microId, List<ActionItem> actions);

        void removeMicroById(String microId);

        void setMicroName(MicroBean microBean, String microName);

        void showMicroMenu(View view, List<ActionItem> microList, MicroBean microBean);

        void addMemberToList(List<ActionItem> userList, MemberBean memberBean);

        void updateRoomBean(RoomBean roomBean, int bag);

        void refreshRoomInfo();

        void clearMembers();
    }
}
