package org.cocos2dx.javascript.http;

import com.telritix.quabevo.common.user.BusinessAo;
import com.telritix.quabevo.common.user.UserInfoBean;
import com.selterel.vivalite.retrofit.entity.base.MiddleBaseDataWrapper;

import io.reactivex.i;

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

import retrofit2.b.a;
import retrofit2.b.o;
import retrofit2.http.Headers;

/**
 * Every call posts to the same path "/", so the headers alone tell endpoints apart. In each one
 * the method header repeats the Java method name, which is also the last segment of appId. Keep
 * all three in step when adding or renaming a call.
 */
public interface GameService {
    /**
     * This call routes to the vivalive-voice-room module, not vivalive-game. It takes a FriendAo
     * payload rather than GameAo.
     */
    @o("/")
    @Headers({"appId:v.v.r.addFriend", "method:addFriend", "module:vivalive-voice-room"})
    i<MiddleBaseDataWrapper<FriendBean>> addFriend(@a BusinessAo<FriendAo> addFriendBeanBusinessAo);

    @o("/")
    @Headers({"appId:v.game.agreePayInvite", "method:agreePayInvite", "module:vivalive-game"})
    i<MiddleBaseDataWrapper<LudoGameBean>> agreePayInvite(@a BusinessAo<GameAo> gameAoBusinessAo);

    @o("/")
    @Headers({"appId:v.game.cancelMatching", "method:cancelMatching", "module:vivalive-game"})
    i<MiddleBaseDataWrapper<LudoGameBean>> cancelMatching(@a BusinessAo<GameAo> gameAoBusinessAo);

    /**
     * The request is a FriendAo even though the parameter name says gameAo. Callers must build a
     * FriendAo.
     */
    @o("/")
    @Headers({"appId:v.v.r.checkFriendShip", "method:checkFriendShip", "module:vivalive-voice-room"})
    i<MiddleBaseDataWrapper<FriendBean>> checkFriendShip(@a BusinessAo<FriendAo> gameAoBusinessAo);

    @o("/")
    @Headers({"appId:v.game.collectUserGameBehavior", "method:collectUserGameBehavior", "module:vivalive-game"})
    i<MiddleBaseDataWrapper<Object>> collectUserGameBehavior(@a BusinessAo<GameAo> gameAoBusinessAo);

    @o("/")
    @Headers({"appId:v.game.createPrivateRoom", "method:createPrivateRoom", "module:vivalive-game"})
    i<MiddleBaseDataWrapper<Object>> createPrivateRoom(@a BusinessAo<GameAo> gameAoBusinessAo);

    @o("/")
    @Headers({"appId:v.game.enterRoom", "method:enterRoom", "module:vivalive-game"})
    i<MiddleBaseDataWrapper<Object>> enterRoom(@a BusinessAo<GameAo> gameAoBusinessAo);

    /**
     * This call is answered by the game module, not the account module. Its result type is
     * ExchangeDiamondBean.
     */
    @o("/")
    @Headers({"appId:v.game.exchangeDiamonds", "method:exchangeDiamonds", "module:vivalive-game"})
    i<MiddleBaseDataWrapper<ExchangeDiamondBean>> exchangeDiamonds(@a BusinessAo<GameAo> gameAoBusinessAo);

    /**
     * This call routes to the vivalive-account module but still takes a GameAo payload.
     */
    @o("/")
    @Headers({"appId:v.ac.getUserAccountIntgr", "method:getUserAccountIntgr", "module:vivalive-account"})
    i<MiddleBaseDataWrapper<AccountDetail>> getUserAccountIntgr(@a BusinessAo<GameAo> gameAoBusinessAo);

    @o("/")
    @Headers({"appId:v.game.initMatching", "method:initMatching", "module:vivalive-game"})
    i<MiddleBaseDataWrapper<LudoGameBean>> initMatching(@a BusinessAo<GameAo> gameAoBusinessAo);

    @o("/")
    @Headers({"appId:v.game.invitePlayer", "method:invitePlayer", "module:vivalive-game"})
    i<MiddleBaseDataWrapper<Object>> invitePlayer(@a BusinessAo<GameAo> gameAoBusinessAo);

    /**
     * This call routes to the vivalive-activity module. Its reply is typed as ActivityExtraBean.
     */
    @o("/")
    @Headers({"appId:v.acti.joinActivity", "method:joinActivity", "module:vivalive-activity"})
    i<MiddleBaseDataWrapper<ActivityExtraBean>> joinActivity(@a BusinessAo<GameAo> gameAoBusinessAo);

    @o("/")
    @Headers({"appId:v.game.leaveRoom", "method:leaveRoom", "module:vivalive-game"})
    i<MiddleBaseDataWrapper<Object>> leaveRoom(@a BusinessAo<GameAo> gameAoBusinessAo);

    /**
     * The data is a list, so callers must handle an empty list as well as a missing one.
     */
    @o("/")
    @Headers({"appId:v.game.listBetConfig", "method:listBetConfig", "module:vivalive-game"})
    i<MiddleBaseDataWrapper<List<ListBetBean>>> listBetConfig(@a BusinessAo<GameAo> gameAoBusinessAo);

    @o("/")
    @Headers({"appId:v.game.playAgain", "method:playAgain", "module:vivalive-game"})
    i<MiddleBaseDataWrapper<Object>> playAgain(@a BusinessAo<GameAo> gameAoBusinessAo);

    /**
     * This call uses the activity module and a RechargeAo payload, unlike its game-module
     * neighbours.
     */
    @o("/")
    @Headers({"appId:v.acti.queryFirstChargeConfig", "method:queryFirstChargeConfig", "module:vivalive-activity"})
    i<MiddleBaseDataWrapper<RechargeBean>> queryFirstChargeConfig(@a BusinessAo<RechargeAo> gameAoBusinessAo);

    @o("/")
    @Headers({"appId:v.game.queryGameInfoList", "method:queryGameInfoList", "module:vivalive-game"})
    i<MiddleBaseDataWrapper<List<GameListInfoBean>>> queryGameInfoList(@a BusinessAo<GameAo> gameAoBusinessAo);

    @o("/")
    @Headers({"appId:v.game.queryGdExchangeConfig", "method:queryGdExchangeConfig", "module:vivalive-game"})
    i<MiddleBaseDataWrapper<List<DiamondInfoBean>>> queryGdExchangeConfig(@a BusinessAo<GameAo> gameAoBusinessAo);

    @o("/")
    @Headers({"appId:v.game.queryOnlineRoomAnchor", "method:queryOnlineRoomAnchor", "module:vivalive-game"})
    i<MiddleBaseDataWrapper<OnlineRoomAnchorBean>> queryOnlineRoomAnchor(@a BusinessAo<GameAo> gameAoBusinessAo);

    /**
     * The payload is a BaseConfigAo and the reply is a PartyConfigBean.
     */
    @o("/")
    @Headers({"appId:v.v.r.queryPartyConfig", "method:queryPartyConfig"})
    i<MiddleBaseDataWrapper<PartyConfigBean>> queryPartyConfig(@a BusinessAo<BaseConfigAo> gameAoBusinessAo);

    /**
     * This call routes to the user module and takes a GameAo payload.
     */
    @o("/")
    @Headers({"appId:v.u.queryPersonalData", "method:queryPersonalData", "module:user"})
    i<MiddleBaseDataWrapper<QueryUserDataBean>> queryPersonalData(@a BusinessAo<GameAo> gameAoBusinessAo);

    @o("/")
    @Headers({"appId:v.game.queryUserCurGame", "method:queryUserCurGame", "module:vivalive-game"})
    i<MiddleBaseDataWrapper<LudoGameBean>> queryUserCurGame(@a BusinessAo<GameAo> gameAoBusinessAo);

    @o("/")
    @Headers({"appId:v.game.queryUserGameWinRatio", "method:queryUserGameWinRatio", "module:vivalive-game"})
    i<MiddleBaseDataWrapper<GameRecordBean>> queryUserGameWinRatio(@a BusinessAo<GameAo> gameAoBusinessAo);

    @o("/")
    @Headers({"appId:v.game.queryUserPayDetail", "method:queryUserPayDetail", "module:vivalive-game"})
    i<MiddleBaseDataWrapper<QueryUserPayDetailBean>> queryUserPayDetail(@a BusinessAo<GameAo> gameAoBusinessAo);

    /**
     * The payload is a UserEditAo, and the reply is the shared UserInfoBean type.
     */
    @o("/")
    @Headers({"appId:v.u.queryUserVsid", "method:queryUserVsid", "module:user"})
    i<MiddleBaseDataWrapper<UserInfoBean>> queryUserVsid(@a BusinessAo<UserEditAo> gameAoBusinessAo);

    /**
     * The raw Map leaves keys and value types unchecked. Callers must cast each entry themselves.
     */
    @o("/")
    @Headers({"appId:v.game.quitGame", "method:quitGame", "module:vivalive-game"})
    i<MiddleBaseDataWrapper<Map>> quitGame(@a BusinessAo<GameAo> gameAoBusinessAo);

    @o("/")
    @Headers({"appId:v.game.quitLudo", "method:quitLudo", "module:vivalive-game"})
    i<MiddleBaseDataWrapper<Object>> quitLudo(@a BusinessAo<GameAo> gameAoBusinessAo);

    @o("/")
    @Headers({"appId:v.game.startGame", "method:startGame", "module:vivalive-game"})
    i<MiddleBaseDataWrapper<Object>> startGame(@a BusinessAo<GameAo> gameAoBusinessAo);

    @o("/")
    @Headers({"appId:v.game.useGameProperty", "method:useGameProperty", "module:vivalive-game"})
    i<MiddleBaseDataWrapper<Object>> useGameProperty(@a BusinessAo<GameAo> gameAoBusinessAo);
}
