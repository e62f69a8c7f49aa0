/*
 * Declares the Retrofit endpoints the IM kit calls for live-room state, user roles, chat billing,
 * blocking, account details, friend agreement, game lookups and invitations. Every method posts
 * its payload wrapped in a BusinessAo to the same path "/", so only the appId and method headers
 * tell the calls apart at the HTTP level; most also send a module header. Each returns a Flowable
 * of MiddleBaseDataWrapper around the typed reply. IMKitNetworkProxy in this document builds the
 * bodies and runs these Flowables.
 */
package io.rong.imkit.api;

import com.telritix.quabevo.common.user.BusinessAo;
import com.telritix.quabevo.common.user.UserInfoBean;
import com.selterel.vivalite.retrofit.entity.base.MiddleBaseDataWrapper;

import io.reactivex.Flowable;
import io.rong.imkit.bean.AccountAo;
import io.rong.imkit.bean.AccountDetail;
import io.rong.imkit.bean.AnchorReplyAo;
import io.rong.imkit.bean.BlockUserAo;
import io.rong.imkit.bean.FriendAo;
import io.rong.imkit.bean.GameAo;
import io.rong.imkit.bean.GameAo2;
import io.rong.imkit.bean.ImUserRoleBean;
import io.rong.imkit.bean.InviteTeamFriendAo;
import io.rong.imkit.bean.LudoGameBean;
import io.rong.imkit.bean.LudoMatchBean;
import io.rong.imkit.bean.LudoMatchBean2;
import io.rong.imkit.bean.MessageAo;
import io.rong.imkit.bean.MockLudoImAo;
import io.rong.imkit.bean.PushInviteAo;
import io.rong.imkit.bean.QueryMsgPioneerAo;
import io.rong.imkit.bean.QueryMsgPioneerBean;
import io.rong.imkit.bean.RobotMessageBean;
import io.rong.imkit.bean.RoomAo;
import io.rong.imkit.bean.RoomBean;
import io.rong.imkit.bean.UserEditAo;
import io.rong.imkit.bean.UserRoleAo;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * IMKitNetworkProxy obtains an instance through ApiServiceCache.getApi; no method here has a path
 * of its own, only its headers.
 */
public interface IMKitNetWorkService {

    //查询用户正在直播的
    @Headers({"appId:v.v.r.queryUsersRoomState", "method:queryUsersRoomState"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<List<RoomBean>>> queryUsersRoomInfo(@Body BusinessAo<RoomAo> booleanBaseAo);

    //查询用户真实状态
    @Headers({"appId:v.u.batchQueryUserRole", "method:batchQueryUserRole", "module:user"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<List<ImUserRoleBean>>> batchQueryUserRole(@Body BusinessAo<UserRoleAo> booleanBaseAo);

    //查询用户vsid
    @Headers({"appId:v.u.queryUserVsid", "method:queryUserVsid", "module:user"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<UserInfoBean>> queryUserVsid(@Body BusinessAo<UserEditAo> booleanBaseAo);

    /**
     * Takes the same UserEditAo body and UserInfoBean reply as queryUserVsid, but sends no module
     * header.
     */
    @Headers({"appId:v.v.r.queryUserCallAuthority", "method:queryUserCallAuthority"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<UserInfoBean>> queryUserCallAuthority(@Body BusinessAo<UserEditAo> booleanBaseAo);

    //直播聊天扣费
    @Headers({"appId:v.o.payChat", "method:payChat", "module:vivalive-order"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<UserInfoBean>> paychat(@Body BusinessAo<MessageAo> booleanBaseAo);

    /**
     * The reply is a raw Map, so callers read its fields by key.
     */
    @Headers({"appId:v.video.message.MessageService.blockUser", "method:blockUser", "module:vivalive-message"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<Map>> blockUser(@Body BusinessAo<BlockUserAo> booleanBaseAo);

    /**
     * The Java name differs from the headers, which send getUserAccountIntgr; the proxy exposes it
     * under the header name.
     */
    @Headers({"appId:v.ac.getUserAccountIntgr", "method:getUserAccountIntgr", "module:vivalive-account"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<AccountDetail>> getUserAccountDetail(@Body BusinessAo<AccountAo> booleanBaseAo);

    /**
     * Sends no module header, and the reply is typed only as Object.
     */
    @Headers({"appId:v.v.r.agree", "method:agree"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<Object>> agree(@Body BusinessAo<FriendAo> booleanBaseAo);

    /**
     * The payload is a RobotMessageBean rather than an Ao type; the reply is untyped.
     */
    @Headers({"appId:v.acti.userReadAngleMessage", "method:userReadAngleMessage", "module:vivalive-activity"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<Object>> userReadAngleMessage(@Body BusinessAo<RobotMessageBean> booleanBaseAo);

    /**
     * Shares the vivalive-order module with paychat; the reply is untyped.
     */
    @Headers({"appId:v.o.notifyAnchorReply", "method:notifyAnchorReply", "module:vivalive-order"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<Object>> notifyAnchorReply(@Body BusinessAo<AnchorReplyAo> booleanBaseAo);

    /**
     * Shares the GameAo body with queryCurGameByUids but returns one LudoGameBean instead of a
     * list.
     */
    @Headers({"appId:v.game.enterGame", "method:enterGame", "module:vivalive-game"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<LudoGameBean>> enterGame(@Body BusinessAo<GameAo> booleanBaseAo);

    @Headers({"appId:v.acti.judgeHaveTeam", "method:judgeHaveTeam", "module:vivalive-activity"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<Object>> judgeHaveTeam(@Body BusinessAo<InviteTeamFriendAo> booleanBaseAo);

    /**
     * The only endpoint here that sends the vivalive-voice-room module header.
     */
    @Headers({"appId:v.v.r.querySecretMsgPioneer", "method:querySecretMsgPioneer", "module:vivalive-voice-room"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<QueryMsgPioneerBean>> querySecretMsgPioneer(@Body BusinessAo<QueryMsgPioneerAo> booleanBaseAo);

    /**
     * The proxy exposes this as queryUsersInLudo.
     */
    @Headers({"appId:v.game.queryCurGameByUids", "method:queryCurGameByUids", "module:vivalive-game"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<List<LudoMatchBean>>> queryCurGameByUids(@Body BusinessAo<GameAo> booleanBaseAo);

    /**
     * Parallel to queryCurGameByUids, with GameAo2 in and a LudoMatchBean2 list out; the proxy
     * calls it queryUsersInLudoByUserId.
     */
    @Headers({"appId:v.game.queryCurGameByUserIds", "method:queryCurGameByUserIds", "module:vivalive-game"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<List<LudoMatchBean2>>> queryCurGameByUserIds(@Body BusinessAo<GameAo2> booleanBaseAo);

    @Headers({"appId:v.game.forwardImMsgToLudo", "method:forwardImMsgToLudo", "module:vivalive-game"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<Object>> forwardImMsgToLudo(@Body BusinessAo<MockLudoImAo> booleanBaseAo);

    /**
     * Like blockUser, the reply is a raw Map, and this call sends no module header.
     */
    @Headers({"appId:v.v.r.pushInvitationFriends", "method:pushInvitationFriends"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<Map>> pushInvitationFriends(@Body BusinessAo<PushInviteAo> booleanBaseAo);
}
