/*
 * Declares the Retrofit interface behind ApiRequests. Every method POSTs its BusinessAo envelope
 * as the request body to the same path "/", and distinguishes operations only through static
 * headers: appId, method and, in all but one case, module. Each method returns a Flowable of
 * MiddleBaseDataWrapper around its result type, which ApiRequests hands to Request together with a
 * callback. Because path and body type can match, as with buyNobleVc and recharge, the header
 * values are the only thing separating such calls.
 */
package com.telritix.quabevo.common.api;

import com.telritix.quabevo.common.bean.CommonAo;
import com.telritix.quabevo.common.bean.GiftAo;
import com.telritix.quabevo.common.bean.GiftBean;
import com.telritix.quabevo.common.bean.InviteAo;
import com.telritix.quabevo.common.bean.UserEditAo;
import com.telritix.quabevo.common.bean.UserOnlineBean;
import com.telritix.quabevo.common.details.DetailsAo;
import com.telritix.quabevo.common.details.RoomDetailsBean;
import com.telritix.quabevo.common.details.TodayBean;
import com.telritix.quabevo.common.pay.bean.CreateOrderAo;
import com.telritix.quabevo.common.pay.bean.CreateOrderNewAo;
import com.telritix.quabevo.common.pay.bean.GoogleCheckAo;
import com.telritix.quabevo.common.pay.bean.Order;
import com.telritix.quabevo.common.pay.bean.PayProductAo;
import com.telritix.quabevo.common.pay.bean.PayWayResponse;
import com.telritix.quabevo.common.user.BusinessAo;
import com.telritix.quabevo.common.user.UserInfoBean;
import com.telritix.service.room.LiveProductItem;
import com.selterel.vivalite.retrofit.entity.base.MiddleBaseDataWrapper;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface ApiService {

    /**
     * Retrofit applies these annotation headers to every call of the method, so a call needing a
     * different appId needs its own method.
     */
    @Headers({
            "appId:v.o.sendGiftVc",
            "method:sendGiftVc",
            "module:vivalive-order"
    })
    @POST("/")
    Flowable<MiddleBaseDataWrapper<GiftBean>> sendGiftVc(@Body BusinessAo<GiftAo> bo);

    @Headers({
            "appId:v.v.r.sendBossGift",
            "method:sendBossGift",
            "module:vivalive-voice-room"
    })
    @POST("/")
    Flowable<MiddleBaseDataWrapper<GiftBean>> sendBossGift(@Body BusinessAo<GiftAo> bo);

    /**
     * Carries only the appId and method headers; it is the one method here that sends no module
     * header.
     */
    @Headers({
            "appId:v.v.r.queryInvitationFriends",
            "method:queryInvitationFriends"
    })
    @POST("/")
    Flowable<MiddleBaseDataWrapper<List<UserOnlineBean>>> queryInvitationFriends(@Body BusinessAo<CommonAo> bo);


    /**
     * The method header query4VcmServer does not match the appId suffix moneyConfig, so the two
     * headers cannot be derived from each other.
     */
    @Headers({
            "appId:v.ms.moneyConfig",
            "method:query4VcmServer",
            "module:vivalive-ms"
    })
    @POST("/")
    Flowable<MiddleBaseDataWrapper<List<LiveProductItem>>> queryPayProducts(@Body BusinessAo<PayProductAo> bo);

    @Headers({
            "appId:v.o.buyGoldVc",
            "method:buyGoldVc",
            "module:vivalive-order"
    })
    @POST("/")
    Flowable<MiddleBaseDataWrapper<Order>> buyGoldVc(@Body BusinessAo<CreateOrderAo> bo);

    @Headers({
            "appId:v.o.queryAppPayChannel",
            "method:queryAppPayChannel",
            "module:vivalive-order"
    })
    @POST("/")
    Flowable<MiddleBaseDataWrapper<List<PayWayResponse>>> queryPayChannels(@Body BusinessAo<CreateOrderAo> bo);

    @Headers({
            "appId:v.ms.auditSwitch",
            "method:versionAuditSwitch",
            "module:vivalive-ms"
    })
    @POST("/")
    Flowable<MiddleBaseDataWrapper<Map<String, Integer>>> queryAuditSwitch(@Body BusinessAo<CreateOrderAo> bo);

    /**
     * The module header is "user" here, while searchUser and checkInviteAgent use "vivalive-user".
     */
    @Headers({
            "appId:v.u.userCheck",
            "method:userCheck",
            "module:user"
    })
    @POST("/")
    Flowable<MiddleBaseDataWrapper<Map<String, Boolean>>> checkUser(@Body BusinessAo<CreateOrderAo> bo);

    /**
     * Both Google checks send method "init" and module "vivalive-pay", so only the appId separates
     * the receipt check from the subscription check below; the result is typed Object, so callers
     * get no structured fields.
     */
    @Headers({
            "appId:v.video.pay.payRemoteService.payCheckGoogle",
            "method:init",
            "module:vivalive-pay"
    })
    @POST("/")
    Flowable<MiddleBaseDataWrapper<Object>> checkGooglePay(@Body BusinessAo<GoogleCheckAo> bo);

    @Headers({
            "appId:v.o.buyNobleVc",
            "method:buyNobleVc",
            "module:vivalive-order"
    })
    @POST("/")
    Flowable<MiddleBaseDataWrapper<Order>> buyNobleVc(@Body BusinessAo<CreateOrderNewAo> bo);

    @Headers({
            "appId:v.video.pay.payRemoteService.payCheckGoogleSubscribe",
            "method:init",
            "module:vivalive-pay"
    })
    @POST("/")
    Flowable<MiddleBaseDataWrapper<Object>> checkGoogleSubscription(@Body BusinessAo<GoogleCheckAo> bo);

    /**
     * Same body type, result type and module as buyNobleVc; only the appId and method headers
     * differ.
     */
    @Headers({
            "appId:v.o.recharge",
            "method:recharge",
            "module:vivalive-order"
    })
    @POST("/")
    Flowable<MiddleBaseDataWrapper<Order>> recharge(@Body BusinessAo<CreateOrderNewAo> bo);

    @Headers({
            "appId:v.v.r.queryPkBattleEarnToday",
            "method:queryPkBattleEarnToday",
            "module:vivalive-voice-room"
    })
    @POST("/")
    Flowable<MiddleBaseDataWrapper<TodayBean>> queryPkEarnToday(@Body BusinessAo<DetailsAo> bo);

    @Headers({
            "appId:v.v.r.queryPkBattleEarnDetail",
            "method:queryPkBattleEarnDetail",
            "module:vivalive-voice-room"
    })
    @POST("/")
    Flowable<MiddleBaseDataWrapper<RoomDetailsBean>> queryPkEarnDetail(@Body BusinessAo<DetailsAo> bo);

    @Headers({
            "appId:v.u.searchUser",
            "method:searchUser",
            "module:vivalive-user"
    })
    @POST("/")
    Flowable<MiddleBaseDataWrapper<UserInfoBean>> searchUser(@Body BusinessAo<UserEditAo> bo);

    @Headers({
            "appId:v.u.checkInviteAgent",
            "method:checkInviteAgent",
            "module:vivalive-user"
    })
    @POST("/")
    Flowable<MiddleBaseDataWrapper<Object>> checkInviteAgent(@Body BusinessAo<InviteAo> bo);
}
