/*
 * Declares the remote calls of the vivalive-game, vivalive-voice-room, vivalive-account,
 * vivalive-activity and user modules as a Retrofit interface, and Retrofit builds the
 * implementation from the annotations. Every method posts to the same root path "/", so calls
 * differ only in their static appId, method and module headers and in the body. Each body is a
 * BusinessAo around a per-call argument type, most often GameAo. Each reply arrives as a Flowable
 * of MiddleBaseDataWrapper around the typed result, and the request is made when a caller
 * subscribes.
 */
package org.cocos2dx.javascript.http;

import com.telritix.quabevo.common.user.BusinessAo;
import com.telritix.quabevo.common.user.UserInfoBean;
import com.selterel.vivalite.retrofit.entity.base.MiddleBaseDataWrapper;

import io.reactivex.Flowable;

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

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Headers;

/**
 * To add a call, follow the shared shape: POST to "/", header strings naming the remote appId and
 * method, and a BusinessAo body. The Java method name is never sent, so renaming it changes
 * nothing on the wire.
 */
public interface GameService {
    @POST("/")
    @Headers({"appId:v.v.r.addFriend", "method:addFriend", "module:vivalive-voice-room"})
    Flowable<MiddleBaseDataWrapper<FriendBean>> addFriend(@Body BusinessAo<FriendAo> addFriendBeanBusinessAo);

    /**
     * agreePayInvite, cancelMatching, initMatching and queryUserCurGame share this GameAo-in,
     * LudoGameBean-out signature. A header string pasted onto the wrong one of them still compiles
     * and silently calls another server operation.
     */
    @POST("/")
    @Headers({"appId:v.game.agreePayInvite", "method:agreePayInvite", "module:vivalive-game"})
    Flowable<MiddleBaseDataWrapper<LudoGameBean>> agreePayInvite(@Body BusinessAo<GameAo> gameAoBusinessAo);

    @POST("/")
    @Headers({"appId:v.game.cancelMatching", "method:cancelMatching", "module:vivalive-game"})
    Flowable<MiddleBaseDataWrapper<LudoGameBean>> cancelMatching(@Body BusinessAo<GameAo> gameAoBusinessAo);

    /**
     * Takes the same FriendAo body and returns the same FriendBean wrapper as addFriend, so the
     * appId and method headers are the only thing separating these two calls.
     */
    @POST("/")
    @Headers({"appId:v.v.r.checkFriendShip", "method:checkFriendShip", "module:vivalive-voice-room"})
    Flowable<MiddleBaseDataWrapper<FriendBean>> checkFriendShip(@Body BusinessAo<FriendAo> gameAoBusinessAo);

    /**
     * The payload is typed as Object, so callers get no typed result from the data.
     * createPrivateRoom, enterRoom, invitePlayer, leaveRoom, playAgain, quitLudo, startGame and
     * useGameProperty are declared the same way.
     */
    @POST("/")
    @Headers({"appId:v.game.collectUserGameBehavior", "method:collectUserGameBehavior", "module:vivalive-game"})
    Flowable<MiddleBaseDataWrapper<Object>> collectUserGameBehavior(@Body BusinessAo<GameAo> gameAoBusinessAo);

    @POST("/")
    @Headers({"appId:v.game.createPrivateRoom", "method:createPrivateRoom", "module:vivalive-game"})
    Flowable<MiddleBaseDataWrapper<Object>> createPrivateRoom(@Body BusinessAo<GameAo> gameAoBusinessAo);

    @POST("/")
    @Headers({"appId:v.game.enterRoom", "method:enterRoom", "module:vivalive-game"})
    Flowable<MiddleBaseDataWrapper<Object>> enterRoom(@Body BusinessAo<GameAo> gameAoBusinessAo);

    @POST("/")
    @Headers({"appId:v.game.exchangeDiamonds", "method:exchangeDiamonds", "module:vivalive-game"})
    Flowable<MiddleBaseDataWrapper<ExchangeDiamondBean>> exchangeDiamonds(@Body BusinessAo<GameAo> gameAoBusinessAo);

    /**
     * Reuses the GameAo body outside the vivalive-game module, as joinActivity (vivalive-activity)
     * and queryPersonalData (user) also do.
     */
    @POST("/")
    @Headers({"appId:v.ac.getUserAccountIntgr", "method:getUserAccountIntgr", "module:vivalive-account"})
    Flowable<MiddleBaseDataWrapper<AccountDetail>> getUserAccountIntgr(@Body BusinessAo<GameAo> gameAoBusinessAo);

    @POST("/")
    @Headers({"appId:v.game.initMatching", "method:initMatching", "module:vivalive-game"})
    Flowable<MiddleBaseDataWrapper<LudoGameBean>> initMatching(@Body BusinessAo<GameAo> gameAoBusinessAo);

    @POST("/")
    @Headers({"appId:v.game.invitePlayer", "method:invitePlayer", "module:vivalive-game"})
    Flowable<MiddleBaseDataWrapper<Object>> invitePlayer(@Body BusinessAo<GameAo> gameAoBusinessAo);

    @POST("/")
    @Headers({"appId:v.acti.joinActivity", "method:joinActivity", "module:vivalive-activity"})
    Flowable<MiddleBaseDataWrapper<ActivityExtraBean>> joinActivity(@Body BusinessAo<GameAo> gameAoBusinessAo);

    @POST("/")
    @Headers({"appId:v.game.leaveRoom", "method:leaveRoom", "module:vivalive-game"})
    Flowable<MiddleBaseDataWrapper<Object>> leaveRoom(@Body BusinessAo<GameAo> gameAoBusinessAo);

    /**
     * The payload deserializes into a list, as it does for queryGameInfoList and
     * queryGdExchangeConfig, so an empty reply yields an empty or null list rather than one bean.
     */
    @POST("/")
    @Headers({"appId:v.game.listBetConfig", "method:listBetConfig", "module:vivalive-game"})
    Flowable<MiddleBaseDataWrapper<List<ListBetBean>>> listBetConfig(@Body BusinessAo<GameAo> gameAoBusinessAo);

    @POST("/")
    @Headers({"appId:v.game.playAgain", "method:playAgain", "module:vivalive-game"})
    Flowable<MiddleBaseDataWrapper<Object>> playAgain(@Body BusinessAo<GameAo> gameAoBusinessAo);

    @POST("/")
    @Headers({"appId:v.acti.queryFirstChargeConfig", "method:queryFirstChargeConfig", "module:vivalive-activity"})
    Flowable<MiddleBaseDataWrapper<RechargeBean>> queryFirstChargeConfig(@Body BusinessAo<RechargeAo> gameAoBusinessAo);

    @POST("/")
    @Headers({"appId:v.game.queryGameInfoList", "method:queryGameInfoList", "module:vivalive-game"})
    Flowable<MiddleBaseDataWrapper<List<GameListInfoBean>>> queryGameInfoList(@Body BusinessAo<GameAo> gameAoBusinessAo);

    @POST("/")
    @Headers({"appId:v.game.queryGdExchangeConfig", "method:queryGdExchangeConfig", "module:vivalive-game"})
    Flowable<MiddleBaseDataWrapper<List<DiamondInfoBean>>> queryGdExchangeConfig(@Body BusinessAo<GameAo> gameAoBusinessAo);

    @POST("/")
    @Headers({"appId:v.game.queryOnlineRoomAnchor", "method:queryOnlineRoomAnchor", "module:vivalive-game"})
    Flowable<MiddleBaseDataWrapper<OnlineRoomAnchorBean>> queryOnlineRoomAnchor(@Body BusinessAo<GameAo> gameAoBusinessAo);

    /**
     * Carries only the appId and method headers: unlike the other calls here, no module header is
     * sent. The body is a BusinessAo of BaseConfigAo.
     */
    @POST("/")
    @Headers({"appId:v.v.r.queryPartyConfig", "method:queryPartyConfig"})
    Flowable<MiddleBaseDataWrapper<PartyConfigBean>> queryPartyConfig(@Body BusinessAo<BaseConfigAo> gameAoBusinessAo);

    @POST("/")
    @Headers({"appId:v.u.queryPersonalData", "method:queryPersonalData", "module:user"})
    Flowable<MiddleBaseDataWrapper<QueryUserDataBean>> queryPersonalData(@Body BusinessAo<GameAo> gameAoBusinessAo);

    @POST("/")
    @Headers({"appId:v.game.queryUserCurGame", "method:queryUserCurGame", "module:vivalive-game"})
    Flowable<MiddleBaseDataWrapper<LudoGameBean>> queryUserCurGame(@Body BusinessAo<GameAo> gameAoBusinessAo);

    @POST("/")
    @Headers({"appId:v.game.queryUserGameWinRatio", "method:queryUserGameWinRatio", "module:vivalive-game"})
    Flowable<MiddleBaseDataWrapper<GameRecordBean>> queryUserGameWinRatio(@Body BusinessAo<GameAo> gameAoBusinessAo);

    @POST("/")
    @Headers({"appId:v.game.queryUserPayDetail", "method:queryUserPayDetail", "module:vivalive-game"})
    Flowable<MiddleBaseDataWrapper<QueryUserPayDetailBean>> queryUserPayDetail(@Body BusinessAo<GameAo> gameAoBusinessAo);

    /**
     * Returns the UserInfoBean from the common user package rather than a bean from this app's
     * bean package, and takes a UserEditAo body.
     */
    @POST("/")
    @Headers({"appId:v.u.queryUserVsid", "method:queryUserVsid", "module:user"})
    Flowable<MiddleBaseDataWrapper<UserInfoBean>> queryUserVsid(@Body BusinessAo<UserEditAo> gameAoBusinessAo);

    /**
     * The payload is a raw Map, so its keys and values are untyped and callers must cast entries
     * themselves. quitLudo, by contrast, is typed as Object.
     */
    @POST("/")
    @Headers({"appId:v.game.quitGame", "method:quitGame", "module:vivalive-game"})
    Flowable<MiddleBaseDataWrapper<Map>> quitGame(@Body BusinessAo<GameAo> gameAoBusinessAo);

    @POST("/")
    @Headers({"appId:v.game.quitLudo", "method:quitLudo", "module:vivalive-game"})
    Flowable<MiddleBaseDataWrapper<Object>> quitLudo(@Body BusinessAo<GameAo> gameAoBusinessAo);

    @POST("/")
    @Headers({"appId:v.game.startGame", "method:startGame", "module:vivalive-game"})
    Flowable<MiddleBaseDataWrapper<Object>> startGame(@Body BusinessAo<GameAo> gameAoBusinessAo);

    @POST("/")
    @Headers({"appId:v.game.useGameProperty", "method:useGameProperty", "module:vivalive-game"})
    Flowable<MiddleBaseDataWrapper<Object>> useGameProperty(@Body BusinessAo<GameAo> gameAoBusinessAo);
}
