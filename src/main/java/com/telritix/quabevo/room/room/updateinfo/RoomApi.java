/*
 * Turns room-feature calls from the app into remote requests: each static method takes a request
 * object, or builds one from a room ID and the logged-in user ID, and sends it through the service
 * interface that getRoomApi looks up. The class keeps no state of its own, so calls can be made in
 * any order and from any caller; the only shared piece is the service lookup in ApiServiceCache.
 * Several endpoints share a request type, so the chosen method, not the argument, decides which
 * remote operation runs, and some replies come back as untyped Maps rather than beans.
 */
package com.telritix.quabevo.room.room.updateinfo;

import com.telritix.quabevo.common.bean.RoomBean;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.user.BusinessAo;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.message.pojo.BossPickInfo;
import com.telritix.quabevo.message.pojo.PkInfoMessage;
import com.telritix.quabevo.message.pojo.RoomInviteStart;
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
import com.selterel.vivalite.retrofit.ApiServiceCache;
import com.selterel.vivalite.retrofit.NetCallbacks;

import java.util.List;
import java.util.Map;

/**
 * Every call wraps its argument in a BusinessAo envelope, hands it to the matching data.RoomApi
 * method and starts it at once with execute(). The outcome reaches only the callback passed in.
 */
public class RoomApi extends NetCallbacks {

    /**
     * The fully qualified name is needed because this class is also called RoomApi; the interface
     * is looked up on every call instead of being held in a field, so each request uses whatever
     * ApiServiceCache returns at that moment.
     */
    private static com.telritix.quabevo.room.room.data.RoomApi getRoomApi() {
        return ApiServiceCache.getApi(com.telritix.quabevo.room.room.data.RoomApi.class);
    }

    /**
     * Calls updateRoomInfo; the reply arrives as a raw Map, so callers read its fields by key with
     * no typed bean.
     */
    public static void fetchRoomInfo (RoomAo business, RetrofitCallback<Map> callback) {
        BusinessAo<RoomAo> businessAo = new BusinessAo<>();
        businessAo.business = business;
        Request.create(getRoomApi().updateRoomInfo(businessAo),callback).execute();

    }

    /**
     * Queries tag configuration through queryConfig; the reply is a list of ConfigBean entries.
     */
    public static void getTagConfigs (TagAo business, RetrofitCallback<List<ConfigBean>> callback) {
        BusinessAo<TagAo> businessAo = new BusinessAo<>();
        businessAo.business = business;
        Request.create(getRoomApi().queryConfig(businessAo),callback).execute();
    }

    public static void getRoomLevel(RoomLevelAo ao, RetrofitCallback<RoomLevelBean> callback) {
        BusinessAo<RoomLevelAo> businessAo = new BusinessAo<>();
        businessAo.business = ao;
        Request.create(getRoomApi().queryRoomLevelDetail(businessAo),callback).execute();

    }

    public static void getRoomBonus(RoomBonusAo ao, RetrofitCallback<RoomBonusBean> callback) {
        BusinessAo<RoomBonusAo> businessAo = new BusinessAo<>();
        businessAo.business = ao;
        Request.create(getRoomApi().queryRoomBonusDetail(businessAo),callback).execute();
    }

    /**
     * Shares RoomBonusAo with getRoomBonus but calls takeBonus instead of the detail query, and
     * its reply is an untyped Map.
     */
    public static void getRoomBonusStatus(RoomBonusAo ao, RetrofitCallback<Map> callback) {
        BusinessAo<RoomBonusAo> businessAo = new BusinessAo<>();
        businessAo.business = ao;
        Request.create(getRoomApi().takeBonus(businessAo),callback).execute();
    }

    public static void getRoomThemes(RoomThemeAo ao, RetrofitCallback<List<RoomThemeBean>> callback) {
        BusinessAo<RoomThemeAo> businessAo = new BusinessAo<>();
        businessAo.business = ao;
        Request.create(getRoomApi().queryRoomTheme(businessAo),callback).execute();
    }

    /**
     * Uses the same RoomThemeAo as getRoomThemes but sends it to useRoomTheme; the reply is typed
     * as Object and carries no bean.
     */
    public static void updateRoomTheme(RoomThemeAo ao, RetrofitCallback<Object> callback) {
        BusinessAo<RoomThemeAo> businessAo = new BusinessAo<>();
        businessAo.business = ao;
        Request.create(getRoomApi().useRoomTheme(businessAo),callback).execute();
    }

    /**
     * Only roomId is set on the fresh SearchRoomAo, so the search runs on that one string.
     */
    public static void searchRoom (String id, RetrofitCallback<RoomBean> callback) {
        SearchRoomAo ao = new SearchRoomAo();
        ao.roomId = id;
        BusinessAo<SearchRoomAo> businessAo = new BusinessAo<>();
        businessAo.business = ao;
        Request.create(getRoomApi().searchRoom(businessAo),callback).execute();
    }

    /**
     * createPkGame, votePkGame and queryPkGame all answer with a PkInfoMessage, so one handler
     * type can serve the create, vote and query flows.
     */
    public static void createPkGame (CreatePkGameAo ao, RetrofitCallback<PkInfoMessage> callback) {
        BusinessAo<CreatePkGameAo> businessAo = new BusinessAo<>();
        businessAo.business = ao;
        Request.create(getRoomApi().createPkGame(businessAo),callback).execute();
    }

    public static void votePkGame (VotePkGameAo ao, RetrofitCallback<PkInfoMessage> callback) {
        BusinessAo<VotePkGameAo> businessAo = new BusinessAo<>();
        businessAo.business = ao;
        Request.create(getRoomApi().vote(businessAo),callback).execute();
    }

    /**
     * Builds the request itself: roomId comes from the argument and userId is read from
     * UserSession at call time, so the query is made for whichever user is logged in when it runs.
     */
    public static void queryPkGame (String roomId, RetrofitCallback<PkInfoMessage> callback) {
        BusinessAo<QueryPkAo> businessAo = new BusinessAo<>();
        QueryPkAo ao = new QueryPkAo();
        ao.roomId = roomId;
        ao.userId = UserSession.getUserId();
        businessAo.business = ao;
        Request.create(getRoomApi().queryPkInfo(businessAo),callback).execute();
    }

    /**
     * Reuses QueryPkAo but sets only userId, leaving roomId at whatever QueryPkAo starts with; the
     * reply lists BattleTimeBean options for that user.
     */
    public static void queryBattleTimes (RetrofitCallback<List<BattleTimeBean>> callback) {
        BusinessAo<QueryPkAo> businessAo = new BusinessAo<>();
        QueryPkAo ao = new QueryPkAo();
        ao.userId = UserSession.getUserId();
        businessAo.business = ao;
        Request.create(getRoomApi().queryPersonalPkTimeOption(businessAo),callback).execute();
    }

    public static void queryRouterDomains (QueryRouterDomainsAo ao, RetrofitCallback<QueryRouterDomainsBean> callback) {
        BusinessAo<QueryRouterDomainsAo> businessAo = new BusinessAo<>();
        businessAo.business = ao;
        Request.create(getRoomApi().queryRouterDomains(businessAo),callback).execute();
    }

    /**
     * Takes no callback parameter, so callers cannot learn whether the report was accepted.
     */
    public static void reportGhost (GhostReport ao) {
        BusinessAo<GhostReport> businessAo = new BusinessAo<>();
        businessAo.business = ao;
        // the result of the report is ignored
        Request.create(getRoomApi().ghostReport(businessAo),new RetrofitCallback<Object>(){
            @Override
            public void onSuccess(Object o) {

            }
        }).execute();
    }

    public static void matchRoom (MatchRoomAo ao, RetrofitCallback<RoomBean> callback) {
        BusinessAo<MatchRoomAo> businessAo = new BusinessAo<>();
        businessAo.business = ao;
        Request.create(getRoomApi().matchRoom(businessAo),callback).execute();
    }

    /**
     * Pairs with cancelGather: gatherUser starts the invite and returns a RoomInviteStart, and
     * closeGather ends it using the same GatherAO shape.
     */
    public static void gatherRoomInvite (GatherAO ao, RetrofitCallback<RoomInviteStart> callback) {
        BusinessAo<GatherAO> businessAo = new BusinessAo<>();
        businessAo.business = ao;
        Request.create(getRoomApi().gatherUser(businessAo),callback).execute();
    }

    public static void cancelGather (GatherAO ao, RetrofitCallback<Object> callback) {
        BusinessAo<GatherAO> businessAo = new BusinessAo<>();
        businessAo.business = ao;
        Request.create(getRoomApi().closeGather(businessAo),callback).execute();
    }

    public static void gatherWhenLoggedIn(GatherAO ao, RetrofitCallback<RoomInviteStart> callback) {
        // When AppConfig.isIndiaApp() is true this returns before any request is made and the
        // callback is never invoked, so callers must not wait on it to continue.
        if (AppConfig.isIndiaApp()) return;
        BusinessAo<GatherAO> businessAo = new BusinessAo<>();
        businessAo.business = ao;
        Request.create(getRoomApi().queryGatherInfo(businessAo),callback).execute();
    }

    /**
     * Sends the config request to queryPartyConfig; the reply is read as a HeartModeBean.
     */
    public static void getHeartModeConfig(BaseConfigAo ao,RetrofitCallback<HeartModeBean> callback) {
        BusinessAo<BaseConfigAo> businessAo = new BusinessAo<>();
        businessAo.business = ao;
        Request.create(getRoomApi().queryPartyConfig(businessAo),callback).execute();
    }

    /**
     * findFriendRoom and findFriendMatch take the same FindFriendAo but hit different endpoints:
     * findFriends returns a RoomBean, matchPrivateRoom a MatchPrivateBean.
     */
    public static void findFriendRoom(FindFriendAo ao,RetrofitCallback<RoomBean> callback) {
        BusinessAo<FindFriendAo> businessAo = new BusinessAo<>();
        businessAo.business = ao;
        Request.create(getRoomApi().findFriends(businessAo),callback).execute();
    }

    public static void findFriendMatch(FindFriendAo ao,RetrofitCallback<MatchPrivateBean> callback) {
        BusinessAo<FindFriendAo> businessAo = new BusinessAo<>();
        businessAo.business = ao;
        Request.create(getRoomApi().matchPrivateRoom(businessAo),callback).execute();
    }

    public static void getRoomPicks(PickAo ao,RetrofitCallback<List<RoomPickBean>> callback) {
        BusinessAo<PickAo> businessAo = new BusinessAo<>();
        businessAo.business = ao;
        Request.create(getRoomApi().queryPickGift(businessAo),callback).execute();
    }

    /**
     * Sends PickAo to pickMe, the same request type getRoomPicks sends to queryPickGift; the reply
     * is an untyped Map.
     */
    public static void getPickStats(PickAo ao,RetrofitCallback<Map> callback) {
        BusinessAo<PickAo> businessAo = new BusinessAo<>();
        businessAo.business = ao;
        Request.create(getRoomApi().pickMe(businessAo),callback).execute();
    }

    /**
     * getSkillList, getSkillBonus and getSkillRecords share SkillsAo and the List<SkillsBean>
     * reply, differing only in the endpoint: querySkillType, queryAnchorSkillType and
     * updateAnchorSkill.
     */
    public static void getSkillList(SkillsAo ao,RetrofitCallback<List<SkillsBean>> callback) {
        BusinessAo<SkillsAo> businessAo = new BusinessAo<>();
        businessAo.business = ao;
        Request.create(getRoomApi().querySkillType(businessAo),callback).execute();
    }

    public static void getSkillBonus(SkillsAo ao,RetrofitCallback<List<SkillsBean>> callback) {
        BusinessAo<SkillsAo> businessAo = new BusinessAo<>();
        businessAo.business = ao;
        Request.create(getRoomApi().queryAnchorSkillType(businessAo),callback).execute();
    }

    public static void getSkillRecords(SkillsAo ao,RetrofitCallback<List<SkillsBean>> callback) {
        BusinessAo<SkillsAo> businessAo = new BusinessAo<>();
        businessAo.business = ao;
        Request.create(getRoomApi().updateAnchorSkill(businessAo),callback).execute();
    }

    /**
     * Reuses PickAo for querySeatCounterList; the reply is a list of RoomCalBean.
     */
    public static void getRoomCalList(PickAo ao, RetrofitCallback<List<RoomCalBean>> callback) {
        BusinessAo<PickAo> businessAo = new BusinessAo<>();
        businessAo.business = ao;
        Request.create(getRoomApi().querySeatCounterList(businessAo),callback).execute();
    }

    /**
     * Sends RoomGameAo to queryGameDetail and hands back a single RoomGameBean.
     */
    public static void getRoomGame(RoomGameAo ao, RetrofitCallback<RoomGameBean> callback) {
        BusinessAo<RoomGameAo> businessAo = new BusinessAo<>();
        businessAo.business = ao;
        Request.create(getRoomApi().queryGameDetail(businessAo),callback).execute();

    }

    /**
     * Sends BossPickAo to queryPickInfo; the reply is a BossPickInfo from the message package, not
     * a room data bean.
     */
    public static void getBossPick(BossPickAo ao, RetrofitCallback<BossPickInfo> callback) {
        BusinessAo<BossPickAo> businessAo = new BusinessAo<>();
        businessAo.business = ao;
        Request.create(getRoomApi().queryPickInfo(businessAo),callback).execute();
    }
}
