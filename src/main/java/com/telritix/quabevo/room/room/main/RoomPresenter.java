/*
 * Drives the room screen's seat and membership actions. It reads the room from the launching
 * intent and the shared room state, pushes that state to RoomActivity, and turns seat taps and
 * menu choices into repository requests. A seat tap is routed by the seat's status into a menu, an
 * audio-permission prompt or a seat request. The seat requests built by onMicroKick, onMicroLeave
 * and onMicroNameChanged all pass through dispatchMicroRequest, which allows one request in flight
 * at a time. The caller's role lives in currentRoom.identification (2 for owner, 3 for admin, per
 * isRoomOwner and isAdmin) and decides which menu a tap shows. loadRoomFromIntent must run first,
 * since it assigns currentRoom and roomManager, which most other methods read.
 */
package com.telritix.quabevo.room.room.main;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.dynamicload.framework.context.AppContextHolder;
import com.google.gson.Gson;
import com.dordeno.vivashow.library.commonutils.ClickUtils;
import com.dordeno.vivashow.library.commonutils.ToastUtils;
import com.telritix.quabevo.common.base.mvp.BasePresenter;
import com.telritix.quabevo.common.bean.RoomBean;
import com.telritix.quabevo.common.permission.XYPermissionProxyFragment;
import com.telritix.quabevo.common.stats.Analytics;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.user.RegisterBean;
import com.telritix.quabevo.common.user.UserInfoBean;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.message.pojo.ChatResMessage;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.event.MemberList;
import com.telritix.quabevo.room.event.MicroList;
import com.telritix.quabevo.room.event.RoomEventB;
import com.telritix.quabevo.room.room.RoomManager;
import com.telritix.quabevo.room.room.RoomStateManager;
import com.telritix.quabevo.room.room.chat.DeepCopyUtil;
import com.telritix.quabevo.room.room.data.Ao.BlockUserAo;
import com.telritix.quabevo.room.room.data.Ao.MicroAo;
import com.telritix.quabevo.room.room.data.Ao.RoomAo;
import com.telritix.quabevo.room.room.data.Ao.RoomChatCommentAo;
import com.telritix.quabevo.room.room.data.Ao.RoomJoinManageAo;
import com.telritix.quabevo.room.room.data.Ao.RoomUserAo;
import com.telritix.quabevo.room.room.data.MemberBean;
import com.telritix.quabevo.room.room.data.MicroBean;
import com.telritix.quabevo.room.room.data.RoomRepository;
import com.telritix.quabevo.room.room.data.RoomTakeMicEvent;
import com.telritix.quabevo.room.room.popup.ActionItem;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * mIView is cast to RoomActivity throughout, so the attached view must be that activity.
 */
public class RoomPresenter extends BasePresenter implements RoomMicroContract.MicroListener {
    /**
     * Room taken from the intent's "roomAo" extra. Its identification field holds the caller's
     * role and is rewritten by onMicroRefresh and fetchRoomUserInfo.
     */
    private RoomAo currentRoom;
    /**
     * Shared room state from RoomManager, holding the seats, members, RoomBean and caller
     * identification. It is assigned only in loadRoomFromIntent.
     */
    private RoomStateManager roomManager;
    /**
     * True while a dispatchMicroRequest call awaits its response. It is volatile so callback
     * threads see the reset, and every callback path of that request clears it.
     */
    volatile boolean microRequestPending = false;

    public RoomRepository getRoomRepository() {
        // Returns the process-wide repository singleton, so getModel and fetchRoomUserInfo use the
        // same instance.
        return RoomRepository.getInstance();
    }

    @Override
    public Object getModel() {
        return getRoomRepository();
    }

    public RoomAo getRoomAo() {
        return currentRoom;
    }

    /**
     * Reads the RoomBean owned by roomManager, so it needs loadRoomFromIntent to have run with
     * non-null extras.
     */
    public RoomBean getRoomBean() {
        return roomManager.getRoomBean();
    }
    public void setIdentification(int identification) {
        roomManager.setIdentification(identification);
    }
    /**
     * Cover, tag and title are edited in place on the shared RoomBean; nothing is sent to the
     * server here.
     */
    public void setRoomCover(String cover) {
        roomManager.getRoomBean().cover = cover;
    }
    public void setRoomTag(String tag) {
        roomManager.getRoomBean().tag = tag;
    }
    public void setRoomName(String roomName) {
        roomManager.getRoomBean().title = roomName;
    }

    @Override
    public void onDataStart() {
        // Loads the room from the activity's launching intent when data loading starts.
        loadRoomFromIntent(getIntent());
    }

    public void loadRoomFromIntent(Intent intent) {
        // A null intent or null extras does nothing, leaving currentRoom and roomManager unset.
        if (intent != null && intent.getExtras() != null) {
            currentRoom = (RoomAo) intent.getExtras().get("roomAo");
            // roomManager must be set before the view calls below, because each of them reads
            // seats, members or the RoomBean from it.
            roomManager = RoomManager.getInstance().getRoomData();
            ((RoomActivity) mIView).refreshMicroInfos(new MicroList(roomManager.getMicroSeats(), 4));
            ((RoomActivity) mIView).refreshRoomMemberInfo(new MemberList(roomManager.getMembers()));
            ((RoomActivity) mIView).updateRoomBean(roomManager.getRoomBean(), roomManager.getIdentification());
            ((RoomActivity) mIView).initChatFragment(intent);
            ((RoomActivity) mIView).submitRoomAo(currentRoom);
            ((RoomActivity) mIView).updateSuperAdminBlock();
            // canManageRoom reads the currentRoom assigned just above, so only owners (2) and
            // admins (3) load the invite status.
            if (canManageRoom()) {
                ((RoomActivity) mIView).loadInviteStatus();
            }
        }
    }

    @Override
    public void onMicroInvite(String userId, String blockUserId, final int type) {
        // Sends blockUser2 with both user ids and type. type 2 selects the unblock toast, and any
        // other value selects the block toast.
        if (isTrue(mIModel == null)) return;
        BlockUserAo userAo = new BlockUserAo();
        userAo.userId = userId;
        userAo.blockUserId = blockUserId;
        userAo.type = type;
        ((RoomRepository) mIModel).blockUser2(userAo, new RetrofitCallback<Map>() {

            @Override
            public void onSuccess(Map s) {
                if (type == 2) {

                    ToastUtils.show(R.string.str_unblock_successfully);
                } else {

                    ToastUtils.show(R.string.str_block_successfully);
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                ToastUtils.show(R.string.str_failed);

            }
        });
    }

    @Override
    public void onMicroTagChanged(String userId, String blockUserId) {
        // Calls unblockUser and passes the returned "isBlock" flag straight to setMicEnabled; a
        // null response map changes nothing.
        if (isTrue(mIModel == null)) return;
        BlockUserAo userAo = new BlockUserAo();
        userAo.userId = userId;
        userAo.blockUserId = blockUserId;
        ((RoomRepository) mIModel).unblockUser(userAo, new RetrofitCallback<Map>() {


            @Override
            public void onSuccess(Map s) {
                if (s != null) {
                    boolean isBlock = (Boolean) s.get("isBlock");
                    if (mIView != null) {
                        ((RoomActivity) mIView).setMicEnabled(isBlock);
                    }
                }

            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                Log.e("RoomPresenter", "onError:" + msg);
            }
        });
    }

    /**
     * Sends the requested role for memberBean in this room, with the current user as operator.
     */
    public void changeMemberRole(int identification, MemberBean memberBean) {
        if (isTrue(mIModel == null)) return;
        RoomUserAo userAo = new RoomUserAo();
        userAo.roomId = currentRoom.roomId;
        userAo.operatorUserId = RoomManager.getCurrentUserId();
        userAo.beOperatedUserId = memberBean.userId;
        userAo.beOperatedAppId = memberBean.appId;
        userAo.role = identification;
        ((RoomRepository) mIModel).followRoomUser(userAo, new RetrofitCallback<Object>() {

            @Override
            public void onSuccess(Object s) {
                ToastUtils.show(R.string.str_success);
                // The local copy flips between 3 and 1: a member at 3 becomes 1, and any other
                // value becomes 3.
                memberBean.identification = memberBean.identification == 3 ? 1 : 3;
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                ToastUtils.showToast((Context) mIView, msg, 0);
            }
        });
    }

    @Override
    public void onMicroRefresh() {
        if (isTrue(mIModel == null)) return;
        // Skips a room with no id or the id "-1", and any caller that roomManager does not count
        // as member or guest.
        if (currentRoom == null || currentRoom.roomId == null || TextUtils.equals(currentRoom.roomId, "-1")) {
            return;
        }
        if (!roomManager.isMemberOrGuest()) {
            return;
        }
        RoomJoinManageAo roomJoinManageAo = new RoomJoinManageAo();
        roomJoinManageAo.roomId = currentRoom.roomId;
        roomJoinManageAo.userId = RoomManager.getCurrentUserId();
        // Status 1 is sent when identification is 0, otherwise 0. For example, a caller at 0 sends
        // 1, and on success toggleIdentification moves the local value.
        roomJoinManageAo.status = roomManager.getIdentification() == 0 ? 1 : 0;
        ((RoomRepository) mIModel).manageRoomJoin(roomJoinManageAo, new RetrofitCallback<Map>() {

            @Override
            public void onSuccess(Map s) {
                // The view check comes first, so nothing is toggled once the activity has
                // detached.
                if (mIView == null) {
                    return;
                }
                if (roomManager != null) {
                    roomManager.toggleIdentification();
                }
                if (currentRoom == null || roomManager == null) {
                    return;
                }
                // currentRoom.identification is set to the manager's toggled value.
                // For example, if the manager went from 0 to 1, currentRoom gets 1.
                currentRoom.identification = roomManager.getIdentification();
                // Builds a system-type welcome line that uses the nickname from the stored
                // registration.
                ChatResMessage chat  = new ChatResMessage(1);
                chat.setRoomId(currentRoom.roomId);
                String welcome = ((RoomActivity)mIView).getResources().getString(R.string.str_welcome_s_join_room,UserSession.loadRegisterBean(AppContextHolder.getContext()).userInfo.nickname);
                chat.setContent(welcome);
                chat.setMsgType(ChatResMessage.MSY_TYPE_SYSTEM);

                RoomChatCommentAo roomChatCommentAo = new RoomChatCommentAo();
                Gson gson = new Gson();
                // Only the deep copy, with asy set to 0, is serialized to JSON for the server; the
                // original chat object is posted locally with its own asy value.
                ChatResMessage copy = DeepCopyUtil.deepCopy(chat);
                copy.asy = 0;
                String invitation = gson.toJson(copy);
                roomChatCommentAo.msg = invitation;
                roomChatCommentAo.roomId = currentRoom.roomId;
                roomChatCommentAo.userId = UserSession.loadRegisterBean(AppContextHolder.getContext()).userInfo.userId;

                // The local post happens before the server send, and the send's result does not
                // affect it.
                EventBus.getDefault().post(chat);
                sendRoomComment(roomChatCommentAo);
                ToastUtils.show(R.string.str_join_room_successfully);
                trackJoinSuccess();
                // Posts RoomEventB.obtain(0) after the toast and analytics, then refreshes the
                // view's RoomBean and role; the refresh is skipped if roomManager has been
                // cleared.
                EventBus.getDefault().post(RoomEventB.obtain(0));
                if (mIView != null) {
                    if (roomManager == null) {
                        return;
                    }
                    ((RoomActivity) mIView).updateRoomBean(roomManager.getRoomBean(), roomManager.getIdentification());
                }
            }

        });
    }

    /**
     * Success does nothing and errors only show feedback. Error code 103041005 also makes the
     * activity re-enter the room, as in onMicroJoin and dispatchMicroRequest.
     */
    public void sendRoomComment(RoomChatCommentAo roomChatCommentAo) {
        if (isTrue(mIModel == null)) return;
        ((RoomRepository) mIModel).sendRoomComment(roomChatCommentAo, new RetrofitCallback<Map>() {

            @Override
            public void onSuccess(Map s) {
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                ToastUtils.showText(msg);
                if (code == 103041005) {

                    if (mIView != null) {
                        ((RoomActivity) mIView).reEnterRoom();
                    }
                }
            }

            @Override
            public void onException(Throwable throwable) {
                super.onException(throwable);
                ToastUtils.show(R.string.str_network_error);
            }

            @Override
            public void onNoNetWork() {
                super.onNoNetWork();
                ToastUtils.show(R.string.str_network_error);
            }
        });
    }
    private void trackJoinSuccess(){
        HashMap<String, String> params = new HashMap<>();
        // Needs currentRoom to be non-null, which onMicroRefresh has checked before calling this.
        params.put("ROOM ID", currentRoom.roomId);
        Analytics.getInstance().onKVEvent((Context) mIView, "Page_Quabevo_Related_Joined_Sucess", params);
    }


    @Override
    public void onMicroHide() {
        // Shows the guest menu for the current room; it is skipped when the model, the view or
        // currentRoom is missing.
        if (!isTrue(mIModel == null) && !isTrue(mIView == null)) {
            if (currentRoom != null) {
                ((RoomActivity) mIView).setMicroUsers(currentRoom.roomId, ((RoomRepository) mIModel).buildGuestMenu());
            }
        }
    }

    @Override
    public void onMicroListClick(View view, List<MicroBean> microBeanList, int position, int identification) {
        // Out-of-range positions and fast repeated taps are ignored before any seat is read.
        if (microBeanList == null || microBeanList.size() <= position) return;
        if (ClickUtils.isFastDoubleClick()) {//prevent calling twice
            return;
        }
        MicroBean microBean = microBeanList.get(position);

        // Status 1 opens the member menu through onMicroMute, and status 2 opens the manager menu.
        // Any other status asks for audio permission before handleMicroTake, and a denial does
        // nothing.
        if (microBean.status == 1) {
            onMicroMute(microBean);
        } else if (microBean.status == 2) {
            openMicroMenu(view, microBean);
        } else {
            ((RoomActivity) mIView).requestAudioPermission(new XYPermissionProxyFragment.PermissionResultListener() {
                @Override
                public void onPermissionsGranted(int requestCode, List<String> perms) {
                    handleMicroTake(view, microBean);
                }

                @Override
                public void onPermissionsDenied(int requestCode, List<String> perms) {

                }
            });
        }
    }

    private void openMicroMenu(View view, MicroBean microBean) {
        if (!isTrue(mIModel == null) && !isTrue(mIView == null)) {
            // Only owners and admins get the locked-seat menu; for other callers, a tap on a
            // status-2 seat does nothing.
            if (canManageRoom()) {
                ((RoomActivity) mIView).showMicroMenu(view, ((RoomRepository) mIModel).buildLockedMenu(), microBean);
            }
        }
    }

    /**
     * Both role checks read currentRoom.identification, so they return false until
     * loadRoomFromIntent or fetchRoomUserInfo has set it.
     */
    public boolean canManageRoom() {
        return isAdmin() || isRoomOwner();
    }

    public boolean isAdmin() {
        return currentRoom != null && currentRoom.identification != null && currentRoom.identification == 3;
    }

    public boolean isRoomOwner() {
        return currentRoom != null && currentRoom.identification != null && currentRoom.identification == 2;
    }

    private void handleMicroTake(View view, MicroBean microBean) {
        if (!isTrue(mIModel == null) && !isTrue(mIView == null)) {
            // Admins and owners are judged here from the shared room state, not from currentRoom,
            // and they get a seat menu instead of taking the seat.
            if (RoomManager.getInstance().getRoomData() != null && RoomManager.getInstance().getRoomData().isAdminOrOwner()) {
                ((RoomActivity) mIView).showMicroMenu(view, ((RoomRepository) mIModel).buildMicroMenu(microBean), microBean);

            } else {
                // With activityStatus 1, the take goes out as a RoomTakeMicEvent(1) on the event
                // bus. Otherwise the seat is requested directly as TAG_TACK_MIC through
                // onMicroKick.
                if (RoomStateManager.activityStatus == 1) {
                    RoomTakeMicEvent roomTakeMicEvent = new RoomTakeMicEvent(1);
                    roomTakeMicEvent.setMicroBean(microBean);
                    EventBus.getDefault().post(roomTakeMicEvent);
                } else {
                    microBean.eventType = MicroBean.TAG_TACK_MIC;
                    onMicroKick(microBean);
                }
            }
        }

    }

    @Override
    public void onMicroMute(MicroBean microBean) {
        if (!isTrue(mIModel == null) && !isTrue(mIView == null)) {
            if (microBean == null) return;
            // The menu depends on whether the seat holds the caller, whether that seat is occupied
            // and the caller's role; a null menu shows the user card with no actions.
            if (microBean.isSelf(RoomManager.getCurrentUserId())) {
                // click self on mic seat.
                if (microBean.isAtSeat()) {//stand on a seat
                    if (isRoomOwner()) {//room owner
                        ((RoomActivity) mIView).addMemberToList(((RoomRepository) mIModel).buildListenerMenu(microBean), microBean.userInfo);
                    } else {
                        ((RoomActivity) mIView).addMemberToList(((RoomRepository) mIModel).buildLeaveMenu(microBean), microBean.userInfo);
                    }
                } else {
                    ((RoomActivity) mIView).addMemberToList(null, microBean.userInfo);
                }
            } else { //click other roomUser
                // Owners decide locally. Everyone else first refreshes both roles through
                // fetchRoomUserInfo and chooses the menu in its callback.
                if (isRoomOwner()) {//room owner clicks another user
                    if (microBean.isAtSeat()) {
                        ((RoomActivity) mIView).addMemberToList(((RoomRepository) mIModel).buildOwnerMenu(microBean), microBean.userInfo);
                    } else {
                        ((RoomActivity) mIView).addMemberToList(((RoomRepository) mIModel).buildInviteMenu(), microBean.userInfo);
                    }
                } else {
                    //check identity here.
                    fetchRoomUserInfo(UserSession.loadRegisterBean((Context) mIView).userInfo.userId, microBean, new RetrofitCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            if (mIView == null || mIModel == null) {
                                return;
                            }
                            // Admins get the owner or invite menu only for users whose isNormal is
                            // true; every other case shows no actions.
                            if (isAdmin() && microBean.userInfo != null && microBean.userInfo.isNormal()) {
                                if (microBean.isAtSeat()) {
                                    ((RoomActivity) mIView).addMemberToList(((RoomRepository) mIModel).buildOwnerMenu(microBean), microBean.userInfo);
                                } else {
                                    ((RoomActivity) mIView).addMemberToList(((RoomRepository) mIModel).buildInviteMenu(), microBean.userInfo);
                                }
                            } else {
                                // no management actions for this user
                                ((RoomActivity) mIView).addMemberToList(null, microBean.userInfo);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Asks getUserRooms for the roles of userId and, when known, the seat's user, then writes each
     * returned identification back. The entry matching userId goes to currentRoom, and the seat
     * user's entry goes to microBean.userInfo.
     */
    private void fetchRoomUserInfo(String userId, MicroBean microBean, RetrofitCallback retrofitCallback) {
        RoomUserAo roomUserAo = new RoomUserAo();
        roomUserAo.roomId = RoomManager.getInstance().getRoomData().getRoomInfoRequest().roomId;
        Map map = new HashMap<>();
        map.put("appId", AppConfig.getAppId());
        map.put("userId", userId);
        List<Map> roomUsers = new ArrayList<Map>();
        roomUsers.add(map);
        // For example, a seated user makes the request carry two entries: the caller's with
        // AppConfig's app id, and the seat user's with its own app id. An empty seat sends only
        // the first.
        if (microBean != null && microBean.userInfo != null && microBean.userInfo.userId != null) {
            Map mapMic = new HashMap();
            mapMic.put("appId", microBean.userInfo.appId);
            mapMic.put("userId", microBean.userInfo.userId);
            roomUsers.add(mapMic);
        }
        roomUserAo.users = roomUsers;

        RoomRepository.getInstance().getUserRooms(roomUserAo, new RetrofitCallback<List<RoomBean>>() {
            @Override
            public void onSuccess(List<RoomBean> roomBeans) {
                if (roomBeans != null && roomBeans.size() > 0) {
                    for (int i = 0; i < roomBeans.size(); i++) {
                        RoomBean roomBean = roomBeans.get(i);
                        if (TextUtils.equals(roomBean.userId, userId) && currentRoom != null) {
                            currentRoom.identification = roomBean.getIdentification();

                        } else {
                            if (microBean != null && microBean.userInfo != null && TextUtils.equals(microBean.userInfo.userId, roomBean.userId)) {
                                microBean.userInfo.identification = roomBean.getIdentification();
                            }
                        }
                    }
                }
                // The callback runs after the write-back, so it sees the updated roles. Only the
                // success path forwards to retrofitCallback, so on error the caller's menu is not
                // shown.
                if (retrofitCallback != null) {
                    retrofitCallback.onSuccess(roomBeans);
                }
            }
        });
    }

    @Override
    public void onMicroSelected(ActionItem actionItem, MicroBean microBean) {
        // The action tag becomes the seat's eventType first, so onMicroKick and the request carry
        // the chosen action.
        microBean.eventType = actionItem.getTag();
        switch (actionItem.getTag()) {
            case MicroBean.TAG_KEEP_OUT:
                ((RoomActivity) mIView).onMicroPromote(microBean);
                break;
            case MicroBean.TAG_TACK_MIC:
            case MicroBean.TAG_LEAVE:
            case MicroBean.TAG_TURN_OFF:
            case MicroBean.TAG_UNLOCK:
            case MicroBean.TAG_TURN_ON:
                onMicroKick(microBean);
                break;
            // A direct invite is rewritten to TAG_INVITE and aimed at the first free seat.
            // findEmptySeatNo returns -1 when no seat is free, and that case shows a toast
            // instead.
            case MicroBean.TAG_INVITE_DERECT:
                microBean.eventType = MicroBean.TAG_INVITE;
                if (RoomManager.getInstance().getRoomData() != null && RoomManager.getInstance().getRoomData().findEmptySeatNo() != -1) {
                    microBean.orderNo = RoomManager.getInstance().getRoomData().findEmptySeatNo();
                    onMicroNameChanged(microBean, microBean.userInfo.userId);
                } else {
                    Toast.makeText(AppContextHolder.getContext(), "The current mic seat is full", Toast.LENGTH_SHORT).show();
                }
                break;
            // A plain invite hands off to the activity with the room id instead of sending a
            // request here.
            case MicroBean.TAG_INVITE:
                if (currentRoom != null) {
                    ((RoomActivity) mIView).setMicroName(microBean, currentRoom.roomId);
                }
                break;
            case MicroBean.TAG_LOCK:
                ((RoomActivity) mIView).onMicroDemote(microBean);
                break;
            case MicroBean.TAG_LEAVE_OWNER:
                ((RoomActivity) mIView).onMicroFocus(microBean);
                break;
            default:
                break;
        }
    }

    @Override
    public void onMicroJoin(MicroBean microBean) {
        // Sends closeRoom a request that names the seat's user as target and carries the seat's
        // eventType; success only logs an analytics event with the room id.
        if (!isTrue(mIModel == null) && !isTrue(mIView == null)) {
            RoomAo roomAo = new RoomAo();
            roomAo.userId = RoomManager.getCurrentUserId();
            roomAo.targetUserId = microBean.userInfo.userId;
            roomAo.targetAppId = microBean.userInfo.appId;
            roomAo.eventType = microBean.eventType;
            roomAo.roomId = currentRoom.roomId;
            roomAo.uid = currentRoom.uid;
            ((RoomRepository) mIModel).closeRoom(roomAo, new RetrofitCallback<Object>() {

                @Override
                public void onSuccess(Object s) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("roomid", roomAo.roomId);
                    Analytics.getInstance().onKVEvent(AppContextHolder.getContext(),"Quabevo_room_kickout_success",map);
                }

                @Override
                public void onError(int code, String msg) {
                    super.onError(code, msg);
                    if (code == 103041005) {
                        if (mIView != null) {
                            ((RoomActivity) mIView).reEnterRoom();
                        }
                    } else if (code == 103041004) {
                        // On 103041004, the stored user loses its super-admin flag and the reduced
                        // role is saved before the server message is shown.
                        RegisterBean registerBean = UserSession.loadRegisterBean(AppContextHolder.getContext());
                        if (registerBean != null) {
                            UserInfoBean userInfoBean = registerBean.userInfo;
                            userInfoBean.removeSuperAdmin();
                            UserSession.setRole(AppContextHolder.getContext(), userInfoBean.role);
                        }
                        ToastUtils.showToast((Context) mIView, msg, 0);
                    } else if (code == 103041052) {
                        ToastUtils.show(R.string.str_can_not_kick_out_other_admins);
                    } else {
                        ToastUtils.showToast((Context) mIView, msg, 0);
                    }
                }

                @Override
                public void onNoNetWork() {
                    super.onNoNetWork();
                }
            });
        }
    }


    @Override
    public void onMicroKick(MicroBean microBean) {
        if (microBean == null) {
            return;
        }
        // Only seat-taking is checked. In the special room type, seat 1 opens the gift view
        // instead of sending a request, and seat 0 is refused to anyone but the owner.
        if (microBean.eventType == MicroBean.TAG_TACK_MIC) {
            if (RoomManager.getInstance().isSpecialRoomType() && microBean.orderNo == 1) {
                ((RoomActivity) mIView).showGiftView();
                return;
            } else if (RoomManager.getInstance().isSpecialRoomType() && microBean.orderNo == 0) {
                //if not room owner
                if (!isRoomOwner()) {
                    ToastUtils.showText("seat only for room owner");
                    return;
                }
            }
        }
        MicroAo microAo = new MicroAo();
        microAo.eventType = microBean.eventType;
        microAo.userId = RoomManager.getCurrentUserId();
        // roomId comes from RoomManager here, while onMicroLeave and onMicroNameChanged take it
        // from currentRoom.
        microAo.roomId = RoomManager.getInstance().getCurrentRoomId();
        microAo.orderNo = microBean.orderNo;
        // An extraTag of -1 is left out of the request; any other value is forwarded.
        if (microBean.extraTag != -1) {
            microAo.extraTag = microBean.extraTag;
        }
        dispatchMicroRequest(microAo);
    }

    @Override
    public void onMicroShow() {
        // Asks for audio permission, then calls submitSeatClick; a denial does nothing.
        if (mIView == null) {
            return;
        }
        ((RoomActivity) mIView).requestAudioPermission(new XYPermissionProxyFragment.PermissionResultListener() {
            @Override
            public void onPermissionsGranted(int requestCode, List<String> perms) {
                submitSeatClick();
            }

            @Override
            public void onPermissionsDenied(int requestCode, List<String> perms) {

            }
        });
    }

    @Override
    public void onMicroLeave(MicroBean microBean) {
        // Targets the seat's user, so microBean.userInfo must be non-null here;
        // onMicroNameChanged, by contrast, falls back when it is missing.
        MicroAo microAo = new MicroAo();
        microAo.eventType = microBean.eventType;
        microAo.userId = RoomManager.getCurrentUserId();
        microAo.roomId = currentRoom.roomId;
        microAo.orderNo = microBean.orderNo;
        microAo.targetUserId = microBean.userInfo.userId;
        microAo.targetAppId = microBean.userInfo.appId;
        dispatchMicroRequest(microAo);
    }

    @Override
    public void onMicroNameChanged(MicroBean microBean, String targetUserId) {
        if (microBean == null) return;
        MicroAo microAo = new MicroAo();
        microAo.eventType = microBean.eventType;
        microAo.userId = RoomManager.getCurrentUserId();
        microAo.roomId = currentRoom.roomId;
        microAo.orderNo = microBean.orderNo;
        microAo.targetUserId = targetUserId;
        // Without userInfo, the target app id falls back to this app's id.
        microAo.targetAppId = microBean.userInfo != null ? microBean.userInfo.appId : AppConfig.getAppId();
        dispatchMicroRequest(microAo);
    }

    /**
     * The synchronized method and the pending flag drop any request issued while another is
     * outstanding, and the dropped request gets no toast.
     */
    private synchronized void dispatchMicroRequest(final MicroAo microAo) {
        if (!isTrue(mIModel == null) && !isTrue(mIView == null)) {
            if (microRequestPending) return;
            // Set before the network call. Every callback below, onFinish included, clears it, so
            // a failed request cannot block later ones.
            microRequestPending = true;
            ((RoomRepository) mIModel).muteMicro(microAo, new RetrofitCallback<Map>() {

                @Override
                public void onSuccess(Map s) {
                    microRequestPending = false;
                    if (!isTrue(mIModel == null) && !isTrue(mIView == null)) {
                        ((RoomActivity) mIView).clearMembers();
                        // Taking a seat marks the start time that the later leave event uses for
                        // its duration.
                        if (microAo.eventType == MicroBean.TAG_TACK_MIC) {
                            // The same map is sent twice. The first event has no "mode"; the
                            // second has "mode" set from activityStatus, where 0 gives "free" and
                            // any other value gives "apply".
                            HashMap<String, String> map = new HashMap<String, String>(4);
                            map.put("Room_owner_id", roomManager.getRoomBean().userId);
                            map.put("Room_id", roomManager.getRoomBean().roomId);
                            // Gender 0 is reported as "female" and any other value as "male".
                            String gender = RoomManager.getCurrentMember().gender == 0 ? "female" : "male";
                            map.put("Gender", gender);
                            RoomManager.getInstance().getRoomData().markStartTime();
                            Analytics.getInstance().onKVEvent((Context) mIView, "fb_mobile_add_to_cart", map);
                            if (RoomStateManager.activityStatus == 0) {
                                map.put("mode", "free");
                            } else {
                                map.put("mode", "apply");
                            }
                            Analytics.getInstance().onKVEvent((Context) mIView, "Page_Quabevo_room_takemic_success", map);
                        } else if (microAo.eventType == MicroBean.TAG_LEAVE) {
                            long currentTime = System.currentTimeMillis();
                            HashMap<String, String> map = new HashMap<String, String>(4);
                            map.put("Room_owner_id", roomManager.getRoomBean().userId);
                            map.put("Room_id", roomManager.getRoomBean().roomId);
                            String gender = RoomManager.getCurrentMember().gender == 0 ? "female" : "male";
                            // Elapsed milliseconds since markStartTime, divided by 1000, then 60,
                            // then 60. For example, 3,600,000 ms gives 3600, then 60, then 1,
                            // which is reported as "1.00000000".
                            double value = (currentTime - RoomManager.getInstance().getRoomData().getStartTime()) / 1000.0 / 60.0 / 60.0;
                            String duration = String.format("%.8f", value);
                            map.put("Gender", gender);
                            map.put("Total_time", duration);
                            // Restarts the timer after reporting, so the next interval is measured
                            // from this leave.
                            RoomManager.getInstance().getRoomData().markStartTime();
                            Analytics.getInstance().onKVEvent((Context) mIView, "Page_Quabevo_room_leavemic_success", map);
                        } else if (microAo.eventType == MicroBean.TAG_INVITE) {//invite
                            ToastUtils.showToast((Context) mIView, "Invitation sent", 0);
                        }
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    super.onError(code, msg);
                    microRequestPending = false;
                    if (isTrue(mIModel == null) || isTrue(mIView == null)) {
                        return;
                    }
                    ((RoomActivity) mIView).clearMembers();
                    // Code 103041005 re-enters the room; other errors show the server message.
                    if (code == 103041005) {
                        if (mIView != null) {
                            ((RoomActivity) mIView).reEnterRoom();
                        }
                    } else {
                        ToastUtils.showToast((Context) mIView, msg, 0);
                    }
                }

                @Override
                public void onException(Throwable throwable) {
                    super.onException(throwable);
                    microRequestPending = false;
                    ToastUtils.show(R.string.str_try_again);
                }

                @Override
                public void onNoNetWork() {
                    super.onNoNetWork();
                    microRequestPending = false;
                    ToastUtils.show(R.string.str_network_error);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    microRequestPending = false;
                }
            });
        }
    }

    /**
     * Returns its argument unchanged; the guards call it as isTrue(x == null).
     */
    private boolean isTrue(boolean b) {
        if (b) return true;
        return false;
    }

    /**
     * The analytics status is "1" when at least one seat has status 0, otherwise "0". For example,
     * seats with statuses 1, 2 and 0 report "1".
     */
    private synchronized void submitSeatClick() {
        MicroAo microAo = new MicroAo();
        microAo.roomId = currentRoom.roomId;
        microAo.userId = RoomManager.getCurrentUserId();

        if (roomManager != null) {
            HashMap<String, String> map = new HashMap<String,String>();
            for (MicroBean microBean : roomManager.getMicroSeats()) {
                if (microBean.status == 0) {
                    map.put("status", "1");
                    break;
                }
            }
            if (map.size() == 0) map.put("status", "0");

            Analytics.getInstance().onKVEvent(AppContextHolder.getContext(), "Quabevo_room_seat_click", map);
        }


        ((RoomRepository) mIModel).unmuteMicro(microAo, new RetrofitCallback<Map>() {

            @Override
            public void onSuccess(Map s) {
                if (mIView != null) {
                    ((RoomActivity) mIView).clearMembers();
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                Toast.makeText(AppContextHolder.getContext(),msg,Toast.LENGTH_SHORT).show();
            }
        });
    }
}
