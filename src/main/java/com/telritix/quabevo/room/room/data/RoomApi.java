/*
 * Declares the room feature's remote calls as a Retrofit interface, where each method describes
 * one POST to the service root. Every method posts to "/", so only its appId and method headers,
 * plus a module header on some calls, tell the operations apart. The request body is always a
 * BusinessAo wrapping one request object. The reply is parsed into a wrapper,
 * MiddleBaseDataWrapper in most cases and RoomDataWrapper in five, and emitted through an RxJava
 * Flowable. The interface holds no state: callers build the BusinessAo, subscribe, and unwrap the
 * data.
 */
package com.telritix.quabevo.room.room.data;

import com.telritix.quabevo.common.bean.RoomBean;
import com.telritix.quabevo.common.user.BaseAo;
import com.telritix.quabevo.common.user.BusinessAo;
import com.telritix.quabevo.message.pojo.ApplyerBean;
import com.telritix.quabevo.message.pojo.BossPickInfo;
import com.telritix.quabevo.message.pojo.PkInfoMessage;
import com.telritix.quabevo.message.pojo.RoomInviteStart;
import com.telritix.quabevo.message.pojo.TopicDetailData;
import com.telritix.quabevo.room.level.RoomLevelAo;
import com.telritix.quabevo.room.level.RoomLevelBean;
import com.telritix.quabevo.room.login.QueryRouterDomainsAo;
import com.telritix.quabevo.room.login.QueryRouterDomainsBean;
import com.telritix.quabevo.room.mine.data.RoomBonusAo;
import com.telritix.quabevo.room.mine.data.RoomBonusBean;
import com.telritix.quabevo.room.mine.data.RoomThemeAo;
import com.telritix.quabevo.room.mine.data.RoomThemeBean;
import com.telritix.quabevo.room.mine.data.SkillsAo;
import com.telritix.quabevo.room.mine.data.SkillsBean;
import com.telritix.quabevo.room.pk.CreatePkGameAo;
import com.telritix.quabevo.room.pk.QueryPkAo;
import com.telritix.quabevo.room.pk.VotePkGameAo;
import com.telritix.quabevo.room.pk.bean.BattleTimeBean;
import com.telritix.quabevo.common.bean.ConfigBean;
import com.telritix.quabevo.room.room.data.Ao.BaseConfigAo;
import com.telritix.quabevo.room.room.data.Ao.BlockUserAo;
import com.telritix.quabevo.room.room.data.Ao.CardDataAo;
import com.telritix.quabevo.room.room.data.Ao.CleanChatAo;
import com.telritix.quabevo.room.room.data.Ao.CollectUserPopularAo;
import com.telritix.quabevo.room.room.data.Ao.FindFriendAo;
import com.telritix.quabevo.room.room.data.Ao.GatherAO;
import com.telritix.quabevo.room.room.data.Ao.GhostReport;
import com.telritix.quabevo.room.room.data.Ao.MatchRoomAo;
import com.telritix.quabevo.room.room.data.Ao.MemberAo;
import com.telritix.quabevo.room.room.data.Ao.MessageAo;
import com.telritix.quabevo.room.room.data.Ao.MicroAo;
import com.telritix.quabevo.room.room.data.Ao.PickAo;
import com.telritix.quabevo.room.room.data.Ao.QueryApplyerAo;
import com.telritix.quabevo.room.room.data.Ao.ReportUserAo;
import com.telritix.quabevo.room.room.data.Ao.RoomAo;
import com.telritix.quabevo.room.room.data.Ao.RoomChatCommentAo;
import com.telritix.quabevo.room.room.data.Ao.RoomJoinManageAo;
import com.telritix.quabevo.room.room.data.Ao.RoomUserAo;
import com.telritix.quabevo.room.room.data.Ao.SearchRoomAo;
import com.telritix.quabevo.room.room.data.Ao.SecretRoomAO;
import com.telritix.quabevo.room.room.data.Ao.TagAo;
import com.telritix.quabevo.room.room.data.Ao.TopicAo;
import com.telritix.quabevo.room.room.data.Ao.UpdateApplyerAo;
import com.telritix.quabevo.room.room.game.RoomGameAo;
import com.telritix.quabevo.room.room.game.RoomGameBean;
import com.selterel.vivalite.retrofit.entity.base.MiddleBaseDataWrapper;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * @Description: 房间api
 */
public interface RoomApi {

    /**
     * Every endpoint shares the same URL, so the appId and method header values select the
     * operation. Renaming the Java method changes nothing in the request, while editing a header
     * value changes which operation is called. RoomAo is reused by many room calls below, each
     * with its own headers and reply type.
     */
    @Headers({"appId:v.v.r.queryRoomInfo", "method:queryRoomInfo"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<RoomBean>> queryRoomInfo(@Body BusinessAo<RoomAo> ao);

    /**
     * The reply is parsed into RoomDataWrapper rather than MiddleBaseDataWrapper, so callers
     * unwrap it through that type. The same MemberAo request shape also feeds the online,
     * offline-seat, seat-list, on-mic, create-check and kick calls, which differ only in headers
     * and reply types.
     */
    @Headers({"appId:v.v.r.queryRoomMemberList", "method:queryRoomMemberList"})
    @POST("/")
    Flowable<RoomDataWrapper<List<MemberBean>>> queryRoomMemberList(@Body BusinessAo<MemberAo> ao);

    /**
     * The list is declared as CopyOnWriteArrayList, so the converter has to build that concrete
     * type. Such a list can be iterated while another thread adds or removes members, at the cost
     * of copying the array on each write.
     */
    @Headers({"appId:v.v.r.queryOnlineRoomUserList", "method:queryOnlineRoomUserList"})
    @POST("/")
    Flowable<RoomDataWrapper<CopyOnWriteArrayList<MemberBean>>> queryOnlineRoomUserList(@Body BusinessAo<MemberAo> ao);

    @Headers({"appId:v.v.r.queryOfflineSeatUserInfoList", "method:queryOfflineSeatUserInfoList"})
    @POST("/")
    Flowable<RoomDataWrapper<List<MemberBean>>> queryOfflineSeatUserInfoList(@Body BusinessAo<MemberAo> ao);

    /**
     * Seat state comes back as MicroBean items. Changes to a seat go the other way through
     * updateSeatInfo and applyOnSeat, which take a MicroAo.
     */
    @Headers({"appId:v.v.r.queryRoomSeatInfoList", "method:queryRoomSeatInfoList"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<List<MicroBean>>> queryRoomSeatInfoList(@Body BusinessAo<MemberAo> ao);

    /**
     * The reply data is a raw Map, so callers read result fields by key name with no compile-time
     * typing. Many calls below reply the same way, and a key renamed on the receiving side only
     * fails at run time.
     */
    @Headers({"appId:v.v.r.updateSeatInfo", "method:updateSeatInfo"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<Map>> updateSeatInfo(@Body BusinessAo<MicroAo> ao);

    @Headers({"appId:v.v.r.applyOnSeat", "method:applyOnSeat"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<Map>> applyOnSeat(@Body BusinessAo<MicroAo> ao);

    @Headers({"appId:v.v.r.sendMsg", "method:sendMsg"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<Map>> sendMsg(@Body BusinessAo<RoomChatCommentAo> ao);

    /**
     * Join management replies with a Map inside RoomDataWrapper, as updateRoomInfo does. The
     * wrapper type must match the one the caller unwraps.
     */
    @Headers({"appId:v.v.r.manageJoinRoom", "method:manageJoinRoom"})
    @POST("/")
    Flowable<RoomDataWrapper<Map>> manageJoinRoom(@Body BusinessAo<RoomJoinManageAo> ao);

    @Headers({"appId:v.v.r.updateRoomInfo", "method:updateRoomInfo"})
    @POST("/")
    Flowable<RoomDataWrapper<Map>> updateRoomInfo(@Body BusinessAo<RoomAo> ao);

    @Headers({"appId:v.v.r.queryUserRoomInfo", "method:queryUserRoomInfo"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<RoomBean>> queryUserRoomInfo(@Body BusinessAo<RoomAo> ao);

    @Headers({"appId:v.v.r.queryUserIsInRoom", "method:queryUserIsInRoom"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<Boolean>> queryUserIsInRoom(@Body BusinessAo<RoomAo> ao);

    /**
     * The reply type is Object, so no typed payload is parsed for callers. Only the wrapper itself
     * carries anything they can check, and the same holds for every other Object-typed call here.
     */
    @Headers({"appId:v.v.r.updateUserRole", "method:updateUserRole"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<Object>> updateUserRole(@Body BusinessAo<RoomUserAo> ao);

    /**
     * The request is a RoomUserAo, the same shape updateUserRole sends, but this reply is a list
     * of RoomBean rather than an Object.
     */
    @Headers({"appId:v.v.r.queryUsersRole", "method:queryUsersRole"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<List<RoomBean>>> queryUsersRole(@Body BusinessAo<RoomUserAo> ao);


    /**
     * This call adds a module header alongside appId and method, which the room calls without that
     * header do not send. BlockUserAo also feeds blockUser, which is sent with a different appId,
     * method and module.
     */
    @Headers({"appId:v.u.isBlockUser", "method:isBlockUser", "module:user"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<Map>> isBlockUser(@Body BusinessAo<BlockUserAo> ao);

    @Headers({"appId:v.u.reportUser", "method:reportUser", "module:user"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<Map>> reportUser(@Body BusinessAo<ReportUserAo> ao);

    /**
     * Messages are pulled as a list of MessageBean built from a MessageAo. Sending goes separately
     * through sendMsg with a RoomChatCommentAo.
     */
    @Headers({"appId:v.v.r.pullMsgList", "method:pullMsgList"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<List<MessageBean>>> pullMsgList(@Body BusinessAo<MessageAo> ao);


    /**
     * All three topic calls post a TopicAo. The list query replies with TopicBean items, while
     * querySelectedTopic replies with TopicDetailData.
     */
    @Headers({"appId:v.v.r.queryTopic", "method:queryTopic"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<List<TopicBean>>> queryTopic(@Body BusinessAo<TopicAo> ao);

    @Headers({"appId:v.v.r.querySelectedTopic", "method:querySelectedTopic"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<List<TopicDetailData>>> querySelectedTopic(@Body BusinessAo<TopicAo> ao);

    /**
     * This reply is an Integer, the only Integer-typed data in this interface, so callers unbox it
     * rather than reading a Map key.
     */
    @Headers({"appId:v.v.r.updateRoomTopic", "method:updateRoomTopic"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<Integer>> updateRoomTopic(@Body BusinessAo<TopicAo> ao);


    @Headers({"appId:v.v.r.queryRoomLevelDetail", "method:queryRoomLevelDetail"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<RoomLevelBean>> queryRoomLevelDetail(@Body BusinessAo<RoomLevelAo> ao);

    /**
     * takeBonus reuses RoomBonusAo for its request, so a bonus detail request and a bonus claim
     * share one request shape.
     */
    @Headers({"appId:v.v.r.queryRoomBonusDetail", "method:queryRoomBonusDetail"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<RoomBonusBean>> queryRoomBonusDetail(@Body BusinessAo<RoomBonusAo> ao);

    @Headers({"appId:v.v.r.takeBonus", "method:takeBonus"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<Map>> takeBonus(@Body BusinessAo<RoomBonusAo> ao);

    /**
     * Both theme calls carry a module header and share RoomThemeAo, one listing RoomThemeBean
     * items and the other applying a theme with an Object reply.
     */
    @Headers({"appId:v.ac.queryRoomTheme", "method:queryRoomTheme", "module:vivalive-account"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<List<RoomThemeBean>>> queryRoomTheme(@Body BusinessAo<RoomThemeAo> ao);

    @Headers({"appId:v.ac.useRoomTheme", "method:useRoomTheme", "module:vivalive-account"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<Object>> useRoomTheme(@Body BusinessAo<RoomThemeAo> ao);

    @Headers({"appId:v.v.r.queryOnMicUsersByChannel", "method:queryOnMicUsersByChannel"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<List<MemberBean>>> queryOnMicUsersByChannel(@Body BusinessAo<MemberAo> ao);

    /**
     * queryPkInfo, createPkGame and vote all reply with PkInfoMessage. queryPersonalPkTimeOption
     * shares QueryPkAo but replies with BattleTimeBean options.
     */
    @Headers({"appId:v.acti.queryPkInfo", "method:queryPkInfo", "module:vivalive-activity"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<PkInfoMessage>> queryPkInfo(@Body BusinessAo<QueryPkAo> ao);

    @Headers({"appId:v.video.message.MessageService.blockUser", "method:blockUser", "module:vivalive-message"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<Map>> blockUser(@Body BusinessAo<BlockUserAo> ao);

    @Headers({"appId:v.v.r.createRoom", "method:createRoom"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<Map>> createRoom(@Body BusinessAo<RoomAo> ao);

    /**
     * The method header sent is query4ServerMock, not queryConfig, and the request is a TagAo. The
     * receiving side dispatches on the header, so the Java name and the operation name differ
     * here.
     */
    @Headers({"appId:v.ms.config", "method:query4ServerMock", "module:vivalive-ms"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<List<ConfigBean>>> queryConfig(@Body BusinessAo<TagAo> ao);

    @Headers({"appId:v.v.r.checkCreateRoom", "method:checkCreateRoom"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<Map>> checkCreateRoom(@Body BusinessAo<MemberAo> ao);

    @Headers({"appId:v.v.r.accessRoomCallBack", "method:accessRoomCallBack"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<Object>> accessRoomCallBack(@Body BusinessAo<RoomAo> ao);

    @Headers({"appId:v.v.r.privateChatCallback", "method:privateChatCallback"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<Object>> privateChatCallback(@Body BusinessAo<RoomAo> ao);

    @Headers({"appId:v.v.r.manageRoomUser", "method:manageRoomUser"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<Object>> manageRoomUser(@Body BusinessAo<RoomAo> ao);

    /**
     * The three skill calls all carry a module header, post a SkillsAo and reply with a list of
     * SkillsBean, including the update call.
     */
    @Headers({"appId:v.a.querySkillType", "method:querySkillType", "module:vivalive-anchor"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<List<SkillsBean>>> querySkillType(@Body BusinessAo<SkillsAo> ao);

    @Headers({"appId:v.a.queryAnchorSkillType", "method:queryAnchorSkillType", "module:vivalive-anchor"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<List<SkillsBean>>> queryAnchorSkillType(@Body BusinessAo<SkillsAo> ao);

    @Headers({"appId:v.a.updateAnchorSkill", "method:updateAnchorSkill", "module:vivalive-anchor"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<List<SkillsBean>>> updateAnchorSkill(@Body BusinessAo<SkillsAo> ao);

    /**
     * PickAo is shared with queryPickGift and pickMe, so a field added for one of these three
     * calls is sent by all of them.
     */
    @Headers({"appId:v.v.r.querySeatCounterList", "method:querySeatCounterList", "module:vivalive-voice-room"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<List<RoomCalBean>>> querySeatCounterList(@Body BusinessAo<PickAo> ao);

    @Headers({"appId:v.game.queryGameDetail", "method:queryGameDetail", "module:vivalive-game"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<RoomGameBean>> queryGameDetail(@Body BusinessAo<RoomGameAo> ao);

    /**
     * SecretRoomAO is also the request for the five chat calls further down, while this call names
     * its own module header and replies with Object.
     */
    @Headers({"appId:v.up.uploadRoomActiveSeat", "method:uploadRoomActiveSeat", "module:vivalive-user-portrait"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<Object>> uploadRoomActiveSeat(@Body BusinessAo<SecretRoomAO> ao);

    /**
     * The request is a BossPickAo and the reply a single BossPickInfo, unlike the list-typed
     * PickAo queries.
     */
    @Headers({"appId:v.v.r.queryPickInfo", "method:queryPickInfo", "module:vivalive-voice-room"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<BossPickInfo>> queryPickInfo(@Body BusinessAo<BossPickAo> ao);

    @Headers({"appId:v.v.r.kickOutUser", "method:kickOutUser"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<Object>> kickOutUser(@Body BusinessAo<MemberAo> ao);

    /**
     * Search, match, find-friends and enter all reply with a single RoomBean, each built from its
     * own request type.
     */
    @Headers({"appId:v.v.r.searchRoom", "method:searchRoom"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<RoomBean>> searchRoom(@Body BusinessAo<SearchRoomAo> ao);

    @Headers({"appId:v.acti.createPkGame", "method:createPkGame", "module:vivalive-activity"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<PkInfoMessage>> createPkGame(@Body BusinessAo<CreatePkGameAo> ao);

    @Headers({"appId:v.acti.vote", "method:vote", "module:vivalive-activity"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<PkInfoMessage>> vote(@Body BusinessAo<VotePkGameAo> ao);

    @Headers({"appId:v.acti.queryPersonalPkTimeOption", "method:queryPersonalPkTimeOption", "module:vivalive-activity"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<List<BattleTimeBean>>> queryPersonalPkTimeOption(@Body BusinessAo<QueryPkAo> ao);

    /**
     * Domain lookup carries a module header and replies with a QueryRouterDomainsBean built from a
     * QueryRouterDomainsAo.
     */
    @Headers({"appId:v.ms.queryRouterDomains", "method:queryRouterDomains", "module:vivalive-ms"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<QueryRouterDomainsBean>> queryRouterDomains(@Body BusinessAo<QueryRouterDomainsAo> ao);

    @Headers({"appId:v.v.r.ghostReport", "method:ghostReport", "module:vivalive-voice-room"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<Object>> ghostReport(@Body BusinessAo<GhostReport> ao);

    @Headers({"appId:v.v.r.matchRoom", "method:matchRoom"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<RoomBean>> matchRoom(@Body BusinessAo<MatchRoomAo> ao);

    /**
     * The three gather calls share GatherAO. Starting a gather and querying one both reply with
     * RoomInviteStart, while closeGather replies with Object.
     */
    @Headers({"appId:v.v.r.gatherUser", "method:gatherUser"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<RoomInviteStart>> gatherUser(@Body BusinessAo<GatherAO> ao);

    @Headers({"appId:v.v.r.closeGather", "method:closeGather"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<Object>> closeGather(@Body BusinessAo<GatherAO> ao);

    @Headers({"appId:v.v.r.queryGatherInfo", "method:queryGatherInfo"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<RoomInviteStart>> queryGatherInfo(@Body BusinessAo<GatherAO> ao);

    /**
     * The apply-seat queue is read as an ApplyerBean from a QueryApplyerAo and changed through
     * UpdateApplyerAo, which is a separate request type.
     */
    @Headers({"appId:v.v.r.queryApplySeatQueue", "method:queryApplySeatQueue"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<ApplyerBean>> queryApplySeatQueue(@Body BusinessAo<QueryApplyerAo> ao);

    @Headers({"appId:v.v.r.updateApplySeatQueue", "method:updateApplySeatQueue"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<Object>> updateApplySeatQueue(@Body BusinessAo<UpdateApplyerAo> ao);

    @Headers({"appId:v.v.r.clearChatMsg", "method:clearChatMsg"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<Object>> clearChatMsg(@Body BusinessAo<CleanChatAo> ao);

    /**
     * The five chat calls from here to closeChat all post a SecretRoomAO and reply with a Map, so
     * only the method header separates creating, cancelling, refusing, approving and closing.
     */
    @Headers({"appId:v.v.r.createChat", "method:createChat"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<Map>> createChat(@Body BusinessAo<SecretRoomAO> ao);
    @Headers({"appId:v.v.r.cancelChat", "method:cancelChat"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<Map>> cancelChat(@Body BusinessAo<SecretRoomAO> ao);
    @Headers({"appId:v.v.r.refuseChat", "method:refuseChat"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<Map>> refuseChat(@Body BusinessAo<SecretRoomAO> ao);
    @Headers({"appId:v.v.r.approveChat", "method:approveChat"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<Map>> approveChat(@Body BusinessAo<SecretRoomAO> ao);

    @Headers({"appId:v.v.r.closeChat", "method:closeChat"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<Map>> closeChat(@Body BusinessAo<SecretRoomAO> ao);

    /**
     * The request is a CardDataAo and the reply a list of CardDataItem, sent with a module header.
     */
    @Headers({"appId:v.reco.queryMatchRecommend", "method:queryMatchRecommend", "module:vivalive-recommend"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<List<CardDataItem>>> queryMatchRecommend(@Body BusinessAo<CardDataAo> ao);

    @Headers({"appId:v.re.collectUserPopularIndex", "method:collectUserPopularIndex", "module:vivalive-relation"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<Object>> collectUserPopularIndex(@Body BusinessAo<CollectUserPopularAo> ao);

    @Headers({"appId:v.v.r.findFriends", "method:findFriends"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<RoomBean>> findFriends(@Body BusinessAo<FindFriendAo> ao);

    /**
     * matchPrivateRoom shares FindFriendAo with findFriends but replies with MatchPrivateBean
     * instead of RoomBean.
     */
    @Headers({"appId:v.v.r.matchPrivateRoom", "method:matchPrivateRoom"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<MatchPrivateBean>> matchPrivateRoom(@Body BusinessAo<FindFriendAo> ao);

    @Headers({"appId:v.v.r.queryPickGift", "method:queryPickGift"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<List<RoomPickBean>>> queryPickGift(@Body BusinessAo<PickAo> ao);

    @Headers({"appId:v.v.r.pickMe", "method:pickMe"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<Map>> pickMe(@Body BusinessAo<PickAo> ao);
    /**
     * The payload is the bare BaseAo, the only call here that sends no feature-specific request
     * object.
     */
    @Headers({"appId:v.reco.queryMatchGuidePage", "method:queryMatchGuidePage", "module:vivalive-recommend"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<List<QueryMatchGuideItem>>> queryMatchGuidePage(@Body BusinessAo<BaseAo> ao);
    /**
     * Entering and leaving both post a RoomAo. Entering replies with a RoomBean, while leaving
     * replies with Object and so carries no typed payload.
     */
    @Headers({"appId:v.v.r.enterRoom", "method:enterRoom"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<RoomBean>> enterRoom(@Body BusinessAo<RoomAo> ao);
    @Headers({"appId:v.v.r.leaveRoom", "method:leaveRoom"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<Object>> leaveRoom(@Body BusinessAo<RoomAo> ao);


    /**
     * The request is a BaseConfigAo and the reply a HeartModeBean, sent without a module header.
     */
    @Headers({"appId:v.v.r.queryPartyConfig", "method:queryPartyConfig"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<HeartModeBean>> queryPartyConfig(@Body BusinessAo<BaseConfigAo> ao);

    /**
     * The Java name says RoomInfo, but the method header sent is queryUsersRoomState, and the
     * receiving side acts on the header. The reply is a list of RoomBean.
     */
    @Headers({"appId:v.v.r.queryUsersRoomState", "method:queryUsersRoomState"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<List<RoomBean>>> queryUsersRoomInfo(@Body BusinessAo<RoomAo> ao);
}
