/*
 * Static client for user-account server calls: login, registration, profile edits, levels, KOL and
 * CP binding, OSS signatures, guide config and a session heartbeat. Each request method wraps its
 * argument as the business field of a new BusinessAo, gets the Retrofit call from getService(),
 * passes it with the caller's callback to RequestExecutor.request and calls execute() at once, so
 * results come back only through the callback. editUserInfo and register change fields of the
 * caller's object before wrapping it. The heartbeat is one shared static CountDownTimer that
 * re-arms itself each time it finishes.
 */
package com.telritix.quabevo.room.mine.data;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.dordeno.vivashow.library.commonutils.SpUtils;
import com.telritix.quabevo.common.bean.CommonAo;
import com.telritix.quabevo.common.bean.MessageCodeAo;
import com.telritix.quabevo.common.bean.UserEditAo;
import com.telritix.quabevo.common.user.BusinessAo;
import com.telritix.quabevo.common.user.RegisterBean;
import com.telritix.quabevo.common.user.UserInfoBean;
import com.telritix.quabevo.common.user.UserLevelBean;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.room.login.CountryBean;
import com.telritix.quabevo.room.login.CountryDataManager;
import com.telritix.quabevo.room.purchase.data.UserBaseAo;
import com.telritix.quabevo.room.room.data.Ao.UploadUserDataAo;
import com.telritix.quabevo.room.room.data.EventBusBean.QueryUserDataBean;
import com.vidstatus.mobile.common.service.RetrofitCallback;
import com.selterel.vivalite.retrofit.RetrofitProxy;
import com.selterel.vivalite.retrofit.RetrofitServiceFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.dynamicload.framework.context.AppContextHolder;

import utils.AdjustNetworkUtils;
import utils.AdvertIdUtils;

public class UserProxy extends RetrofitProxy {

    public static final String TAG = "UserProxy";

    /**
     * user session heartbeat
     */
    public static CountDownTimer heartbeatTimer = new CountDownTimer(60 * 1000L, 1000L) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // Re-armed before the request is built, so the next beat is scheduled whatever happens
            // to this request. startTimer re-checks the session, so beats stop once the user is
            // neither logged in nor a guest.
            startTimer();
            CommonAo commonAo = new CommonAo();
            commonAo.userId = UserSession.getUserId();
            BusinessAo<CommonAo> params = new BusinessAo<>();
            params.business = commonAo;
            // getApi() returns the same service as getService(). The heartbeat ignores its
            // response, because the success callback is empty.
            RequestExecutor.request(getApi().heartbeat(params),
                    new RetrofitCallback<Object>() {
                        @Override
                        public void onSuccess(Object data) {
                        }
                    }).execute();
        }
    };

    /**
     * Requests a message code; sent without user auth.
     */
    public static void sendMessageCode(MessageCodeAo messageCodeAo, RetrofitCallback<Object> callback) {
        BusinessAo<MessageCodeAo> params = new BusinessAo<>();
        params.business = messageCodeAo;
        // Set to null after construction, replacing whatever value a new BusinessAo starts with.
        params.userAuth = null;
        RequestExecutor.request(getService().sendMessageCode(params),
                callback).execute();
    }

    /**
     * Sends the caller's UserBaseAo unchanged; the answer arrives as an AbleRechargeBean in the
     * callback.
     */
    public static void queryAbleRecharge(UserBaseAo userBaseAo, RetrofitCallback<AbleRechargeBean> retrofitCallback) {
        BusinessAo<UserBaseAo> params = new BusinessAo<>();
        params.business = userBaseAo;
        RequestExecutor.request(getService().queryAbleRecharge(params),
                retrofitCallback).execute();
    }

    /**
     * event data
     */
    public static void reportEvent(UserAo userAo, RetrofitCallback<Object> callback) {
        BusinessAo<UserAo> params = new BusinessAo<>();
        params.business = userAo;
        RequestExecutor.request(getService().reportEvent(params),
                callback).execute();
    }

    /**
     * bind kol
     */
    public static void bindKolInfo(UserAo userAo, RetrofitCallback<Object> callback) {
        BusinessAo<UserAo> params = new BusinessAo<>();
        params.business = userAo;
        RequestExecutor.request(getService().bindKolInfo(params),
                callback).execute();
    }

    /**
     * Uses the same GuideConfigAo input as moreGuideConfig, but returns a StartUpConfig.
     */
    public static void queryStartUpConfig(GuideConfigAo guideConfigAo, RetrofitCallback<StartUpConfig> retrofitCallback) {
        BusinessAo<GuideConfigAo> business = new BusinessAo<>();
        business.business = guideConfigAo;
        RequestExecutor.request(getService().queryStartUpConfig(business),
                retrofitCallback).execute();
    }

    /**
     * rebind kol
     */
    public static void reBindKolInfo(UserAo userAo, RetrofitCallback<TipsBean> callback) {
        BusinessAo<UserAo> params = new BusinessAo<>();
        params.business = userAo;
        RequestExecutor.request(getService().reBindKolInfo(params),
                callback).execute();
    }

    /**
     * message conflict
     */
    public static void queryMessageConflict(UserAo messageCodeAo, RetrofitCallback<Map<String, String>> callback) {
        BusinessAo<UserAo> params = new BusinessAo<>();
        params.business = messageCodeAo;
        RequestExecutor.request(getService().queryMessageConflict(params),
                callback).execute();
    }

    /**
     * startTimer Timer heartbeat
     */
    public static void startTimer() {
        // Precondition for every beat: the session must be logged in or a guest. Otherwise the
        // timer is not started, and the heartbeat chain ends here.
        if (UserSession.isLoggedIn() || UserSession.isGuest()) {
            heartbeatTimer.start();
        }
    }

    /**
     * user login
     */
    public static void login(UserEditAo userAo, RetrofitCallback<UserInfoBean> callback) {
        BusinessAo<UserEditAo> params = new BusinessAo<>();
        params.business = userAo;
        RequestExecutor.request(getService().login(params),
                callback).execute();
    }


    /**
     * taskReport
     */
    public static void taskReport(UserAo TaskAo, RetrofitCallback<Object> callback) {
        BusinessAo<UserAo> params = new BusinessAo<>();
        params.business = TaskAo;
        RequestExecutor.request(getService().taskReport(params),
                callback).execute();
    }

    /**
     * 上报CP绑定
     */
    public static void reportCpBind(RetrofitCallback<String> callback) {
        // Builds its own body from the current session's user id, so callers supply only the
        // callback.
        UserAo userAo = new UserAo();
        userAo.userId = UserSession.getUserId();
        BusinessAo<UserAo> params = new BusinessAo<>();
        params.business = userAo;
        RequestExecutor.request(getService().reportCpBind(params),
                callback).execute();
    }

    /**
     * OSS签名串接口CP
     */
    public static void queryCpOssToken(OssTokenAo ossTokenAo, RetrofitCallback<HayaOssToken> retrofitCallback) {
        BusinessAo<OssTokenAo> params = new BusinessAo<>();
        params.business = ossTokenAo;
        RequestExecutor.request(getService().queryCpOssToken(params),
                retrofitCallback).execute();
    }

    /**
     * get oss token
     */
    public static void queryVIPUserSign(OssTokenAo ossTokenAo, RetrofitCallback<HayaOssToken> retrofitCallback) {
        BusinessAo<OssTokenAo> params = new BusinessAo<>();
        params.business = ossTokenAo;
        RequestExecutor.request(getService().queryVIPUserSign(params),
                retrofitCallback).execute();
    }

    /**
     * Query  user  List  info .
     */
    public static void queryUserListInfo(UserEditAo userAo, RetrofitCallback<UserInfoBean> retrofitCallback) {
        BusinessAo<UserEditAo> params = new BusinessAo<>();
        params.business = userAo;
        RequestExecutor.request(getService().queryUserListInfo(params),
                retrofitCallback).execute();
    }

    /**
     * query Continue Rank List
     */
    public static void queryContinueRankList(RetrofitCallback<List<HashMap<String, String>>> callback) {
        // Same pattern as reportCpBind: the body holds only the session user id. The result is a
        // list of string-to-string maps.
        UserAo userAo = new UserAo();
        userAo.userId = UserSession.getUserId();
        BusinessAo<UserAo> params = new BusinessAo<>();
        params.business = userAo;
        RequestExecutor.request(getService().queryContinueRankList(params), callback).execute();
    }

    /**
     * Takes the same UserAo input as queryUserLevelDetail, but returns the summary UserLevelBean.
     */
    public static void queryUserLevel(UserAo userAo, RetrofitCallback<UserLevelBean> callback){
        BusinessAo<UserAo> params = new BusinessAo<>();
        params.business = userAo;
        RequestExecutor.request(getService().queryUserLevel(params),
                callback).execute();
    }

    /**
     * A countryCode longer than 3 characters is treated as a country name. Codes of 3 or fewer
     * characters, and empty or null ones, pass through unchanged. For example, "France" (6
     * characters) is compared with each bean's country by exact match, while "FR" is sent as is.
     * The caller's object is changed in place. If no name matches, the long value is sent
     * unchanged.
     */
    public static void editUserInfo(UserEditAo business, RetrofitCallback<Object> callback) {
        // A country name given as the country code is replaced by its ISO code
        if (business != null && !TextUtils.isEmpty(business.countryCode) && business.countryCode.length() > 3) {
            List<CountryBean> countryBeans = CountryDataManager.getInstance().getCountryList();
            // The first bean whose country equals the value wins, and the loop stops there.
            for (CountryBean countryBean : countryBeans) {
                if (TextUtils.equals(business.countryCode, countryBean.country)) {
                    business.countryCode = countryBean.countryIso;
                    break;
                }
            }
        }

        // Wrapping happens after the rewrite, so the server receives the ISO code rather than the
        // name.
        BusinessAo<UserEditAo> params = new BusinessAo<>();
        params.business = business;
        RequestExecutor.request(getService().editUserInfo(params),
                callback).execute();
    }

    /**
     * Shares UploadUserDataAo with queryPersonalData: this call sends the data, while
     * queryPersonalData reads it back as a QueryUserDataBean.
     */
    public static void uploadUserData(UploadUserDataAo business, RetrofitCallback<Object> callback) {
        BusinessAo<UploadUserDataAo> params = new BusinessAo<>();
        params.business = business;
        RequestExecutor.request(getService().uploadUserData(params),
                callback).execute();
    }

    public static void queryUserInfo(UserEditAo business, RetrofitCallback<UserInfoBean> callback) {
        BusinessAo<UserEditAo> params = new BusinessAo<>();
        params.business = business;
        RequestExecutor.request(getService().queryUserInfo(params),
                callback).execute();
    }

    /**
     * Result is a list of UserAccountBean for the given user.
     */
    public static void queryUserAccounts(UserAo business, RetrofitCallback<List<UserAccountBean>> callback) {
        BusinessAo<UserAo> params = new BusinessAo<>();
        params.business = business;
        RequestExecutor.request(getService().queryUserAccounts(params),
                callback).execute();
    }

    public static void queryPersonalData(UploadUserDataAo business, RetrofitCallback<QueryUserDataBean> callback) {
        BusinessAo<UploadUserDataAo> params = new BusinessAo<>();
        params.business = business;
        RequestExecutor.request(getService().queryPersonalData(params),
                callback).execute();
    }

    public static void queryUserLevelDetail(UserAo business, RetrofitCallback<UserLevelDetailBean> callback) {
        BusinessAo<UserAo> params = new BusinessAo<>();
        params.business = business;
        RequestExecutor.request(getService().queryUserLevelDetail(params),
                callback).execute();
    }

    /**
     * Takes the same input and returns the same UserInfoBean type as queryUserInfo, but calls the
     * queryUserVsid endpoint.
     */
    public static void queryUserVsid(UserEditAo business, RetrofitCallback<UserInfoBean> callback) {
        BusinessAo<UserEditAo> params = new BusinessAo<>();
        params.business = business;
        RequestExecutor.request(getService().queryUserVsid(params),
                callback).execute();
    }

    /**
     * Sent without user auth; a language chosen in the app overrides the request's one.
     */
    public static void register(UserAo business, RetrofitCallback<RegisterBean> callback) {
        // business is dereferenced at once, so it must be non-null. Any advertAaid, aaid or
        // adjustNetwork the caller set is overwritten, with both id fields getting the same value
        // from AdvertIdUtils.
        business.advertAaid = AdvertIdUtils.getAaid();
        business.aaid = AdvertIdUtils.getAaid();
        business.adjustNetwork = AdjustNetworkUtils.getAdjustNetwork();
        BusinessAo<UserAo> params = new BusinessAo<>();
        Context context = AppContextHolder.getContext();
        // The stored value defaults to "", and an empty value keeps the caller's lang. Only a
        // saved, non-empty choice replaces it.
        String lang = SpUtils.getString(context, "self_select_lang", "");
        if (!TextUtils.isEmpty(lang)) {
            business.lang = lang;
        }
        params.business = business;
        params.userAuth = null;
        RequestExecutor.request(getService().register(params),
                callback).execute();
    }

    /**
     * Unlike register, this leaves userAuth as BusinessAo sets it.
     */
    public static void queryRegisterInfo(UserAo business, RetrofitCallback<RegisterBean> callback) {
        BusinessAo<UserAo> params = new BusinessAo<>();
        params.business = business;
        RequestExecutor.request(getService().queryRegisterInfo(params),
                callback).execute();
    }

    /**
     * more guide config
     */
    public static void moreGuideConfig(GuideConfigAo guideConfigAo, RetrofitCallback<GuideConfigBean> retrofitCallback) {
        // Here the wrapper variable is named business, and business.business holds the guide
        // config input.
        BusinessAo<GuideConfigAo> business = new BusinessAo<>();
        business.business = guideConfigAo;
        RequestExecutor.request(getService().moreGuideConfig(business),
                retrofitCallback).execute();
    }

    /**
     * Sends the caller's GuideInfoAo and returns a GuideInfoBean.
     */
    public static void guideInfo(GuideInfoAo guideInfoAo, RetrofitCallback<GuideInfoBean> retrofitCallback) {
        BusinessAo<GuideInfoAo> business = new BusinessAo<>();
        business.business = guideInfoAo;
        RequestExecutor.request(getService().guideInfo(business),
                retrofitCallback).execute();
    }

    /**
     * Same as getService(); the heartbeat timer calls it.
     */
    public static UserApi getApi() {
        return getService();
    }

    /**
     * Every request method gets its UserApi here, by asking RetrofitServiceFactory.create for the
     * interface on each call.
     */
    public static UserApi getService() {
        return RetrofitServiceFactory.create(UserApi.class);
    }

}
