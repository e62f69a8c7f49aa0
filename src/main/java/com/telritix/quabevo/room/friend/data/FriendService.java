/*
 * Retrofit interface declaring the friend endpoints that FriendApi calls. Every method POSTs to
 * the root path "/" with a BusinessAo body. The server operation is chosen by the appId and method
 * headers, and some methods also send a module header. So changing a header string changes which
 * operation runs, not the URL. Each method returns an RxJava Flowable of a response wrapper.
 * queryBlockedUsers and queryApplyRecords use RoomDataWrapper; all the others use
 * MiddleBaseDataWrapper.
 */
package com.telritix.quabevo.room.friend.data;

import com.telritix.quabevo.common.user.BusinessAo;
import com.telritix.quabevo.room.room.data.Ao.MemberAo;
import com.telritix.quabevo.room.room.data.MemberBean;
import com.telritix.quabevo.room.room.data.RoomDataWrapper;
import com.selterel.vivalite.retrofit.entity.base.MiddleBaseDataWrapper;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface FriendService {
    @POST("/")
    @Headers({"appId:v.v.r.queryFriends", "method:queryFriends"})
    Flowable<MiddleBaseDataWrapper<List<FriendBean>>> queryFriends(@Body BusinessAo<FriendAo> businessAo);

    /**
     * Sends an extra module:user header, unlike the friend calls above it that carry only appId
     * and method.
     */
    @POST("/")
    @Headers({"appId:v.u.queryBlockforUserList",
            "method:queryBlockforUserList", "module:user"})
    Flowable<RoomDataWrapper<List<FriendBean>>> queryBlockedUsers(@Body BusinessAo<FriendAo> businessAo);

    /**
     * Paged through the pageNo and pageSize fields of the FriendAo body, and wrapped in
     * RoomDataWrapper rather than MiddleBaseDataWrapper.
     */
    @POST("/")
    @Headers({"appId:v.v.r.queryFriendApplyRecords", "method:queryFriendApplyRecords"})
    Flowable<RoomDataWrapper<List<FriendRecordBean>>> queryApplyRecords(@Body BusinessAo<FriendAo> businessAo);

    @POST("/")
    @Headers({"appId:v.v.r.deleteFriend", "method:deleteFriend"})
    Flowable<MiddleBaseDataWrapper<FriendBean>> deleteFriend(@Body BusinessAo<FriendAo> businessAo);

    @POST("/")
    @Headers({"appId:v.v.r.deleteApplyRecords", "method:deleteApplyRecords"})
    Flowable<MiddleBaseDataWrapper<FriendBean>> deleteApplyRecords(@Body BusinessAo<FriendAo> businessAo);

    @POST("/")
    @Headers({"appId:v.v.r.queryFriendsSort", "method:queryFriendsSort"})
    Flowable<MiddleBaseDataWrapper<List<SortFriendBean>>> querySortedFriends(@Body BusinessAo<FriendAo> businessAo);

    /**
     * Sends module:vivalive-activity and an InviteTeamFriendAo body instead of a FriendAo.
     */
    @POST("/")
    @Headers({"appId:v.acti.inviteFriendToTeam", "method:inviteFriendToTeam", "module:vivalive-activity"})
    Flowable<MiddleBaseDataWrapper<Object>> inviteFriendToTeam(@Body BusinessAo<InviteTeamFriendAo> businessAo);

    @POST("/")
    @Headers({"appId:v.v.r.addFriend", "method:addFriend"})
    Flowable<MiddleBaseDataWrapper<FriendBean>> addFriend(@Body BusinessAo<FriendAo> businessAo);

    @POST("/")
    @Headers({"appId:v.v.r.agree", "method:agree"})
    Flowable<MiddleBaseDataWrapper<FriendBean>> agree(@Body BusinessAo<FriendAo> businessAo);

    @POST("/")
    @Headers({"appId:v.v.r.checkFriendShip", "method:checkFriendShip"})
    Flowable<MiddleBaseDataWrapper<FriendBean>> checkFriendShip(@Body BusinessAo<FriendAo> businessAo);

    /**
     * Shares the module header and body type of inviteFriendToTeam, and its payload is likewise
     * untyped Object.
     */
    @POST("/")
    @Headers({"appId:v.acti.judgeHaveTeam", "method:judgeHaveTeam", "module:vivalive-activity"})
    Flowable<MiddleBaseDataWrapper<Object>> judgeHaveTeam(@Body BusinessAo<InviteTeamFriendAo> businessAo);

    @POST("/")
    @Headers({"appId:v.v.r.queryInvitationFriends",
            "method:queryInvitationFriends"})
    Flowable<MiddleBaseDataWrapper<List<MemberBean>>> queryInvitationFriends(@Body BusinessAo<FriendAo> businessAo);

    /**
     * Takes a MemberAo body, and its data is a raw Map with no declared key or value types.
     */
    @POST("/")
    @Headers({"appId:v.v.r.pushInvitationFriends",
            "method:pushInvitationFriends"})
    Flowable<MiddleBaseDataWrapper<Map>> pushInvitationFriends(@Body BusinessAo<MemberAo> businessAo);
}
