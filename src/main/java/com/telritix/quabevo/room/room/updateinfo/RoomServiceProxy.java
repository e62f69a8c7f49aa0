/*
 * Static entry points for room-related server calls. Each method takes request parameters, or
 * builds them from a room id and the current user id, and sets them as the business field of a new
 * BusinessAo. It then gets the matching RoomApi call through getRoomApi and passes that call and
 * the caller's RetrofitCallback to Request.of before enqueueing it. The class keeps no state
 * between calls, and results reach callers only through their callbacks. Two methods break the
 * pattern: requestRoomInvite can return without sending, and reportGhost takes no callback and
 * discards its result.
 */
package com.telritix.quabevo.room.room.updateinfo;

import com.telritix.quabevo.common.bean.RoomBean;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.user.BusinessAo;
import com.telritix.quabevo.common.user.UserManager;
import com.telritix.quabevo.message.pojo.BossPickInfo;
import com.telritix.quabevo.message.pojo.PkInfoMessage;
import com.telritix.quabevo.message.pojo.RoomInviteStart;
import com.telritix.quabevo.room.home.data.HomeGameAo;
import com.telritix.quabevo.room.home.data.HomeGameMatchBean;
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
import com.telritix.quabevo.room.room.RoomManager;
import com.telritix.quabevo.room.room.data.Ao.BaseConfigAo;
import com.telritix.quabevo.room.room.data.Ao.FindFriendAo;
import com.telritix.quabevo.room.room.data.Ao.GatherAO;
import com.telritix.quabevo.room.room.data.Ao.GhostReport;
import com.telritix.quabevo.room.room.data.Ao.MatchRoomAo;
import com.telritix.quabevo.room.room.data.Ao.PickAo;
import com.telritix.quabevo.room.room.data.Ao.RoomAo;
import com.telritix.quabevo.room.room.data.Ao.SearchRoomAo;
import com.telritix.quabevo.room.room.data.Ao.TagAo;
import com.telritix.quabevo.room.room.data.BossPickAo;
import com.telritix.quabevo.common.bean.ConfigBean;
import com.telritix.quabevo.room.room.data.HeartModeBean;
import com.telritix.quabevo.room.room.data.MatchPrivateBean;
import com.telritix.quabevo.room.room.data.RoomCalBean;
import com.telritix.quabevo.room.room.data.RoomPickBean;
import com.telritix.quabevo.room.room.game.RoomGameAo;
import com.telritix.quabevo.room.room.game.RoomGameBean;
import com.vidstatus.mobile.common.service.RetrofitCallback;
import com.selterel.vivalite.retrofit.BaseServiceProxy;
import com.selterel.vivalite.retrofit.RetrofitManager;

import java.util.List;
import java.util.Map;

import roomapi.RoomApi;

/**
 * Has no fields; every method is static and creates a new BusinessAo for each call.
 */
public class RoomServiceProxy extends BaseServiceProxy {
    // 查询技能列表
    public static void fetchSkills(SkillsAo util, RetrofitCallback<List<SkillsBean>> callback) {
        // Sends the SkillsAo unchanged to querySkills. fetchSkillsByType and querySkillList take
        // the same SkillsAo and return the same List<SkillsBean> type but use different RoomApi
        // endpoints, so the method a caller picks decides the endpoint.
        BusinessAo<SkillsAo> request = new BusinessAo<>();
        request.business = util;
        Request.of(getRoomApi().querySkills(request), callback).enqueue();
    }

    public static void fetchRoomInfo(RoomAo roomAo, RetrofitCallback<Map> callback) {
        // A missing roomMode is filled from the RoomManager singleton before sending. This writes
        // into the caller's RoomAo, so the caller's object keeps that mode afterwards; a roomMode
        // the caller already set is sent as is.
        if (roomAo.roomMode == null) {
            roomAo.roomMode = RoomManager.getInstance().getRoomMode();
        }
        BusinessAo<RoomAo> request = new BusinessAo<>();
        request.business = roomAo;
        Request.of(getRoomApi().queryRoomInfo(request), callback).enqueue();
    }

    //创建Pk
    public static void createPkGame(CreatePkGameAo camera, RetrofitCallback<PkInfoMessage> callback) {
        // The CreatePkGameAo becomes the payload unchanged, and the callback receives a
        // PkInfoMessage, the same type that queryPkByRoom and votePkGame deliver.
        BusinessAo<CreatePkGameAo> request = new BusinessAo<>();
        request.business = camera;
        Request.of(getRoomApi().createPkGame(request), callback).enqueue();
    }

    public static void queryHomeGameMatch(HomeGameAo homeGameAo, RetrofitCallback<HomeGameMatchBean> callback) {
        BusinessAo<HomeGameAo> request = new BusinessAo<>();
        request.business = homeGameAo;
        Request.of(getRoomApi().queryHomeGameMatch(request), callback).enqueue();
    }

    /**
     * The response is typed as Object, so the callback gets no typed result to read.
     */
    public static void submitRoomTheme(RoomThemeAo room, RetrofitCallback<Object> callback) {
        BusinessAo<RoomThemeAo> request = new BusinessAo<>();
        request.business = room;
        Request.of(getRoomApi().submitRoomTheme(request), callback).enqueue();
    }

    public static void fetchRoomBonusMap(RoomBonusAo roomBonus, RetrofitCallback<Map> callback) {
        // Takes the same RoomBonusAo as queryRoomBonus but calls a different endpoint, and its
        // reply is handed back as an untyped Map instead of a RoomBonusBean.
        BusinessAo<RoomBonusAo> request = new BusinessAo<>();
        request.business = roomBonus;
        Request.of(getRoomApi().queryRoomBonusMap(request), callback).enqueue();
    }

    //房间-专属好友
    public static void findFriendRoom(FindFriendAo findFriendAo, RetrofitCallback<RoomBean> callback) {
        // Shares FindFriendAo with matchPrivateRoom; this endpoint answers with a RoomBean, the
        // other with a MatchPrivateBean.
        BusinessAo<FindFriendAo> request = new BusinessAo<>();
        request.business = findFriendAo;
        Request.of(getRoomApi().findFriendRoom(request), callback).enqueue();
    }

    public static void startRoomInvite(GatherAO gatherAO, RetrofitCallback<RoomInviteStart> callback) {
        // requestRoomInvite takes the same GatherAO and response type, but this method has no
        // AppConfig.isRestricted check and always sends.
        BusinessAo<GatherAO> request = new BusinessAo<>();
        request.business = gatherAO;
        Request.of(getRoomApi().startRoomInvite(request), callback).enqueue();
    }


    //房间-获取游戏配置信息
    public static void queryRoomGame(RoomGameAo roomGameAo, RetrofitCallback<RoomGameBean> callback) {
        BusinessAo<RoomGameAo> request = new BusinessAo<>();
        request.business = roomGameAo;
        Request.of(getRoomApi().queryRoomGame(request), callback).enqueue();
    }

    public static void fetchPartyConfig(BaseConfigAo baseConfigAo, RetrofitCallback<HeartModeBean> callback) {
        BusinessAo<BaseConfigAo> request = new BusinessAo<>();
        request.business = baseConfigAo;
        Request.of(getRoomApi().queryPartyConfig(request), callback).enqueue();
    }

    //房间-通过roomId查询pk
    public static void queryPkByRoom(String roomId, RetrofitCallback<PkInfoMessage> callback) {
        // Builds the payload here instead of taking one. Only roomId and the current user id from
        // UserManager are set, so any other QueryPkAo fields go out with their defaults.
        BusinessAo<QueryPkAo> request = new BusinessAo<>();
        QueryPkAo queryPkAo = new QueryPkAo();
        queryPkAo.roomId = roomId;
        queryPkAo.userId = UserManager.getUserId();
        request.business = queryPkAo;
        Request.of(getRoomApi().queryPkByRoom(request), callback).enqueue();
    }

    public static void queryBattleTimes(RetrofitCallback<List<BattleTimeBean>> callback) {
        BusinessAo<QueryPkAo> request = new BusinessAo<>();
        // Reuses QueryPkAo with only the current user id; roomId is left unset, so this request
        // carries no room.
        QueryPkAo queryPkAo = new QueryPkAo();
        queryPkAo.userId = UserManager.getUserId();
        request.business = queryPkAo;
        Request.of(getRoomApi().queryBattleTimes(request), callback).enqueue();
    }

    public static void queryRoomCalculations(PickAo pickAo, RetrofitCallback<List<RoomCalBean>> callback) {
        // One of three queries driven by PickAo, together with fetchPickDetails and
        // queryRoomPicks. Each uses its own endpoint and yields a different result shape, here a
        // list of RoomCalBean.
        BusinessAo<PickAo> request = new BusinessAo<>();
        request.business = pickAo;
        Request.of(getRoomApi().queryRoomCalculations(request), callback).enqueue();
    }

    public static void fetchSkillsByType(SkillsAo skillsAo, RetrofitCallback<List<SkillsBean>> callback) {
        BusinessAo<SkillsAo> request = new BusinessAo<>();
        request.business = skillsAo;
        Request.of(getRoomApi().querySkillsByType(request), callback).enqueue();
    }

    //房间-获取房间登录路由列表
    public static void queryRouterDomains(QueryRouterDomainsAo queryRouterDomainsAo, RetrofitCallback<QueryRouterDomainsBean> callback) {
        BusinessAo<QueryRouterDomainsAo> request = new BusinessAo<>();
        request.business = queryRouterDomainsAo;
        Request.of(getRoomApi().queryRouterDomains(request), callback).enqueue();
    }

    //房间经验升级列表
    public static void queryRoomLevel(RoomLevelAo roomLevelAo, RetrofitCallback<RoomLevelBean> callback) {
        BusinessAo<RoomLevelAo> request = new BusinessAo<>();
        request.business = roomLevelAo;
        Request.of(getRoomApi().queryRoomLevel(request), callback).enqueue();
    }

    public static void querySkillList(SkillsAo skillsAo, RetrofitCallback<List<SkillsBean>> callback) {
        BusinessAo<SkillsAo> request = new BusinessAo<>();
        request.business = skillsAo;
        Request.of(getRoomApi().querySkillList(request), callback).enqueue();
    }

    public static void queryRoomBonus(RoomBonusAo roomBonus, RetrofitCallback<RoomBonusBean> callback) {
        BusinessAo<RoomBonusAo> request = new BusinessAo<>();
        request.business = roomBonus;
        Request.of(getRoomApi().queryRoomBonus(request), callback).enqueue();
    }

    // 查询房间背景
    public static void queryRoomThemes(RoomThemeAo room, RetrofitCallback<List<RoomThemeBean>> callback) {
        BusinessAo<RoomThemeAo> request = new BusinessAo<>();
        request.business = room;
        Request.of(getRoomApi().queryRoomThemes(request), callback).enqueue();
    }

    public static void queryRoomTags(TagAo tagAo, RetrofitCallback<List<ConfigBean>> callback) {
        BusinessAo<TagAo> request = new BusinessAo<>();
        request.business = tagAo;
        Request.of(getRoomApi().queryRoomTags(request), callback).enqueue();
    }

    //房间-搜索直播间信息接口
    public static void searchRoom(String roomId, RetrofitCallback<RoomBean> callback) {
        // Only roomId is set on the SearchRoomAo, and a null or empty roomId is sent as given,
        // with no check here.
        BusinessAo<SearchRoomAo> request = new BusinessAo<>();
        SearchRoomAo searchRoomAo = new SearchRoomAo();
        searchRoomAo.roomId = roomId;
        request.business = searchRoomAo;
        Request.of(getRoomApi().searchRoom(request), callback).enqueue();
    }

    public static void requestRoomInvite(GatherAO gatherAO, RetrofitCallback<RoomInviteStart> callback) {
        // In restricted mode the method returns before building a request, and neither onSuccess
        // nor onError is invoked, so a caller waiting on the callback gets no signal.
        if (AppConfig.isRestricted()) {
            return;
        }

        BusinessAo<GatherAO> request = new BusinessAo<>();
        request.business = gatherAO;
        Request.of(getRoomApi().requestRoomInvite(request), callback).enqueue();
    }

    public static void fetchPickDetails(PickAo pickAo, RetrofitCallback<Map> callback) {
        // Returns pick details as an untyped Map, unlike queryRoomPicks, which takes the same
        // PickAo and yields a typed List<RoomPickBean>.
        BusinessAo<PickAo> request = new BusinessAo<>();
        request.business = pickAo;
        Request.of(getRoomApi().queryPickDetails(request), callback).enqueue();
    }

    public static void sendGather(GatherAO gatherAO, RetrofitCallback<Object> callback) {
        // The third GatherAO call, next to startRoomInvite and requestRoomInvite; its reply is
        // typed as Object and it has no restriction check.
        BusinessAo<GatherAO> request = new BusinessAo<>();
        request.business = gatherAO;
        Request.of(getRoomApi().sendGather(request), callback).enqueue();
    }

    // 匹配房间
    public static void matchRoom(MatchRoomAo room, RetrofitCallback<RoomBean> callback) {
        BusinessAo<MatchRoomAo> request = new BusinessAo<>();
        request.business = room;
        Request.of(getRoomApi().matchRoom(request), callback).enqueue();
    }

    //房间-专属好友
    public static void matchPrivateRoom(FindFriendAo findFriendAo, RetrofitCallback<MatchPrivateBean> callback) {
        BusinessAo<FindFriendAo> request = new BusinessAo<>();
        request.business = findFriendAo;
        Request.of(getRoomApi().matchPrivateRoom(request), callback).enqueue();
    }

    // 幽灵点瞬时上报接口
    public static void reportGhost(GhostReport ghostReport) {

        // Fire-and-forget: there is no callback parameter, and the anonymous callback below
        // overrides only onSuccess, with an empty body. The caller learns nothing of the outcome;
        // errors get whatever handling RetrofitCallback gives by default.
        BusinessAo<GhostReport> request = new BusinessAo<>();
        request.business = ghostReport;
        Request.of(getRoomApi().reportGhost(request), new RetrofitCallback<Object>() {
            @Override
            public void onSuccess(Object object) {

            }
        }).enqueue();
    }

    public static void queryRoomPicks(PickAo pickAo, RetrofitCallback<List<RoomPickBean>> callback) {
        BusinessAo<PickAo> request = new BusinessAo<>();
        request.business = pickAo;
        Request.of(getRoomApi().queryRoomPicks(request), callback).enqueue();
    }

    public static void queryBossPick(BossPickAo bossPickAo, RetrofitCallback<BossPickInfo> callback) {
        BusinessAo<BossPickAo> request = new BusinessAo<>();
        request.business = bossPickAo;
        Request.of(getRoomApi().queryBossPick(request), callback).enqueue();
    }

    //PK投票
    public static void votePkGame(VotePkGameAo votePkGameAo, RetrofitCallback<PkInfoMessage> callback) {
        BusinessAo<VotePkGameAo> request = new BusinessAo<>();
        request.business = votePkGameAo;
        Request.of(getRoomApi().votePkGame(request), callback).enqueue();
    }

    public static RoomApi getRoomApi() {
        // Calls RetrofitManager.create for RoomApi on every request. Being public, it also lets
        // other code call RoomApi directly without the BusinessAo wrapping done here.
        return RetrofitManager.create(RoomApi.class);
    }


}
