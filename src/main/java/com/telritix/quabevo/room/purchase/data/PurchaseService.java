/*
 * Declares the Retrofit endpoints behind PurchaseRequests. Every method posts to the same path "/"
 * and picks the backend operation only through its appId, method and module headers. Each takes
 * its payload as a JSON-style @Body inside a BusinessAo envelope and returns an RxJava Flowable of
 * MiddleBaseDataWrapper around the typed result. The module header groups operations into account,
 * order, pay, user and ms services.
 */
package com.telritix.quabevo.room.purchase.data;

import com.telritix.quabevo.common.pay.bean.AbleAo;
import com.telritix.quabevo.common.pay.bean.CreateOrderAo;
import com.telritix.quabevo.common.pay.bean.CreateOrderNewAo;
import com.telritix.quabevo.common.pay.bean.GoogleCheckAo;
import com.telritix.quabevo.common.pay.bean.Order;
import com.telritix.quabevo.common.pay.bean.PayProductAo;
import com.telritix.quabevo.common.pay.bean.PayWayResponse;
import com.telritix.quabevo.common.user.BusinessAo;
import com.telritix.quabevo.room.room.PropBean;
import com.telritix.quabevo.room.room.data.RoomDataWrapper;
import com.telritix.service.room.LiveProductItem;
import com.selterel.vivalite.retrofit.entity.base.MiddleBaseDataWrapper;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Because every endpoint shares one path, changing or copying a header string silently points a
 * call at a different operation, and two methods with the same headers would hit the same backend
 * entry. The bank card methods and getAuditSwitch take a raw BusinessAo, so any payload type
 * compiles for them; the rest declare the exact business type.
 */
public interface PurchaseService {

    //账户详情
    @Headers({"appId:v.ac.getUserAccountDetail", "method:getUserAccountDetail", "module:vivalive-account"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<AccountDetail>> getAccountDetail(@Body BusinessAo<AccountAo> request);

    //账户交易记录
    @Headers({"appId:v.ac.queryAccountRecords", "method:queryAccountRecords", "module:vivalive-account"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<RoomDataWrapper<List<CoinsHistoryBean>>>> queryAccountRecords(@Body BusinessAo<AccountAo> request);

    //获取个人道具列表
    @Headers({"appId:v.ac.getUserAccountProperties", "method:getUserAccountProperties", "module:vivalive-account"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<PropBean>> getAccountProperties(@Body BusinessAo<AccountAo> request);

    //用户信息列表所有道具数量
    @Headers({"appId:v.ac.getUserTotalAccountProperties", "method:getUserTotalAccountProperties", "module:vivalive-account"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<AllPropBean>> getAllAccountProperties(@Body BusinessAo<AllAccountAo> request);

    //开始使用道具
    @Headers({"appId:v.ac.startUseProperty", "method:startUseProperty", "module:vivalive-account"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<Object>> startUseProperty(@Body BusinessAo<AccountAo> request);

    //停止使用道具
    @Headers({"appId:v.ac.stopUseProperty", "method:stopUseProperty", "module:vivalive-account"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<Object>> stopUseProperty(@Body BusinessAo<AccountAo> request);

    //购买道具
    @Headers({"appId:v.o.buyPropVc", "method:buyPropVc", "module:vivalive-order"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<Order>> buyProp(@Body BusinessAo<CreateOrderAo> request);

    //获取所有的支付方式
    @Headers({"appId:v.o.queryPayWay", "method:queryPayWay", "module:vivalive-order"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<List<PayWayResponse>>> queryPayWays(@Body BusinessAo<PayWayAo> request);

    //保存银行卡信息
    @Headers({"appId:v.u.insertUpdateBankcard", "method:insertUpdateBankcard", "module:user"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<Object>> insertUpdateBankcard(@Body BusinessAo request);

    //获取玩家当前支付卡信息
    @Headers({"appId:v.u.selectBankcard", "method:selectBankcard", "module:user"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<SelectPanInfoBean>> selectBankcard(@Body BusinessAo request);

    //查询订单支付状态
    @Headers({"appId:v.o.checkThirdOrderStatus", "method:checkThirdOrderStatus", "module:vivalive-order"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<Object>> checkThirdOrderStatus(@Body BusinessAo<OrderStatusAo> request);

    //是否可以充值
    @Headers({"appId:v.o.ableRechargeH5", "method:ableRechargeH5", "module:vivalive-order"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<Boolean>> isRechargeAble(@Body BusinessAo<AbleAo> request);

    //回调给服务器upi支付结果
    @Headers({"appId:v.p.upiCallback", "method:upiCallback", "module:vivalive-pay"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<Object>> upiCallback(@Body BusinessAo<UpiCallbackAo> request);

    //查询用户当前支付渠道信息
    @Headers({"appId:v.o.queryPayConfigExt", "method:queryPayConfigExt", "module:vivalive-order"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<PayWayChannelBean>> queryPayChannel(@Body BusinessAo<UserBaseAo> request);


    //用户积分
    @Headers({"appId:v.ac.getUserAccountIntgr", "method:getUserAccountIntgr", "module:vivalive-account"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<AccountDetail>> getUserAccountIntgr(@Body BusinessAo<AccountAo> request);

    //查询vc商品配置
    @Headers({"appId:v.ms.moneyConfig", "method:query4VcmServer", "module:vivalive-ms"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<List<LiveProductItem>>> queryProducts(@Body BusinessAo<PayProductAo> request);

    //购买金币
    @Headers({"appId:v.o.buyGoldVc", "method:buyGoldVc", "module:vivalive-order"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<Order>> buyGoldCoins(@Body BusinessAo<CreateOrderAo> request);

    //查询用户支付渠道
    @Headers({"appId:v.o.queryAppPayChannel", "method:queryAppPayChannel", "module:vivalive-order"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<List<PayWayResponse>>> queryAppPayChannels(@Body BusinessAo<UserBaseAo> request);


    /**
     * Its method header differs from the appId suffix, so both strings must be kept as they are.
     * The result maps string keys to integer switch values; PurchaseRequests.getAuditSwitch sends
     * a ConfigAo holding the user id.
     */
    @Headers({"appId:v.ms.auditSwitch", "method:versionAuditSwitch", "module:vivalive-ms"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<Map<String, Integer>>> getAuditSwitch(@Body BusinessAo request);

    /**
     * Here the method header is the generic "init" and the full remote service path sits in appId,
     * which differs from the short appId style used elsewhere. The request carries the signed
     * GoogleCheckAo built in PurchaseRequests.checkGooglePay.
     */
    @Headers({"appId:v.video.pay.payRemoteService.payCheckGoogle", "method:init", "module:vivalive-pay"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<Object>> checkGooglePay(@Body BusinessAo<GoogleCheckAo> request);

    //购买贵族
    @Headers({"appId:v.o.buyNobleVc", "method:buyNobleVc", "module:vivalive-order"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<Order>> buyNoble(@Body BusinessAo<CreateOrderNewAo> request);

    /**
     * Uses the same "init" method header and pay module as checkGooglePay, told apart only by the
     * appId. It receives the GoogleCheckAo with subscription id and purchase token.
     */
    @Headers({"appId:v.video.pay.payRemoteService.payCheckGoogleSubscribe", "method:init", "module:vivalive-pay"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<Object>> checkGoogleSubscribe(@Body BusinessAo<GoogleCheckAo> request);

    //充值
    @Headers({"appId:v.o.recharge", "method:recharge", "module:vivalive-order"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<Order>> recharge(@Body BusinessAo<CreateOrderNewAo> request);
}
