/*
 * Sends account, prop, order, payment-channel and store-receipt calls to the backend. Every method
 * wraps its payload in a BusinessAo envelope under the business field. It then passes the matching
 * PurchaseService Flowable and the caller's callback to Request.create(...).execute(), so results
 * come back only through the callback and nothing is returned. A few methods build the payload
 * themselves from UserSession and AppConfig, adding the current user id and, for store checks, an
 * MD5 signature. No call depends on another; any order between them is set up by callers through
 * their callbacks.
 */
package com.telritix.quabevo.room.purchase.data;

import com.dynamicload.framework.context.AppContextHolder;
import com.dordeno.xiaoying.common.MD5;
import com.telritix.quabevo.common.pay.bean.AbleAo;
import com.telritix.quabevo.common.pay.bean.CreateOrderAo;
import com.telritix.quabevo.common.pay.bean.CreateOrderNewAo;
import com.telritix.quabevo.common.pay.bean.GoogleCheckAo;
import com.telritix.quabevo.common.pay.bean.Order;
import com.telritix.quabevo.common.pay.bean.PayProductAo;
import com.telritix.quabevo.common.pay.bean.PayWayResponse;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.user.BusinessAo;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.room.home.data.ConfigAo;
import com.telritix.quabevo.room.room.PropBean;
import com.telritix.quabevo.room.room.data.RoomDataWrapper;
import com.telritix.service.room.LiveProductItem;
import com.vidstatus.mobile.common.service.RetrofitCallback;
import com.selterel.vivalite.retrofit.ApiServiceCache;
import com.selterel.vivalite.retrofit.NetCallbacks;

import java.util.List;
import java.util.Map;

/**
 * Declares no fields and only static methods, so calls share no state here and may be made from
 * anywhere without setup beyond a logged-in session for the methods that read UserSession.
 */
public class PurchaseRequests extends NetCallbacks {

    /**
     * Looks up the Retrofit-backed PurchaseService on each call rather than storing it in a field.
     */
    private static PurchaseService getApi() {
        return ApiServiceCache.getApi(PurchaseService.class);
    }

    public static void queryProducts(PayProductAo payProductAo, RetrofitCallback<List<LiveProductItem>> callback) {
        BusinessAo<PayProductAo> request = new BusinessAo<>();
        request.business = payProductAo;
        // Only this request sets userAuth to null explicitly; the other methods leave it at
        // whatever BusinessAo initializes it to.
        request.userAuth = null;
        Request.create(getApi().queryProducts(request), callback)
                .execute();
    }

    /**
     * Returns an AccountDetail, like getAccountIntegral below, but through the
     * getUserAccountDetail operation rather than getUserAccountIntgr, so the two may fill
     * different fields of the same type.
     */
    public static void getAccountDetail(AccountAo accountAo, RetrofitCallback<AccountDetail> callback) {
        BusinessAo<AccountAo> request = new BusinessAo<>();
        request.business = accountAo;
        Request.create(getApi().getAccountDetail(request), callback)
                .execute();
    }

    /**
     * 账户交易记录
     *
     * @param accountAo
     * @param callback
     */
    public static void queryAccountRecords(AccountAo accountAo, RetrofitCallback<RoomDataWrapper<List<CoinsHistoryBean>>> callback) {
        BusinessAo<AccountAo> request = new BusinessAo<>();
        request.business = accountAo;
        Request.create(getApi().queryAccountRecords(request), callback)
                .execute();
    }

    /**
     * 用户积分
     *
     * @param accountAo
     * @param callback
     */
    public static void getAccountIntegral(AccountAo accountAo, RetrofitCallback<AccountDetail> callback) {
        BusinessAo<AccountAo> request = new BusinessAo<>();
        request.business = accountAo;
        // The Java method name differs from the service method name here, so search by
        // getUserAccountIntgr when tracing this call to its header.
        Request.create(getApi().getUserAccountIntgr(request), callback)
                .execute();
    }

    /**
     * 获取个人道具列表
     *
     * @param accountAo
     * @param callback
     */
    public static void getAccountProperties(AccountAo accountAo, RetrofitCallback<PropBean> callback) {
        BusinessAo<AccountAo> request = new BusinessAo<>();
        request.business = accountAo;
        Request.create(getApi().getAccountProperties(request), callback)
                .execute();
    }

    /**
     * 用户信息列表所有道具数量
     *
     * @param accountAo
     * @param callback
     */
    public static void getAllAccountProperties(AllAccountAo accountAo, RetrofitCallback<AllPropBean> callback) {
        BusinessAo<AllAccountAo> request = new BusinessAo<>();
        request.business = accountAo;
        Request.create(getApi().getAllAccountProperties(request), callback)
                .execute();
    }

    /**
     * 开始使用道具
     *
     * @param accountAo
     * @param callback
     */
    public static void startUseProperty(AccountAo accountAo, RetrofitCallback<Object> callback) {
        BusinessAo<AccountAo> request = new BusinessAo<>();
        request.business = accountAo;
        Request.create(getApi().startUseProperty(request), callback)
                .execute();
    }

    /**
     * 停止使用道具
     *
     * @param accountAo
     * @param callback
     */
    public static void stopUseProperty(AccountAo accountAo, RetrofitCallback<Object> callback) {
        BusinessAo<AccountAo> request = new BusinessAo<>();
        request.business = accountAo;
        Request.create(getApi().stopUseProperty(request), callback)
                .execute();
    }

    /**
     * 购买金币
     *
     * @param createOrderAo
     * @param callback
     */
    public static void buyGoldCoins(CreateOrderAo createOrderAo, RetrofitCallback<Order> callback) {
        BusinessAo<CreateOrderAo> request = new BusinessAo<>();
        request.business = createOrderAo;
        Request.create(getApi().buyGoldCoins(request), callback)
                .execute();
    }

    /**
     * 购买道具
     *
     * @param createOrderAo
     * @param callback
     */
    public static void buyProp(CreateOrderAo createOrderAo, RetrofitCallback<Order> callback) {
        BusinessAo<CreateOrderAo> request = new BusinessAo<>();
        request.business = createOrderAo;
        Request.create(getApi().buyProp(request), callback)
                .execute();
    }

    public static void checkGooglePay(String orderId, String payProductId, String receipt, RetrofitCallback<Object> callback) {
        GoogleCheckAo googleCheckAo = new GoogleCheckAo();
        googleCheckAo.payProductId = payProductId;
        googleCheckAo.receipt = receipt;
        googleCheckAo.userId = UserSession.getUserId();
        // The order id goes in the extra field because GoogleCheckAo has no dedicated order field;
        // the same id is also mixed into the signature below.
        googleCheckAo.extra = orderId;
        // The signature is the MD5 of app id, receipt, product id, order id and a fixed suffix,
        // concatenated in that order. Any change to the order or fields changes the hash. A null
        // argument becomes the text "null" under Java string concatenation, so a null orderId
        // still produces a signature instead of throwing.
        googleCheckAo.sign = MD5.md5(AppConfig.getAppId() + receipt + payProductId + orderId + "google-pay");

        BusinessAo<GoogleCheckAo> request = new BusinessAo<>();
        request.business = googleCheckAo;
        Request.create(getApi().checkGooglePay(request), callback)
                .execute();
    }

    /**
     * 充值
     *
     * @param createOrderAo
     * @param callback
     */
    public static void recharge(CreateOrderNewAo createOrderAo, RetrofitCallback<Order> callback) {
        BusinessAo<CreateOrderNewAo> request = new BusinessAo<>();
        request.business = createOrderAo;
        Request.create(getApi().recharge(request), callback)
                .execute();
    }

    /**
     * 购买贵族
     *
     * @param createOrderAo
     * @param callback
     */
    public static void buyNoble(CreateOrderNewAo createOrderAo, RetrofitCallback<Order> callback) {
        BusinessAo<CreateOrderNewAo> request = new BusinessAo<>();
        request.business = createOrderAo;
        Request.create(getApi().buyNoble(request), callback)
                .execute();
    }

    /**
     * 查询审核开关
     *
     * @param callback
     */
    public static void getAuditSwitch(RetrofitCallback<Map<String, Integer>> callback) {
        // Unlike most methods here, the caller passes no payload; the ConfigAo is built inside
        // from the session.
        BusinessAo<ConfigAo> request = new BusinessAo<>();
        ConfigAo configAo = new ConfigAo();
        // Reads the user id through the stored registration bean and assumes both it and its
        // userInfo are present. Other methods get the id from UserSession.getUserId() instead.
        configAo.userId = UserSession.loadRegisterBean(AppContextHolder.getContext()).userInfo.userId;
        request.business = configAo;
        Request.create(getApi().getAuditSwitch(request), callback)
                .execute();
    }

    /**
     * 获取所有的支付方式
     *
     * @param callback
     */
    public static void queryPayWays(PayWayAo payWayAo, RetrofitCallback<List<PayWayResponse>> callback) {
        BusinessAo<PayWayAo> request = new BusinessAo<>();
        request.business = payWayAo;
        Request.create(getApi().queryPayWays(request), callback)
                .execute();
    }

    /**
     *  保存银行卡信息
     *
     * @param callback
     */
    public static void insertUpdateBankcard(UserInfoBankcardParamAo userInfoBankcardParamAo, RetrofitCallback<Object> callback) {
        // The service side of this call accepts a raw BusinessAo, so the generic type here is
        // checked only within this method.
        BusinessAo<UserInfoBankcardParamAo> request = new BusinessAo<>();
        request.business = userInfoBankcardParamAo;
        Request.create(getApi().insertUpdateBankcard(request), callback)
                .execute();
    }

    /**
     * 获取玩家当前支付卡信息
     *
     * @param callback
     */
    public static void selectBankcard(UserInfoBankcardParamAo userInfoBankcardParamAo, RetrofitCallback<SelectPanInfoBean> callback) {
        BusinessAo<UserInfoBankcardParamAo> request = new BusinessAo<>();
        request.business = userInfoBankcardParamAo;
        Request.create(getApi().selectBankcard(request), callback)
                .execute();
    }

    /**
     * 查询当前用户支付渠道
     *
     * @param callback
     */
    public static void queryAppPayChannels(UserBaseAo userBaseAo, RetrofitCallback<List<PayWayResponse>> callback) {
        BusinessAo<UserBaseAo> request = new BusinessAo<>();
        request.business = userBaseAo;
        Request.create(getApi().queryAppPayChannels(request), callback)
                .execute();
    }

    /**
     * 查询订单支付状态
     *
     * @param callback
     */
    public static void checkThirdOrderStatus(OrderStatusAo orderStatusAo, RetrofitCallback<Object> callback) {
        BusinessAo<OrderStatusAo> request = new BusinessAo<>();
        request.business = orderStatusAo;
        Request.create(getApi().checkThirdOrderStatus(request), callback)
                .execute();
    }

    public static void checkGoogleSubscribe(String orderId, String subscriptionId, String purchaseToken, RetrofitCallback<Object> callback) {
        GoogleCheckAo googleCheckAo = new GoogleCheckAo();
        // Subscription checks fill subscriptionId and payToken instead of payProductId and
        // receipt, while reusing the same GoogleCheckAo type and the extra field for the order id.
        googleCheckAo.subscriptionId = subscriptionId;
        googleCheckAo.userId = UserSession.getUserId();
        googleCheckAo.payToken = purchaseToken;
        googleCheckAo.extra = orderId;
        // Same scheme as checkGooglePay, with the purchase token in place of the receipt and the
        // subscription id in place of the product id: app id, token, subscription id, order id and
        // the same fixed suffix, in that order.
        googleCheckAo.sign = MD5.md5(AppConfig.getAppId() + purchaseToken + subscriptionId + orderId + "google-pay");
        BusinessAo<GoogleCheckAo> request = new BusinessAo<>();
        request.business = googleCheckAo;
        Request.create(getApi().checkGoogleSubscribe(request), callback)
                .execute();
    }

    public static void isRechargeAble(AbleAo ableAo, RetrofitCallback<Boolean> callback) {
        BusinessAo<AbleAo> request = new BusinessAo<>();
        request.business = ableAo;
        Request.create(getApi().isRechargeAble(request), callback)
                .execute();
    }

    public static void upiCallback(UpiCallbackAo upiCallbackAo, RetrofitCallback<Object> callback) {
        BusinessAo<UpiCallbackAo> request = new BusinessAo<>();
        request.business = upiCallbackAo;
        Request.create(getApi().upiCallback(request), callback)
                .execute();
    }

    /**
     * 查询用户当前支付渠道信息
     *
     * @param callback
     */
    public static void queryPayChannel(RetrofitCallback<PayWayChannelBean> callback) {
        UserBaseAo userBaseAo = new UserBaseAo();
        // The payload is built here from the session user id, so callers pass only the callback;
        // the result is a single PayWayChannelBean rather than a list.
        userBaseAo.userId = UserSession.getUserId();
        BusinessAo<UserBaseAo> request = new BusinessAo<>();
        request.business = userBaseAo;
        Request.create(getApi().queryPayChannel(request), callback)
                .execute();
    }
}
