/*
 * Static wrappers around the friend-related server calls. Each method puts its payload into the
 * business field of a new BusinessAo envelope and gets the FriendService proxy from
 * ApiServiceCache. It hands the service's Flowable and the caller's RetrofitCallback to
 * NetCallbacks.Request.create, then calls execute. The class keeps no state: results come back
 * only through the callback, and the caller fills in every identifier in the payload. The one
 * exception is queryInvitationFriends, which builds its own payload from the session.
 */
package com.telritix.quabevo.room.friend.data;

import com.telritix.quabevo.common.user.BusinessAo;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.room.room.data.Ao.MemberAo;
import com.telritix.quabevo.room.room.data.MemberBean;
import com.vidstatus.mobile.common.service.RetrofitCallback;
import com.selterel.vivalite.retrofit.ApiServiceCache;
import com.selterel.vivalite.retrofit.NetCallbacks;

import java.util.List;
import java.util.Map;

public class FriendApi extends NetCallbacks {

    /**
     * Each wrapper calls this at request time rather than keeping its own reference, so every
     * request uses whatever FriendService instance ApiServiceCache returns.
     */
    private static FriendService getFriendService() {
        return ApiServiceCache.getApi(FriendService.class);
    }

    /**
     * The FriendAo is sent as given, so the caller must set whatever identifiers the check needs
     * before calling.
     */
    public static void checkFriendShip2(FriendAo friendAo,
                                        RetrofitCallback<FriendBean> callback) {
        BusinessAo<FriendAo> businessAo = new BusinessAo<>();
        businessAo.business = friendAo;
        NetCallbacks.Request.create(getFriendService().checkFriendShip(businessAo), callback)
                .execute();
    }

    public static void queryFriends(FriendAo friendAo,
                                    RetrofitCallback<List<FriendBean>> callback) {
        BusinessAo<FriendAo> businessAo = new BusinessAo<>();
        businessAo.business = friendAo;
        NetCallbacks.Request.create(getFriendService().queryFriends(businessAo), callback)
                .execute();
    }

    /**
     * Takes no payload from the caller: it builds a FriendAo holding only the current session's
     * user id, read from UserSession when the method runs.
     */
    public static void queryInvitationFriends(RetrofitCallback<List<MemberBean>> callback) {
        BusinessAo<FriendAo> businessAo = new BusinessAo<>();
        FriendAo friendAo = new FriendAo();
        friendAo.userId = UserSession.getUserId();
        businessAo.business = friendAo;
        NetCallbacks.Request.create(getFriendService().queryInvitationFriends(businessAo), callback)
                .execute();
    }

    /**
     * Unlike the FriendAo wrappers, this one wraps a MemberAo, and its result reaches the callback
     * as a raw Map.
     */
    public static void pushInvitationFriends2(MemberAo friendAo,
                                              RetrofitCallback<Map> callback) {
        BusinessAo<MemberAo> businessAo = new BusinessAo<>();
        businessAo.business = friendAo;
        NetCallbacks.Request.create(getFriendService().pushInvitationFriends(businessAo), callback)
                .execute();
    }

    /**
     * The service method returns RoomDataWrapper instead of MiddleBaseDataWrapper, yet it goes
     * through the same Request.create path. The callback still receives a List of FriendBean.
     */
    public static void queryBlockedUsers(FriendAo friendAo,
                                         RetrofitCallback<List<FriendBean>> callback) {
        BusinessAo<FriendAo> businessAo = new BusinessAo<>();
        businessAo.business = friendAo;
        NetCallbacks.Request.create(getFriendService().queryBlockedUsers(businessAo), callback)
                .execute();
    }

    /**
     * Used by the request-record screen, which sets pageNo and pageSize on the FriendAo for
     * paging.
     */
    public static void queryApplyRecords(FriendAo friendAo,
                                         RetrofitCallback<List<FriendRecordBean>> callback) {
        BusinessAo<FriendAo> businessAo = new BusinessAo<>();
        businessAo.business = friendAo;
        NetCallbacks.Request.create(getFriendService().queryApplyRecords(businessAo), callback)
                .execute();
    }

    public static void addFriend2(FriendAo friendAo,
                                  RetrofitCallback<FriendBean> callback) {
        BusinessAo<FriendAo> businessAo = new BusinessAo<>();
        businessAo.business = friendAo;
        NetCallbacks.Request.create(getFriendService().addFriend(businessAo), callback)
                .execute();
    }

    public static void deleteFriend(FriendAo friendAo,
                                    RetrofitCallback<FriendBean> callback) {
        BusinessAo<FriendAo> businessAo = new BusinessAo<>();
        businessAo.business = friendAo;
        NetCallbacks.Request.create(getFriendService().deleteFriend(businessAo), callback)
                .execute();
    }

    public static void agree2(FriendAo friendAo,
                              RetrofitCallback<FriendBean> callback) {
        BusinessAo<FriendAo> businessAo = new BusinessAo<>();
        businessAo.business = friendAo;
        NetCallbacks.Request.create(getFriendService().agree(businessAo), callback)
                .execute();
    }

    /**
     * The same endpoint deletes either one record or all records. The caller picks which through
     * deleteType and friendApplyId on the FriendAo.
     */
    public static void deleteApplyRecords(FriendAo friendAo,
                                          RetrofitCallback<FriendBean> callback) {
        BusinessAo<FriendAo> businessAo = new BusinessAo<>();
        businessAo.business = friendAo;
        NetCallbacks.Request.create(getFriendService().deleteApplyRecords(businessAo), callback)
                .execute();
    }

    public static void querySortedFriends(FriendAo friendAo,
                                          RetrofitCallback<List<SortFriendBean>> callback) {
        BusinessAo<FriendAo> businessAo = new BusinessAo<>();
        businessAo.business = friendAo;
        NetCallbacks.Request.create(getFriendService().querySortedFriends(businessAo), callback)
                .execute();
    }

    /**
     * Team calls send an InviteTeamFriendAo, and their result comes back untyped as Object.
     */
    public static void inviteFriendToTeam(InviteTeamFriendAo bean,
                                          RetrofitCallback<Object> callback) {
        BusinessAo<InviteTeamFriendAo> businessAo = new BusinessAo<>();
        businessAo.business = bean;
        NetCallbacks.Request.create(getFriendService().inviteFriendToTeam(businessAo), callback)
                .execute();
    }

    /**
     * Same envelope and result type as inviteFriendToTeam, but it calls the judgeHaveTeam
     * endpoint.
     */
    public static void judgeHaveTeam2(InviteTeamFriendAo bean,
                                          RetrofitCallback<Object> callback) {
        BusinessAo<InviteTeamFriendAo> businessAo = new BusinessAo<>();
        businessAo.business = bean;
        NetCallbacks.Request.create(getFriendService().judgeHaveTeam(businessAo), callback)
                .execute();
    }
}
