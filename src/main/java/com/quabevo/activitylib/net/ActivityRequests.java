/*
 * Turns typed arguments into calls on ActivityApiService. Each public method puts its argument, or
 * a payload it builds itself, into a new BusinessAo and starts the call with the caller's
 * callback. The API proxy is fetched once from ApiServiceCache and kept in a static field shared
 * by all methods. getActivityList and queryFirstChargeConfig2 read the current user id from
 * UserSession themselves, while the two config queries send a new BaseAo.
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
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.message.pojo.LuckyCoinsInfo;
import com.telritix.quabevo.message.pojo.UpdateGameInfoBean;
import com.vidstatus.mobile.common.service.RetrofitCallback;
import com.selterel.vivalite.retrofit.ApiServiceCache;
import com.selterel.vivalite.retrofit.NetCallbacks;

import java.util.List;
import java.util.Map;

/**
 * Each request wraps its payload in BusinessAo.business and passes the call and callback to
 * Request.create, which starts it at once. Results only arrive through the callback.
 */
public class ActivityRequests extends NetCallbacks {
    /**
     * Filled on first use by getApi and reused by every request afterwards.
     */
    private static ActivityApiService api;
    private static ActivityApiService getApi() {
        if (api == null) {
            api = ApiServiceCache.getApi(ActivityApiService.class);
        }
        return api;
    }

    // 获取游戏分类列表
    public static void getActivityList(RetrofitCallback<List<ActivityBean>> callback) {
        // BusinessAo is used as a raw type, so business accepts any payload and the call compiles
        // against each typed service signature through an unchecked conversion.
        BusinessAo businessAo = new BusinessAo();
        ActivityAo activityAo = new ActivityAo();
        // The user id is read at call time, so a request made after the session changes carries
        // the new user.
        activityAo.userId = UserSession.getUserId();
        businessAo.business = activityAo;
        Request.create(getApi().getGameCategory(businessAo), callback).execute();
    }

    // 游戏完成更新
    public static void updateGameInfo(UpdateGameAo updateGameAo,
            RetrofitCallback<UpdateGameInfoBean> callback) {
        BusinessAo businessAo = new BusinessAo();
        businessAo.business = updateGameAo;
        Request.create(getApi().updateGameInfo(businessAo), callback).execute();
    }

    // 幸运金币游戏完成更新
    public static void updateGameInfoLuckyCoins(UpdateGameAo updateGameAo,
            RetrofitCallback<LuckyCoinsInfo> callback) {
        BusinessAo businessAo = new BusinessAo();
        businessAo.business = updateGameAo;
        Request.create(getApi().updateGameInfoLuckyCoins(businessAo), callback).execute();
    }

    // 游戏详情获取
    public static void getGameInfo(GetGameAo getGameAo,
            RetrofitCallback<UpdateGameInfoBean> callback) {
        BusinessAo businessAo = new BusinessAo();
        businessAo.business = getGameAo;
        Request.create(getApi().getGameInfo(businessAo), callback).execute();
    }

    // 查询首冲配置信息
    public static void queryFirstChargeConfig2(BaseAo baseAo, RetrofitCallback<RechargeBean> callback) {
        // baseAo is never read; the payload is always a RechargeAo built from the session user id.
        BusinessAo businessAo = new BusinessAo();
        businessAo.business = new RechargeAo(UserSession.getUserId());
        Request.create(getApi().queryFirstChargeConfig(businessAo), callback).execute();
    }

    // 查询宝石宝箱等级
    public static void queryRoomBoxLevel(Map roomBossInfoRequest, RetrofitCallback<List<GemBoxBean>> callback) {
        BusinessAo businessAo = new BusinessAo();
        // The caller's map is forwarded unchanged; no fields are added here.
        businessAo.business = roomBossInfoRequest;
        Request.create(getApi().queryRoomBoxLevel(businessAo), callback).execute();
    }

    // 加速计时开关
    public static void counterSwitch(SwitchAo switchAo, RetrofitCallback<Object> callback) {
        BusinessAo businessAo = new BusinessAo();
        businessAo.business = switchAo;
        Request.create(getApi().counterSwitch(businessAo), callback).execute();
    }

    /**
     * Same flow as counterSwitch but aimed at the lowestBattleSwitch operation.
     */
    public static void lowestBattleSwitch(SwitchAo switchAo, RetrofitCallback<Object> callback) {
        BusinessAo businessAo = new BusinessAo();
        businessAo.business = switchAo;
        Request.create(getApi().lowestBattleSwitch(businessAo), callback).execute();
    }

    // 活动优先级弹出队列
    public static void queryActivityPopList(ActivityAo activityAo,
            RetrofitCallback<List<ActivityPopBean>> callback) {
        BusinessAo businessAo = new BusinessAo();
        // Unlike getActivityList, the caller builds the ActivityAo; no user id is filled in here.
        businessAo.business = activityAo;
        Request.create(getApi().queryActivity(businessAo), callback).execute();
    }

    /**
     * 用户抢红包
     */
    public static void grabRedPacket(LuckyCoinsInfo luckyCoinsInfo,
            RetrofitCallback<LuckyCoinsInfo> callback) {
        BusinessAo businessAo = new BusinessAo();
        // The same LuckyCoinsInfo type serves as the request payload and as the response.
        businessAo.business = luckyCoinsInfo;
        Request.create(getApi().grabRedPacket(businessAo), callback).execute();
    }

    /**
     * 查询最新加速计时配置
     */
    public static void queryCalculatorConfig(RetrofitCallback<List<CalTimeBean>> callback) {
        BusinessAo businessAo = new BusinessAo();
        // A new BaseAo is the payload; no caller data goes into it.
        businessAo.business = new BaseAo();
        Request.create(getApi().queryCalculatorConfig(businessAo), callback).execute();
    }

    /**
     * 查询最新pk结束前加速配置
     */
    public static void queryLowestBattleConfig(RetrofitCallback<List<CalTimeBean>> callback) {
        BusinessAo businessAo = new BusinessAo();
        businessAo.business = new BaseAo();
        Request.create(getApi().queryLowestBattleConfig(businessAo), callback).execute();
    }
}
