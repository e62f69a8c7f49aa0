/*
 * Wraps each GameService endpoint in a static method that places the caller's request object in
 * the business field of a new BusinessAo envelope. It passes the resulting service call and the
 * caller's RetrofitCallback to NetCallbacks.Request and executes it. One GameService, fetched
 * lazily from ApiServiceCache, is shared by every wrapper. The methods return nothing, so results
 * and failures reach callers only through the callback they pass. Most wrappers share a name with
 * the service method they call, but a few map to differently named ones.
 */
package org.cocos2dx.javascript.http;

import com.telritix.quabevo.common.user.BusinessAo;
import com.telritix.quabevo.common.user.UserInfoBean;
import com.telritix.quabevo.common.user.UserSession;
import com.vidstatus.mobile.common.service.RetrofitCallback;
import com.selterel.vivalite.retrofit.ApiServiceCache;
import com.selterel.vivalite.retrofit.NetCallbacks;

import java.util.List;
import java.util.Map;

import org.cocos2dx.javascript.bean.AccountDetail;
import org.cocos2dx.javascript.bean.ActivityExtraBean;
import org.cocos2dx.javascript.bean.BaseConfigAo;
import org.cocos2dx.javascript.bean.DiamondInfoBean;
import org.cocos2dx.javascript.bean.ExchangeDiamondBean;
import org.cocos2dx.javascript.bean.FriendAo;
import org.cocos2dx.javascript.bean.FriendBean;
import org.cocos2dx.javascript.bean.GameAo;
import org.cocos2dx.javascript.bean.GameListInfoBean;
import org.cocos2dx.javascript.bean.GameRecordBean;
import org.cocos2dx.javascript.bean.ListBetBean;
import org.cocos2dx.javascript.bean.LudoGameBean;
import org.cocos2dx.javascript.bean.OnlineRoomAnchorBean;
import org.cocos2dx.javascript.bean.PartyConfigBean;
import org.cocos2dx.javascript.bean.QueryUserDataBean;
import org.cocos2dx.javascript.bean.QueryUserPayDetailBean;
import org.cocos2dx.javascript.bean.RechargeAo;
import org.cocos2dx.javascript.bean.RechargeBean;
import org.cocos2dx.javascript.bean.UserEditAo;

public class GameHttpHelper extends NetCallbacks {

    /**
     * Shared by every wrapper; null until createService first runs, then reused.
     */
    private static GameService gameService;

    /**
     * Asks ApiServiceCache for GameService only while the field is null and returns the stored
     * instance on later calls.
     */
    private static GameService createService() {
        if (gameService == null) {
            gameService = ApiServiceCache.getApi(GameService.class);
        }
        return gameService;
    }


    /**
     * Places gameAo, even a null one, unchanged in the envelope, then builds and executes the
     * request; the AccountDetail result arrives only through callback.
     */
    public static void getUserAccountIntgr(GameAo gameAo, RetrofitCallback<AccountDetail> callback) {
        BusinessAo<GameAo> gameAoBusinessAo = new BusinessAo<>();
        gameAoBusinessAo.business = gameAo;
        NetCallbacks.Request.create(createService().getUserAccountIntgr(gameAoBusinessAo), callback).execute();
    }


    /**
     * Same envelope steps, but the payload is a BaseConfigAo and the callback receives a
     * PartyConfigBean.
     */
    public static void queryPartyConfig(BaseConfigAo baseConfigAo, RetrofitCallback<PartyConfigBean> callback) {
        BusinessAo<BaseConfigAo> baseConfigBusinessAo = new BusinessAo<>();
        baseConfigBusinessAo.business = baseConfigAo;
        NetCallbacks.Request.create(createService().queryPartyConfig(baseConfigBusinessAo), callback).execute();
    }


    /**
     * The callback receives a list of GameListInfoBean rather than a single bean.
     */
    public static void queryGameInfoList(GameAo gameAo, RetrofitCallback<List<GameListInfoBean>> callback) {
        BusinessAo<GameAo> gameAoBusinessAo = new BusinessAo<>();
        gameAoBusinessAo.business = gameAo;
        NetCallbacks.Request.create(createService().queryGameInfoList(gameAoBusinessAo), callback).execute();
    }


    /**
     * The callback receives a list of DiamondInfoBean entries.
     */
    public static void queryGdExchangeConfig(GameAo gameAo, RetrofitCallback<List<DiamondInfoBean>> callback) {
        BusinessAo<GameAo> gameAoBusinessAo = new BusinessAo<>();
        gameAoBusinessAo.business = gameAo;
        NetCallbacks.Request.create(createService().queryGdExchangeConfig(gameAoBusinessAo), callback).execute();
    }

    /**
     * The exchange outcome, success or failure, reaches the caller only as an ExchangeDiamondBean
     * through callback.
     */
    public static void exchangeDiamonds(GameAo gameAo, RetrofitCallback<ExchangeDiamondBean> callback) {
        BusinessAo<GameAo> gameAoBusinessAo = new BusinessAo<>();
        gameAoBusinessAo.business = gameAo;
        NetCallbacks.Request.create(createService().exchangeDiamonds(gameAoBusinessAo), callback).execute();
    }

    public static void joinActivity(GameAo gameAo, RetrofitCallback<ActivityExtraBean> callback) {
        BusinessAo<GameAo> gameAoBusinessAo = new BusinessAo<>();
        gameAoBusinessAo.business = gameAo;
        NetCallbacks.Request.create(createService().joinActivity(gameAoBusinessAo), callback).execute();
    }

    /**
     * The callback receives a list of ListBetBean entries.
     */
    public static void listBetConfig(GameAo gameAo, RetrofitCallback<List<ListBetBean>> callback) {
        BusinessAo<GameAo> gameAoBusinessAo = new BusinessAo<>();
        gameAoBusinessAo.business = gameAo;
        NetCallbacks.Request.create(createService().listBetConfig(gameAoBusinessAo), callback).execute();
    }


    /**
     * The callback receives a GameRecordBean.
     */
    public static void queryUserGameWinRatio(GameAo gameAo, RetrofitCallback<GameRecordBean> callback) {
        BusinessAo<GameAo> gameAoBusinessAo = new BusinessAo<>();
        gameAoBusinessAo.business = gameAo;
        NetCallbacks.Request.create(createService().queryUserGameWinRatio(gameAoBusinessAo), callback).execute();
    }


    /**
     * initMatching, cancelMatching, queryUserCurGame and agreePayInvite all report a LudoGameBean,
     * so one callback implementation can serve each of them.
     */
    public static void initMatching(GameAo gameAo, RetrofitCallback<LudoGameBean> callback) {
        BusinessAo<GameAo> gameAoBusinessAo = new BusinessAo<>();
        gameAoBusinessAo.business = gameAo;
        NetCallbacks.Request.create(createService().initMatching(gameAoBusinessAo), callback).execute();
    }

    public static void cancelMatching(GameAo gameAo, RetrofitCallback<LudoGameBean> callback) {
        BusinessAo<GameAo> gameAoBusinessAo = new BusinessAo<>();
        gameAoBusinessAo.business = gameAo;
        NetCallbacks.Request.create(createService().cancelMatching(gameAoBusinessAo), callback).execute();
    }


    public static void queryUserCurGame(GameAo gameAo, RetrofitCallback<LudoGameBean> callback) {
        BusinessAo<GameAo> gameAoBusinessAo = new BusinessAo<>();
        gameAoBusinessAo.business = gameAo;
        NetCallbacks.Request.create(createService().queryUserCurGame(gameAoBusinessAo), callback).execute();
    }


    /**
     * The callback is typed with a raw Map, so the response's keys and value types are not checked
     * at compile time.
     */
    public static void quitGame(GameAo gameAo, RetrofitCallback<Map> callback) {
        BusinessAo<GameAo> gameAoBusinessAo = new BusinessAo<>();
        gameAoBusinessAo.business = gameAo;
        NetCallbacks.Request.create(createService().quitGame(gameAoBusinessAo), callback).execute();
    }

    /**
     * Takes a UserEditAo payload instead of GameAo; the reply is a UserInfoBean.
     */
    public static void queryUserVsid(UserEditAo userEditAo, RetrofitCallback<UserInfoBean> callback) {
        BusinessAo<UserEditAo> userEditAoBusinessAo = new BusinessAo<>();
        userEditAoBusinessAo.business = userEditAo;
        NetCallbacks.Request.create(createService().queryUserVsid(userEditAoBusinessAo), callback).execute();
    }


    /**
     * checkFriendShip and addFriend both send a FriendAo envelope and report a FriendBean.
     */
    public static void checkFriendShip(FriendAo friendAo, RetrofitCallback<FriendBean> callback) {
        BusinessAo<FriendAo> friendAoBusinessAo = new BusinessAo<>();
        friendAoBusinessAo.business = friendAo;
        NetCallbacks.Request.create(createService().checkFriendShip(friendAoBusinessAo), callback).execute();
    }


    public static void addFriend(FriendAo friendAo, RetrofitCallback<FriendBean> callback) {
        BusinessAo<FriendAo> friendAoBusinessAo = new BusinessAo<>();
        friendAoBusinessAo.business = friendAo;
        NetCallbacks.Request.create(createService().addFriend(friendAoBusinessAo), callback).execute();
    }


    /**
     * This and the room wrappers after it use RetrofitCallback<Object>, so the response body is
     * not mapped to a specific bean type.
     */
    public static void createPrivateRoom(GameAo gameAo, RetrofitCallback<Object> callback) {
        BusinessAo<GameAo> gameAoBusinessAo = new BusinessAo<>();
        gameAoBusinessAo.business = gameAo;
        NetCallbacks.Request.create(createService().createPrivateRoom(gameAoBusinessAo), callback).execute();
    }

    /**
     * Calls the service method enterRoom, not one named joinPrivateRoom; trace this endpoint by
     * that name.
     */
    public static void joinPrivateRoom(GameAo gameAo, RetrofitCallback<Object> callback) {
        BusinessAo<GameAo> gameAoBusinessAo = new BusinessAo<>();
        gameAoBusinessAo.business = gameAo;
        NetCallbacks.Request.create(createService().enterRoom(gameAoBusinessAo), callback).execute();
    }


    /**
     * Calls the service method leaveRoom.
     */
    public static void exitPrivateRoom(GameAo gameAo, RetrofitCallback<Object> callback) {
        BusinessAo<GameAo> gameAoBusinessAo = new BusinessAo<>();
        gameAoBusinessAo.business = gameAo;
        NetCallbacks.Request.create(createService().leaveRoom(gameAoBusinessAo), callback).execute();
    }


    /**
     * Same envelope steps as the other room calls; only the service method differs.
     */
    public static void invitePlayer(GameAo gameAo, RetrofitCallback<Object> callback) {
        BusinessAo<GameAo> gameAoBusinessAo = new BusinessAo<>();
        gameAoBusinessAo.business = gameAo;
        NetCallbacks.Request.create(createService().invitePlayer(gameAoBusinessAo), callback).execute();
    }


    public static void startGame(GameAo gameAo, RetrofitCallback<Object> callback) {
        BusinessAo<GameAo> gameAoBusinessAo = new BusinessAo<>();
        gameAoBusinessAo.business = gameAo;
        NetCallbacks.Request.create(createService().startGame(gameAoBusinessAo), callback).execute();
    }


    public static void playAgain(GameAo gameAo, RetrofitCallback<Object> callback) {
        BusinessAo<GameAo> gameAoBusinessAo = new BusinessAo<>();
        gameAoBusinessAo.business = gameAo;
        NetCallbacks.Request.create(createService().playAgain(gameAoBusinessAo), callback).execute();
    }


    /**
     * Calls useGameProperty on the service, not a method named kickout.
     */
    public static void kickout(GameAo gameAo, RetrofitCallback<Object> callback) {
        BusinessAo<GameAo> gameAoBusinessAo = new BusinessAo<>();
        gameAoBusinessAo.business = gameAo;
        NetCallbacks.Request.create(createService().useGameProperty(gameAoBusinessAo), callback).execute();
    }

    /**
     * Reports a LudoGameBean, like initMatching.
     */
    public static void agreePayInvite(GameAo gameAo, RetrofitCallback<LudoGameBean> callback) {
        BusinessAo<GameAo> gameAoBusinessAo = new BusinessAo<>();
        gameAoBusinessAo.business = gameAo;
        NetCallbacks.Request.create(createService().agreePayInvite(gameAoBusinessAo), callback).execute();
    }

    public static void collectUserGameBehavior(GameAo gameAo, RetrofitCallback<Object> callback) {
        BusinessAo<GameAo> gameAoBusinessAo = new BusinessAo<>();
        gameAoBusinessAo.business = gameAo;
        NetCallbacks.Request.create(createService().collectUserGameBehavior(gameAoBusinessAo), callback).execute();
    }

    /**
     * The callback receives a QueryUserPayDetailBean.
     */
    public static void queryUserPayDetail(GameAo gameAo, RetrofitCallback<QueryUserPayDetailBean> callback) {
        BusinessAo<GameAo> gameAoBusinessAo = new BusinessAo<>();
        gameAoBusinessAo.business = gameAo;
        NetCallbacks.Request.create(createService().queryUserPayDetail(gameAoBusinessAo), callback).execute();
    }

    public static void queryPersonalData(GameAo gameAo, RetrofitCallback<QueryUserDataBean> callback) {
        BusinessAo<GameAo> gameAoBusinessAo = new BusinessAo<>();
        gameAoBusinessAo.business = gameAo;
        NetCallbacks.Request.create(createService().queryPersonalData(gameAoBusinessAo), callback).execute();
    }

    /**
     * The callback receives an OnlineRoomAnchorBean.
     */
    public static void queryOnlineRoomAnchor(GameAo gameAo, RetrofitCallback<OnlineRoomAnchorBean> callback) {
        BusinessAo<GameAo> gameAoBusinessAo = new BusinessAo<>();
        gameAoBusinessAo.business = gameAo;
        NetCallbacks.Request.create(createService().queryOnlineRoomAnchor(gameAoBusinessAo), callback).execute();
    }

    /**
     * quitLudo and quitGame call separate service methods and use different callback types, Object
     * here and Map there.
     */
    public static void quitLudo(GameAo gameAo, RetrofitCallback<Object> callback) {
        BusinessAo<GameAo> gameAoBusinessAo = new BusinessAo<>();
        gameAoBusinessAo.business = gameAo;
        NetCallbacks.Request.create(createService().quitLudo(gameAoBusinessAo), callback).execute();
    }


    /**
     * Takes no request object: it builds a RechargeAo from UserSession.getUserId() at call time,
     * so the id sent is whichever user is in the session when this runs.
     */
    public static void queryFirstChargeConfig(RetrofitCallback<RechargeBean> callback) {
        BusinessAo<RechargeAo> businessAo = new BusinessAo<>();
        businessAo.business = new RechargeAo(UserSession.getUserId());
        NetCallbacks.Request.create(createService().queryFirstChargeConfig(businessAo), callback).execute();
    }

}
