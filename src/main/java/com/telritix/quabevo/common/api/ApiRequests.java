/*
 * Static helpers wrap each backend call, so callers pass only a business payload and a
 * RetrofitCallback. Each helper puts the payload into a fresh BusinessAo envelope and gets the
 * ApiService proxy from getApi(). It then calls the matching ApiService method for a Flowable and
 * hands that, with the callback, to Request.create(...).execute(). Results therefore reach the
 * caller through the callback, never as a return value. A few helpers build the payload
 * themselves: they take the current user id from UserSession and, for the Google receipt checks,
 * an MD5 signature. No state is kept between calls, and every call builds its own envelope.
 */
package com.telritix.quabevo.common.api;

import com.dordeno.vivashow.library.commonutils.NetworkUtils;
import com.dordeno.xiaoying.common.MD5;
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
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.user.BusinessAo;
import com.telritix.quabevo.common.user.UserInfoBean;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.service.locator.ServiceLocator;
import com.telritix.service.room.LiveProductItem;
import com.telritix.service.room.RoomService;
import com.vidstatus.mobile.common.service.RetrofitCallback;
import com.selterel.vivalite.retrofit.ApiServiceCache;
import com.selterel.vivalite.retrofit.NetCallbacks;

import java.util.List;
import java.util.Map;

public class ApiRequests extends NetCallbacks {
    /**
     * The proxy is fetched from ApiServiceCache on every call rather than held in a field, so all
     * helpers go through the same lookup.
     */
    private static ApiService getApi() {
        return ApiServiceCache.getApi(ApiService.class);
    }

    public static void sendGift(GiftAo business, RetrofitCallback<GiftBean> callback) {
        BusinessAo<GiftAo> request = new BusinessAo<>();
        request.business = business;
        // Request receives both the Flowable and the callback, so success or failure is reported
        // to callback by Request and this method returns immediately with nothing.
        Request.create(getApi().sendGiftVc(request), callback).execute();
    }

    public static void sendBossGift(GiftAo business, RetrofitCallback<GiftBean> callback) {
        BusinessAo<GiftAo> request = new BusinessAo<>();
        request.business = business;
        // The envelope is the same as in sendGift; only the endpoint differs, going to the
        // voice-room module's sendBossGift instead of the order module's sendGiftVc.
        Request.create(getApi().sendBossGift(request), callback).execute();
    }

    public static void queryInvitationFriends(CommonAo business, RetrofitCallback<List<UserOnlineBean>> callback) {
        BusinessAo<CommonAo> request = new BusinessAo<>();
        request.business = business;
        Request.create(getApi().queryInvitationFriends(request), callback).execute();
    }

    public static void queryPayProducts(PayProductAo business, RetrofitCallback<List<LiveProductItem>> callback) {
        BusinessAo<PayProductAo> request = new BusinessAo<>();
        request.business = business;
        // userAuth is set to null explicitly, so this envelope goes out without a userAuth value
        // whatever BusinessAo's constructor put there; the other helpers leave that field
        // untouched.
        request.userAuth = null;
        Request.create(getApi().queryPayProducts(request), callback).execute();
    }

    public static void buyGold(CreateOrderAo business, RetrofitCallback<Order> callback) {
        BusinessAo<CreateOrderAo> request = new BusinessAo<>();
        request.business = business;
        Request.create(getApi().buyGoldVc(request), callback).execute();
    }

    public static void queryPayChannels(CreateOrderAo business, RetrofitCallback<List<PayWayResponse>> callback) {
        BusinessAo<CreateOrderAo> request = new BusinessAo<>();
        request.business = business;
        Request.create(getApi().queryPayChannels(request), callback).execute();
    }

    public static void queryAuditSwitch(RetrofitCallback<Map<String, Integer>> callback) {
        BusinessAo<CreateOrderAo> request = new BusinessAo<>();
        CreateOrderAo business = new CreateOrderAo();
        // Only userId is filled from UserSession, and every other CreateOrderAo field keeps its
        // default, so the caller supplies nothing but the callback.
        business.userId = UserSession.getUserId();
        request.business = business;
        Request.create(getApi().queryAuditSwitch(request), callback).execute();
    }

    public static void checkUser(RetrofitCallback<Map<String, Boolean>> callback) {
        BusinessAo<CreateOrderAo> request = new BusinessAo<>();
        CreateOrderAo business = new CreateOrderAo();
        business.userId = UserSession.getUserId();
        // Adds the device id from the RoomService found through ServiceLocator and the local IP
        // from NetworkUtils, so this check carries user, device and address together.
        business.device = ServiceLocator.getService(RoomService.class).getDeviceId();
        business.ip = NetworkUtils.getLocalIpAddress();
        request.business = business;
        Request.create(getApi().checkUser(request), callback).execute();
    }

    public static void checkGooglePay(String from, String extra, String payProductId, String receipt, RetrofitCallback<Object> callback) {
        GoogleCheckAo business = new GoogleCheckAo();
        business.payProductId = payProductId;
        business.receipt = receipt;
        business.userId = UserSession.getUserId();
        business.extra = extra;
        business.from = from;
        // The signature input is the app id, receipt, payProductId and extra, joined in that order
        // with the fixed suffix "google-pay", then MD5-hashed. For example, app id "7", receipt
        // "r1", product "p9" and extra "x" hash the string "7r1p9xgoogle-pay". Java concatenation
        // turns a null part into the text "null", so a null extra and "null" give the same digest,
        // and reordering the parts changes it.
        business.sign = MD5.md5(AppConfig.getAppId() + receipt + payProductId + extra + "google-pay");

        BusinessAo<GoogleCheckAo> request = new BusinessAo<>();
        request.business = business;
        Request.create(getApi().checkGooglePay(request), callback).execute();
    }

    public static void buyNoble(CreateOrderNewAo business, RetrofitCallback<Order> callback) {
        BusinessAo<CreateOrderNewAo> request = new BusinessAo<>();
        request.business = business;
        Request.create(getApi().buyNobleVc(request), callback).execute();
    }

    public static void checkGoogleSubscription(String extra, String subscriptionId, String payToken, RetrofitCallback<Object> callback) {
        GoogleCheckAo business = new GoogleCheckAo();
        business.subscriptionId = subscriptionId;
        business.userId = UserSession.getUserId();
        business.payToken = payToken;
        business.extra = extra;
        // Same scheme as checkGooglePay, with payToken and subscriptionId in the places of receipt
        // and payProductId; from, receipt and payProductId stay unset in this payload.
        business.sign = MD5.md5(AppConfig.getAppId() + payToken + subscriptionId + extra + "google-pay");

        BusinessAo<GoogleCheckAo> request = new BusinessAo<>();
        request.business = business;
        Request.create(getApi().checkGoogleSubscription(request), callback).execute();
    }

    public static void recharge(CreateOrderNewAo business, RetrofitCallback<Order> callback) {
        BusinessAo<CreateOrderNewAo> request = new BusinessAo<>();
        request.business = business;
        // Like buyNoble, this takes a CreateOrderNewAo rather than the CreateOrderAo used by
        // buyGold and queryPayChannels, and reports an Order.
        Request.create(getApi().recharge(request), callback).execute();
    }

    public static void queryPkEarnToday(DetailsAo business, RetrofitCallback<TodayBean> callback) {
        BusinessAo<DetailsAo> request = new BusinessAo<>();
        request.business = business;
        // queryPkEarnToday and queryPkEarnDetail share the DetailsAo payload but reach different
        // voice-room endpoints with different result types, TodayBean and RoomDetailsBean.
        Request.create(getApi().queryPkEarnToday(request), callback).execute();
    }

    public static void queryPkEarnDetail(DetailsAo business, RetrofitCallback<RoomDetailsBean> callback) {
        BusinessAo<DetailsAo> request = new BusinessAo<>();
        request.business = business;
        Request.create(getApi().queryPkEarnDetail(request), callback).execute();
    }

    /** Finds a user by the display id in business.displayId. */
    public static void searchUser(UserEditAo business, RetrofitCallback<UserInfoBean> callback) {
        BusinessAo<UserEditAo> request = new BusinessAo<>();
        // The payload is passed through unchanged and no session fields are added, so the caller
        // must fill in the display id.
        request.business = business;
        Request.create(getApi().searchUser(request), callback).execute();
    }

    /** Invites the user in business (invitedAppId, invitedUserId) to become an agent. */
    public static void checkInviteAgent(InviteAo business, RetrofitCallback<Object> callback) {
        BusinessAo<InviteAo> request = new BusinessAo<>();
        // As with searchUser, nothing is added here; the caller's InviteAo must already hold the
        // invited app and user ids.
        request.business = business;
        Request.create(getApi().checkInviteAgent(request), callback).execute();
    }
}
