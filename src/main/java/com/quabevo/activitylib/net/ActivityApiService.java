/*
 * Declares the Retrofit calls for activity and voice-room features. Every method posts to the root
 * path and is told apart only by its headers: appId and method name the remote operation, and
 * module names the backend module. Each takes a BusinessAo wrapping the request payload and
 * returns a Flowable of MiddleBaseDataWrapper around the typed result. updateGameInfo and
 * updateGameInfoLuckyCoins send identical headers to the same operation and differ only in the
 * type the response is parsed into.
 */
package com.quabevo.activitylib.net;

import com.quabevo.activitylib.calculate.SwitchAo;
import com.quabevo.activitylib.calculate.bean.CalTimeBean;
import com.quabevo.activitylib.gembox.GemBoxBean;
import com.quabevo.activitylib.luckybox.bean.ActivityBean;
import com.quabevo.activitylib.luckybox.bean.GetGameAo;
import com.quabevo.activitylib.luckybox.bean.UpdateGameAo;
import com.quabevo.activitylib.priority.bean.ActivityAo;
import com.quabevo.activitylib.priority.bean.ActivityPopBean;
import com.quabevo.activitylib.recharge.RechargeAo;
import com.quabevo.activitylib.recharge.RechargeBean;
import com.telritix.quabevo.common.user.BaseAo;
import com.telritix.quabevo.common.user.BusinessAo;
import com.telritix.quabevo.message.pojo.LuckyCoinsInfo;
import com.telritix.quabevo.message.pojo.UpdateGameInfoBean;
import com.selterel.vivalite.retrofit.entity.base.MiddleBaseDataWrapper;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface ActivityApiService {
    /**
     * The body wraps an ActivityAo; ActivityRequests.getActivityList fills its userId before
     * sending.
     */
    @Headers({ "appId:v.acti.getGameCategory", "method:getGameCategory", "module:vivalive-activity" })
    @POST("/")
    Flowable<MiddleBaseDataWrapper<List<ActivityBean>>> getGameCategory(@Body BusinessAo<ActivityAo> ao);

    // 游戏完成更新
    @Headers({ "appId:v.acti.updateGameInfo", "method:updateGameInfo", "module:vivalive-activity" })
    @POST("/")
    Flowable<MiddleBaseDataWrapper<UpdateGameInfoBean>> updateGameInfo(
            @Body BusinessAo<UpdateGameAo> ao);

    /**
     * 幸运金币游戏完成更新
     */
    @Headers({ "appId:v.acti.updateGameInfo", "method:updateGameInfo", "module:vivalive-activity" })
    @POST("/")
    Flowable<MiddleBaseDataWrapper<LuckyCoinsInfo>> updateGameInfoLuckyCoins(
            @Body BusinessAo<UpdateGameAo> ao);

    /**
     * Reuses UpdateGameInfoBean as its result, the same type updateGameInfo returns, so game
     * details and update replies share one shape.
     */
    @Headers({ "appId:v.acti.getGameInfo", "method:getGameInfo", "module:vivalive-activity" })
    @POST("/")
    Flowable<MiddleBaseDataWrapper<UpdateGameInfoBean>> getGameInfo(@Body BusinessAo<GetGameAo> ao);


    /**
     * The body is a raw Map, so its keys are whatever the caller puts in; nothing here checks
     * them.
     */
    @Headers({ "appId:v.acti.queryRoomBoxLevel", "method:queryRoomBoxLevel", "module:vivalive-activity" })
    @POST("/")
    Flowable<MiddleBaseDataWrapper<List<GemBoxBean>>> queryRoomBoxLevel(
            @Body BusinessAo<Map> ao);

    /**
     * 加速计时开关
     */
    @Headers({ "appId:v.v.r.counterSwitch", "method:counterSwitch", "module:vivalive-voice-room" })
    @POST("/")
    Flowable<MiddleBaseDataWrapper<Object>> counterSwitch(
            @Body BusinessAo<SwitchAo> ao);

    /**
     * Same SwitchAo payload as counterSwitch but routed to the lowestBattleSwitch operation; with
     * Object as the result type, no specific response class is bound.
     */
    @Headers({ "appId:v.v.r.lowestBattleSwitch", "method:lowestBattleSwitch", "module:vivalive-voice-room" })
    @POST("/")
    Flowable<MiddleBaseDataWrapper<Object>> lowestBattleSwitch(
            @Body BusinessAo<SwitchAo> ao);

    // 活动优先级-查询优先级队列
    @Headers({ "appId:v.acti.queryActivity", "method:queryActivity", "module:vivalive-activity" })
    @POST("/")
    Flowable<MiddleBaseDataWrapper<List<ActivityPopBean>>> queryActivity(@Body BusinessAo<ActivityAo> ao);

    // 用户抢红包
    @Headers({ "appId:v.v.r.grabRedPacket", "method:grabRedPacket", "module:vivalive-voice-room" })
    @POST("/")
    Flowable<MiddleBaseDataWrapper<LuckyCoinsInfo>> grabRedPacket(@Body BusinessAo<LuckyCoinsInfo> ao);

    /**
     * 查询最新加速计时配置
     */
    @Headers({ "appId:v.v.r.queryCalculatorConfig", "method:queryCalculatorConfig", "module:vivalive-voice-room" })
    @POST("/")
    Flowable<MiddleBaseDataWrapper<List<CalTimeBean>>> queryCalculatorConfig(@Body BusinessAo<BaseAo> ao);

    /**
     * 查询最新pk结束前加速配置
     */
    @Headers({ "appId:v.v.r.queryLowestBattleConfig", "method:queryLowestBattleConfig", "module:vivalive-voice-room" })
    @POST("/")
    Flowable<MiddleBaseDataWrapper<List<CalTimeBean>>> queryLowestBattleConfig(@Body BusinessAo<BaseAo> ao);

    //首冲活动配置拉取接口
    @Headers({"appId:v.acti.queryFirstChargeConfig", "method:queryFirstChargeConfig", "module:vivalive-activity"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<RechargeBean>> queryFirstChargeConfig(@Body BusinessAo<RechargeAo> businessAo);

}
