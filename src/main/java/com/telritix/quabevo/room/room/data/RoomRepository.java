/*
 * Singleton gateway between the room screens and the RoomApi service. Each request method wraps
 * its argument in a BusinessAo envelope under the business field, pairs the resulting call with
 * the caller's RetrofitCallback through NetCallbacks.Request, and executes it, so results reach
 * the caller only through that callback. Several room-scoped methods drop the request when the
 * argument is null or its roomId is the string "-1". The remaining methods build the ordered
 * ActionItem lists for seat pop-up menus, reading RoomManager for the room type and the seat's own
 * mute and order state.
 */
package com.telritix.quabevo.room.room.data;

import com.telritix.quabevo.common.base.mvp.BaseMvpHelper;
import com.telritix.quabevo.common.bean.RoomBean;
import com.telritix.quabevo.common.user.BaseAo;
import com.telritix.quabevo.common.user.BusinessAo;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.room.RoomManager;
import com.telritix.quabevo.room.room.data.Ao.BlockUserAo;
import com.telritix.quabevo.room.room.data.Ao.CardDataAo;
import com.telritix.quabevo.room.room.data.Ao.CleanChatAo;
import com.telritix.quabevo.room.room.data.Ao.CollectUserPopularAo;
import com.telritix.quabevo.room.room.data.Ao.MemberAo;
import com.telritix.quabevo.room.room.data.Ao.MessageAo;
import com.telritix.quabevo.room.room.data.Ao.MicroAo;
import com.telritix.quabevo.room.room.data.Ao.RoomAo;
import com.telritix.quabevo.room.room.data.Ao.RoomChatCommentAo;
import com.telritix.quabevo.room.room.data.Ao.RoomJoinManageAo;
import com.telritix.quabevo.room.room.data.Ao.RoomUserAo;
import com.telritix.quabevo.room.room.data.Ao.SecretRoomAO;
import com.telritix.quabevo.room.room.popup.ActionItem;
import com.vidstatus.mobile.common.service.RetrofitCallback;
import com.selterel.vivalite.retrofit.ApiServiceCache;
import com.selterel.vivalite.retrofit.NetCallbacks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class RoomRepository extends BaseMvpHelper {
    /**
     * Volatile is required for the double-checked locking in getInstance, so another thread cannot
     * observe a reference to a partly constructed repository.
     */
    private static volatile RoomRepository instance;
    public static final int ACTION_CODE_1 = 103041005;
    public static final int ACTION_CODE_2 = 103041040;
    public static final int ACTION_CODE_3 = 103041006;
    public static final int ACTION_CODE_4 = 103041004;

    /**
     * Private so that getInstance is the only way to obtain the shared repository.
     */
    private RoomRepository() {
    }

    public static RoomRepository getInstance() {
        // The unlocked check skips synchronization once the instance exists; the second check
        // inside the lock stops two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (RoomRepository.class) {
                if (instance == null) {
                    instance = new RoomRepository();
                }
            }
        }
        return instance;
    }

    private RoomApi getApi() {
        // The RoomApi service is fetched from ApiServiceCache on every request instead of being
        // held in a field.
        return ApiServiceCache.getApi(RoomApi.class);
    }

    public void unblockUser(BlockUserAo d, RetrofitCallback<Map> l) {
        // Every request method repeats this envelope: the argument goes into BusinessAo.business,
        // and the wrapper is what the RoomApi method receives; no fields are checked here, so a
        // null d is wrapped as-is.
        BusinessAo<BlockUserAo> business = new BusinessAo<>();
        business.business = d;
        // create pairs the Retrofit call with l and execute starts it; success or failure is
        // reported only through l. This method goes through the isBlockUser endpoint.
        NetCallbacks.Request.create(getApi().isBlockUser(business), l)
                .execute();
    }

    public void blockUser2(BlockUserAo d, RetrofitCallback<Map> l) {
        BusinessAo<BlockUserAo> business = new BusinessAo<>();
        business.business = d;
        // Goes through the blockUser endpoint; the reply arrives as a raw Map.
        NetCallbacks.Request.create(getApi().blockUser(business), l)
                .execute();
    }

    /**
     * Synchronized on the singleton, so concurrent enterRoom2 callers take turns, but the lock
     * covers only building and starting the request, not waiting for the response.
     */
    public synchronized void enterRoom2(RoomAo d, RetrofitCallback<RoomBean> l) {

        // Rejected input returns silently and l is never called, so a caller waiting on it gets no
        // signal. A roomId of "-1" or a null cname is rejected, while a null roomId passes because
        // "-1".equals(null) is false.
        if (d == null || "-1".equals(d.roomId) || d.cname == null) {
            return;
        }

        BusinessAo<RoomAo> business = new BusinessAo<>();
        business.business = d;
        NetCallbacks.Request.create(getApi().enterRoom(business), l)
                .execute();
    }

    public void leaveRoom2(RoomAo d, RetrofitCallback<Object> l) {
        // Same silent guard as enterRoom2 but without the cname requirement.
        if (d == null || "-1".equals(d.roomId)) {
            return;
        }

        BusinessAo<RoomAo> business = new BusinessAo<>();
        business.business = d;
        NetCallbacks.Request.create(getApi().leaveRoom(business), l)
                .execute();
    }

    public void closeRoom(RoomAo d, RetrofitCallback<Object> l) {
        if (d == null || "-1".equals(d.roomId)) {
            return;
        }
        BusinessAo<RoomAo> business = new BusinessAo<>();
        business.business = d;

        // Closing is sent through the manageRoomUser endpoint after the same "-1" guard.
        NetCallbacks.Request.create(getApi().manageRoomUser(business), l)
                .execute();
    }

    public void manageRoomJoin(RoomJoinManageAo d, RetrofitCallback<Map> l) {
        BusinessAo<RoomJoinManageAo> business = new BusinessAo<>();
        business.business = d;

        // No guard on d here; it is passed to manageJoinRoom unchecked.
        NetCallbacks.Request.create(getApi().manageJoinRoom(business), l)
                .execute();
    }

    public void getRoomInfo(RoomAo d, RetrofitCallback<RoomBean> l) {
        // A null d or a roomId of "-1" returns without a request or callback.
        if (d == null || "-1".equals(d.roomId)) {
            return;
        }
        BusinessAo<RoomAo> business = new BusinessAo<>();
        business.business = d;

        NetCallbacks.Request.create(getApi().queryRoomInfo(business), l)
                .execute();
    }

    public void getMembers(MemberAo d, RetrofitCallback<List<MemberBean>> l) {
        BusinessAo<MemberAo> business = new BusinessAo<>();
        business.business = d;

        // Member list comes from queryRoomMemberList.
        NetCallbacks.Request.create(getApi().queryRoomMemberList(business), l)
                .execute();
    }

    /**
     * The callback is typed as CopyOnWriteArrayList, so its receiver can iterate the online list
     * while other code adds or removes entries.
     */
    public void getOnlineMembers(MemberAo d, RetrofitCallback<CopyOnWriteArrayList<MemberBean>> l) {
        BusinessAo<MemberAo> business = new BusinessAo<>();
        business.business = d;

        NetCallbacks.Request.create(getApi().queryOnlineRoomUserList(business), l)
                .execute();
    }

    public void getBlockedMembers(MemberAo d, RetrofitCallback<List<MemberBean>> l) {
        BusinessAo<MemberAo> business = new BusinessAo<>();
        business.business = d;

        // Blocked members are read from the queryOfflineSeatUserInfoList endpoint.
        NetCallbacks.Request.create(getApi().queryOfflineSeatUserInfoList(business), l)
                .execute();
    }

    public void getMicroList(MemberAo d, RetrofitCallback<List<MicroBean>> l) {
        BusinessAo<MemberAo> business = new BusinessAo<>();
        business.business = d;

        // Seat state is returned as MicroBean entries from queryRoomSeatInfoList.
        NetCallbacks.Request.create(getApi().queryRoomSeatInfoList(business), l)
                .execute();
    }

    public void muteMicro(MicroAo d, RetrofitCallback<Map> l) {
        BusinessAo<MicroAo> business = new BusinessAo<>();
        business.business = d;

        // Muting is sent through updateSeatInfo.
        NetCallbacks.Request.create(getApi().updateSeatInfo(business), l)
                .execute();
    }

    public void unmuteMicro(MicroAo d, RetrofitCallback<Map> l) {
        BusinessAo<MicroAo> business = new BusinessAo<>();
        business.business = d;
        // Unmuting is sent through applyOnSeat.
        NetCallbacks.Request.create(getApi().applyOnSeat(business), l)
                .execute();
    }

    public List<ActionItem> buildMicroMenu(MicroBean operatedUser) {
        // Menu for an occupied seat; list order is insertion order: Invite, Lock, the optional
        // mute toggle, then Take mic, giving three or four items.
        List<ActionItem> actions = new ArrayList<>();
        // Invite
        actions.add(new ActionItem(MicroBean.TAG_INVITE, R.string.str_invite, R.drawable.live_pop_invite));
        // lock
        actions.add(new ActionItem(MicroBean.TAG_LOCK, R.string.str_lock, R.drawable.live_pop_lock));

        // The mute toggle is left out only when the room is the special type and the seat's
        // orderNo is 1. For example, in a special room seat 1 yields three items and seat 2 yields
        // four; in any other room every seat yields four.
        if (!RoomManager.getInstance().isSpecialRoomType() || operatedUser.orderNo != 1) {
            // Exactly one toggle is offered and it reverses the current state: a muted seat gets
            // Turn on, an unmuted one Turn off.
            if (operatedUser.isMute()) {
                // turn on
                actions.add(new ActionItem(MicroBean.TAG_TURN_ON, R.string.str_turn_on, R.drawable.live_pop_turnon));
            } else {
                // turn off
                actions.add(new ActionItem(MicroBean.TAG_TURN_OFF, R.string.str_turn_off, R.drawable.live_pop_turnoff));
            }
        }

        // take on
        actions.add(new ActionItem(MicroBean.TAG_TACK_MIC, R.string.str_take_mic, R.drawable.live_pop_takemic));
        return actions;
    }

    public List<ActionItem> buildLockedMenu() {
        // Locked seat: a fixed three items with Unlock in place of Lock and no mute toggle, since
        // nobody occupies the seat.
        List<ActionItem> actions = new ArrayList<>();
        // Invite
        actions.add(new ActionItem(MicroBean.TAG_INVITE, R.string.str_invite, R.drawable.live_pop_invite));
        // unlock
        actions.add(new ActionItem(MicroBean.TAG_UNLOCK, R.string.str_unlock, R.drawable.live_pop_unlock));
        // take on
        actions.add(new ActionItem(MicroBean.TAG_TACK_MIC, R.string.str_take_mic, R.drawable.live_pop_takemic));
        return actions;
    }

    public List<ActionItem> buildOwnerMenu(MicroBean microBean) {
        // Owner's menu. Example: a special room, orderNo 1 and bossOnMic true gives Kick out,
        // Leave, Lock (three items); a normal room with bossOnMic false gives Invite, Kick out,
        // Leave, Lock and a toggle (five).
        List<ActionItem> actions = new ArrayList<>();

        // Invite is offered only while bossOnMic is false.
        if (!microBean.bossOnMic) {
            // Invite
            actions.add(new ActionItem(MicroBean.TAG_INVITE, R.string.str_invite, R.drawable.live_pop_invite));
        }

        // remove
        actions.add(new ActionItem(MicroBean.TAG_KEEP_OUT, R.string.str_kick_out, R.drawable.live_pop_kickout));

        // leave
        actions.add(new ActionItem(MicroBean.TAG_LEAVE_OWNER, R.string.str_leave, R.drawable.live_pop_leave));

        // lock
        actions.add(new ActionItem(MicroBean.TAG_LOCK, R.string.str_lock, R.drawable.live_pop_lock));


        // Same special-room, seat-1 exception as buildMicroMenu.
        if (!RoomManager.getInstance().isSpecialRoomType() || microBean.orderNo != 1) {
            if (microBean.isMute()) {
                // turn on
                actions.add(new ActionItem(MicroBean.TAG_TURN_ON, R.string.str_turn_on, R.drawable.live_pop_turnon));
            } else {
                // turn off
                actions.add(new ActionItem(MicroBean.TAG_TURN_OFF, R.string.str_turn_off, R.drawable.live_pop_turnoff));
            }
        }


        return actions;
    }

    public List<ActionItem> buildInviteMenu() {
        // Uses TAG_INVITE_DERECT instead of TAG_INVITE, letting the menu handler tell this invite
        // apart from the seat-level one.
        List<ActionItem> actions = new ArrayList<>();
        // Invite
        actions.add(new ActionItem(MicroBean.TAG_INVITE_DERECT, R.string.str_invite, R.drawable.live_pop_invite));
        // remove
        actions.add(new ActionItem(MicroBean.TAG_KEEP_OUT, R.string.str_kick_out, R.drawable.live_pop_kickout));
        return actions;
    }

    public List<ActionItem> buildListenerMenu(MicroBean operatedUser) {
        // Listener menu: Leave always first, then the mute toggle unless this is seat 1 of a
        // special room, so one or two items.
        List<ActionItem> actions = new ArrayList<>();
        // leave
        actions.add(new ActionItem(MicroBean.TAG_LEAVE, R.string.str_leave, R.drawable.live_pop_leave));


        if (!RoomManager.getInstance().isSpecialRoomType() || operatedUser.orderNo != 1) {
            if (operatedUser.isMute()) {
                // turn on
                actions.add(new ActionItem(MicroBean.TAG_TURN_ON, R.string.str_turn_on, R.drawable.live_pop_turnon));
            } else {
                // turn off
                actions.add(new ActionItem(MicroBean.TAG_TURN_OFF, R.string.str_turn_off, R.drawable.live_pop_turnoff));
            }
        }
        return actions;
    }

    public List<ActionItem> buildLeaveMenu(MicroBean operatedUser) {
        // Always a single Leave item.
        List<ActionItem> actions = new ArrayList<>();
        // leave
        actions.add(new ActionItem(MicroBean.TAG_LEAVE, R.string.str_leave, R.drawable.live_pop_leave));

        return actions;
    }

    public List<ActionItem> buildGuestMenu() {
        // Same two tags, resources and order as buildInviteMenu.
        List<ActionItem> actions = new ArrayList<>();
        // Invite
        actions.add(new ActionItem(MicroBean.TAG_INVITE_DERECT, R.string.str_invite, R.drawable.live_pop_invite));
        // remove
        actions.add(new ActionItem(MicroBean.TAG_KEEP_OUT, R.string.str_kick_out, R.drawable.live_pop_kickout));

        return actions;
    }

    public void sendRoomComment(RoomChatCommentAo d, RetrofitCallback<Map> l) {
        BusinessAo<RoomChatCommentAo> business = new BusinessAo<>();
        business.business = d;

        // Chat comments are posted through sendMsg; the reply is a raw Map.
        NetCallbacks.Request.create(getApi().sendMsg(business), l)
                .execute();
    }

    public void isRoomLocked(RoomAo d, RetrofitCallback<Boolean> l) {
        // Guarded like getRoomInfo; the Boolean comes from queryUserIsInRoom.
        if (d == null || "-1".equals(d.roomId)) {
            return;
        }
        BusinessAo<RoomAo> business = new BusinessAo<>();
        business.business = d;

        NetCallbacks.Request.create(getApi().queryUserIsInRoom(business), l)
                .execute();
    }

    public void followRoomUser(RoomUserAo d, RetrofitCallback<Object> l) {
        BusinessAo<RoomUserAo> business = new BusinessAo<>();
        business.business = d;

        // Following is sent through updateUserRole.
        NetCallbacks.Request.create(getApi().updateUserRole(business), l)
                .execute();
    }

    public void queryUserRooms(RoomAo d, RetrofitCallback<List<RoomBean>> l) {
        // Silently skipped for a null argument or roomId "-1"; otherwise queryUsersRoomInfo
        // supplies the room list.
        if (d == null || "-1".equals(d.roomId)) {
            return;
        }
        BusinessAo<RoomAo> business = new BusinessAo<>();
        business.business = d;

        NetCallbacks.Request.create(getApi().queryUsersRoomInfo(business), l)
                .execute();
    }

    public void getUserRooms(RoomUserAo d, RetrofitCallback<List<RoomBean>> l) {
        BusinessAo<RoomUserAo> business = new BusinessAo<>();
        business.business = d;

        // Unlike queryUserRooms there is no guard; the list comes from queryUsersRole.
        NetCallbacks.Request.create(getApi().queryUsersRole(business), l)
                .execute();
    }

    public void getMessages(MessageAo d, RetrofitCallback<List<MessageBean>> l) {
        BusinessAo<MessageAo> business = new BusinessAo<>();
        business.business = d;

        // Messages are pulled through pullMsgList.
        NetCallbacks.Request.create(getApi().pullMsgList(business), l)
                .execute();
    }

    public void setMemberRole(MemberAo d, RetrofitCallback<List<MemberBean>> l) {
        BusinessAo<MemberAo> business = new BusinessAo<>();
        business.business = d;

        // Sent to queryOnMicUsersByChannel; the callback receives MemberBean entries.
        NetCallbacks.Request.create(getApi().queryOnMicUsersByChannel(business), l)
                .execute();
    }

    public void kickOutUser(MemberAo d, RetrofitCallback<Object> l) {
        BusinessAo<MemberAo> business = new BusinessAo<>();
        business.business = d;

        // Kick-out goes through the kickOutUser endpoint with no check on d.
        NetCallbacks.Request.create(getApi().kickOutUser(business), l)
                .execute();
    }

    public void cleanChat(RetrofitCallback<Object> l) {
        // Builds its request from current session state rather than from an argument, so it
        // depends on RoomManager already holding a current room.
        try {
            BusinessAo<CleanChatAo> business = new BusinessAo<>();
            CleanChatAo cleanChatAo = new CleanChatAo();
            // Integer.parseInt throws NumberFormatException for a null, empty, non-numeric or
            // out-of-int-range id, for example "abc" or "3000000000"; the catch below then ends
            // the method before any request is created.
            cleanChatAo.roomId = Integer.parseInt(RoomManager.getInstance().getCurrentRoomId());
            cleanChatAo.userId = UserSession.getUserId();
            business.business = cleanChatAo;

            NetCallbacks.Request.create(getApi().clearChatMsg(business), l)
                    .execute();
        } catch (Exception e) {
            // Any exception is only printed: no request is sent and l is never called, so the
            // caller cannot tell this from a request still in flight.
            e.printStackTrace();
        }

    }

    /**
     * Get Card List
     */
    public void getCardData(CardDataAo cardDataAo, RetrofitCallback<List<CardDataItem>> l) {
        // Card data comes from queryMatchRecommend and is delivered as CardDataItem entries.
        BusinessAo<CardDataAo> business = new BusinessAo<>();
        business.business = cardDataAo;

        NetCallbacks.Request.create(getApi().queryMatchRecommend(business), l)
                .execute();
    }

    /**
     * collect user to popular
     */
    public void collectPopularUser(CollectUserPopularAo collectUserPopularAo, RetrofitCallback<Object> l) {
        // Sent through collectUserPopularIndex; the result is untyped.
        BusinessAo<CollectUserPopularAo> business = new BusinessAo<>();
        business.business = collectUserPopularAo;

        NetCallbacks.Request.create(getApi().collectUserPopularIndex(business), l)
                .execute();
    }

    /**
     * Get guide list
     */
    public void getMatchGuide(BaseAo baseAo, RetrofitCallback<List<QueryMatchGuideItem>> l) {
        // Takes a plain BaseAo because this query needs no fields beyond the common ones; the list
        // comes from queryMatchGuidePage.
        BusinessAo<BaseAo> business = new BusinessAo<>();
        business.business = baseAo;

        NetCallbacks.Request.create(getApi().queryMatchGuidePage(business), l)
                .execute();
    }

    public void openSecretRoom(SecretRoomAO ao,RetrofitCallback<Map> callback){
        // The secret-room methods from here on share one shape: ao goes into the envelope and the
        // reply arrives as a Map, except in deleteSecretRoom. This one goes through createChat.
        BusinessAo<SecretRoomAO> secretRoomAO = new BusinessAo();
        secretRoomAO.business = ao;

        NetCallbacks.Request.create(getApi().createChat(secretRoomAO), callback)
                .execute();
    }

    public void closeSecretRoom(SecretRoomAO ao,RetrofitCallback<Map> callback){
        BusinessAo<SecretRoomAO> secretRoomAO = new BusinessAo();
        secretRoomAO.business = ao;

        // Sent through the cancelChat endpoint.
        NetCallbacks.Request.create(getApi().cancelChat(secretRoomAO), callback)
                .execute();
    }

    public void joinSecretRoom(SecretRoomAO ao,RetrofitCallback<Map> callback){
        BusinessAo<SecretRoomAO> secretRoomAO = new BusinessAo();
        secretRoomAO.business = ao;

        // Sent through the refuseChat endpoint.
        NetCallbacks.Request.create(getApi().refuseChat(secretRoomAO), callback)
                .execute();
    }

    public void leaveSecretRoom(SecretRoomAO ao,RetrofitCallback<Map> callback){
        BusinessAo<SecretRoomAO> secretRoomAO = new BusinessAo();
        secretRoomAO.business = ao;

        // Sent through the approveChat endpoint.
        NetCallbacks.Request.create(getApi().approveChat(secretRoomAO), callback)
                .execute();
    }

    public void getSecretRoomInfo(SecretRoomAO ao,RetrofitCallback<Map> callback){
        BusinessAo<SecretRoomAO> secretRoomAO = new BusinessAo();
        secretRoomAO.business = ao;

        // Sent through the closeChat endpoint, with the reply delivered as a Map.
        NetCallbacks.Request.create(getApi().closeChat(secretRoomAO), callback)
                .execute();
    }

    public void deleteSecretRoom(SecretRoomAO ao,RetrofitCallback<Object> callback){
        BusinessAo<SecretRoomAO> secretRoomAO = new BusinessAo();
        secretRoomAO.business = ao;

        // Sent through uploadRoomActiveSeat; unlike the other secret-room calls, the callback is
        // typed Object.
        NetCallbacks.Request.create(getApi().uploadRoomActiveSeat(secretRoomAO), callback)
                .execute();
    }
}
