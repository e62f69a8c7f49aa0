/*
 * Static helpers for user and profile calls. Each one wraps a request object in a BusinessAo as
 * its business payload and calls the matching UserService endpoint, which it gets through
 * ApiServiceCache. It then hands the resulting Flowable and the caller's callback to
 * Request.create(...).execute(). The methods return nothing, so results reach the caller only
 * through the RetrofitCallback. Most methods send the caller's object unchanged. The exceptions
 * are loginThirdParty, which first fills in device, attribution and language fields, updateUser,
 * which may rewrite the country code, and getRandomUserName and getUserHeadImg, which build their
 * own payload from the session's user id.
 */
package com.telritix.quabevo.room.mine.data;

import android.text.TextUtils;

import com.dynamicload.framework.context.AppContextHolder;
import com.ishumei.smantifraud.SmAntiFraud;
import com.dordeno.mobile.platform.mediasource.MediaSource;
import com.dordeno.vivashow.library.commonutils.PreferenceUtils;
import com.telritix.quabevo.common.user.BusinessAo;
import com.telritix.quabevo.common.user.RegisterBean;
import com.telritix.quabevo.common.user.UserInfoBean;
import com.telritix.quabevo.common.user.UserLevelBean;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.room.login.CountryBean;
import com.telritix.quabevo.room.login.CountryHelper;
import com.telritix.quabevo.room.room.data.Ao.UploadUserDataAo;
import com.telritix.quabevo.room.room.data.EventBusBean.QueryUserDataBean;
import com.vidstatus.mobile.common.service.RetrofitCallback;
import com.selterel.vivalite.retrofit.ApiServiceCache;
import com.selterel.vivalite.retrofit.NetCallbacks;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserApi extends NetCallbacks {
    public static final String TAG = "a";

    /**
     * The service is looked up on every call rather than kept in a field, so each request uses
     * whatever instance ApiServiceCache returns for UserService at that moment.
     */
    private static UserService getService() {
        return ApiServiceCache.getApi(UserService.class);
    }

    //平台使用第三方登录
    public static void loginThirdParty(UserAo ao, RetrofitCallback<RegisterBean> callback) {
        // The anti-fraud SDK's device id is written into the caller's own ao, so the object passed
        // in is changed and still holds this value after the call returns.
        String deviceId = SmAntiFraud.getDeviceId();
        ao.shuMeiDeviceId = deviceId;
        BusinessAo job = new BusinessAo();
        String referrer = MediaSource.getReferrer();
        String source = MediaSource.getSource();
        // Referrer and source overwrite adPartner and campaign only when they are non-empty;
        // otherwise whatever the caller already set on ao is sent as it is.
        if (!TextUtils.isEmpty(referrer))
            ao.adPartner = referrer;
        if (!TextUtils.isEmpty(source))
            ao.campaign = source;
        // When the preference is absent, the default makes the check below fail, so ao.lang keeps
        // whatever value the caller gave it.
        String lang = PreferenceUtils.getString(AppContextHolder.getContext(), "self_select_lang", "");
        //只有选择过了 才能传
        if (!TextUtils.isEmpty(lang)) {
            ao.lang = lang;
        }
        job.business = ao;
        // userAuth is cleared explicitly only here and in sendMessage; every other call leaves
        // whatever value BusinessAo starts with.
        job.userAuth = null;

        Request.create(getService().authenticateThirdParty(job), callback).execute();
    }

    //刷新token
    public static void refreshToken(UserAo ao, RetrofitCallback<RegisterBean> callback) {
        BusinessAo job = new BusinessAo();
        job.business = ao;

        Request.create(getService().refreshToken(job), callback).execute();
    }

    public static void updateUser(UserEditAo ao, RetrofitCallback<Object> callback) {
        // A country name longer than an ISO code is swapped for its ISO code
        if(ao != null && !TextUtils.isEmpty(ao.countryCode) && ao.countryCode.length() > 3){
            List<CountryBean> list = CountryHelper.getInstance().getCountryList();
            for(CountryBean bean : list){
                if(TextUtils.equals(ao.countryCode,bean.country)){
                    ao.countryCode = bean.countryIso;
                    // Stopping at the first match means that if two entries share a country name,
                    // the ISO code of the earlier entry wins.
                    break;
                }
            }
        }
        // A null ao skips the lookup above but is still wrapped and sent.
        BusinessAo job = new BusinessAo();
        job.business = ao;

        Request.create(getService().updateUser(job), callback).execute();
    }

    public static void queryUserOthers(UserEditAo ao, RetrofitCallback<UserInfoBean> callback) {
        BusinessAo job = new BusinessAo();
        job.business = ao;

        Request.create(getService().queryUserOthers(job), callback).execute();
    }

    /**
     * This goes to the service method queryUserVsid; the Java names differ, but it is that
     * endpoint.
     */
    public static void queryUserByVsid(UserEditAo ao, RetrofitCallback<UserInfoBean> callback) {
        BusinessAo job = new BusinessAo();
        job.business = ao;

        Request.create(getService().queryUserVsid(job), callback).execute();
    }

    public static void queryUserByDisplayId(UserEditAo ao, RetrofitCallback<UserInfoBean> callback) {
        BusinessAo job = new BusinessAo();
        job.business = ao;

        Request.create(getService().queryUserByDisplayId(job), callback).execute();
    }

    public static void queryUser(UserEditAo ao, RetrofitCallback<UserInfoBean> callback) {
        BusinessAo job = new BusinessAo();
        job.business = ao;

        Request.create(getService().queryUser(job), callback).execute();
    }

    public static void sendMessage(MessageCodeAo ao, RetrofitCallback<Object> callback) {
        BusinessAo job = new BusinessAo();
        job.business = ao;
        // As in loginThirdParty, userAuth is cleared before the message request is sent.
        job.userAuth = null;

        Request.create(getService().sendMessage(job), callback).execute();
    }

    public static void bindPhone(UserAo ao, RetrofitCallback<Object> callback) {
        BusinessAo job = new BusinessAo();
        job.business = ao;

        Request.create(getService().bindPhone(job), callback).execute();
    }

    /**
     * Both file calls take an OssTokenAo and expect a HayaOssToken back, but their UserService
     * headers place them in different modules.
     */
    public static void requestFileToken(OssTokenAo ao, RetrofitCallback<HayaOssToken> callback) {
        BusinessAo job = new BusinessAo();
        job.business = ao;

        Request.create(getService().requestFileToken(job), callback).execute();
    }

    /**
     * This uses the same request and response types as requestFileToken, but the service call
     * behind it is uploadFile.
     */
    public static void uploadFile(OssTokenAo ao, RetrofitCallback<HayaOssToken> callback) {
        BusinessAo job = new BusinessAo();
        job.business = ao;

        Request.create(getService().uploadFile(job), callback).execute();
    }

    public static void queryGradeConfig(UserAo ao, RetrofitCallback<UserLevelBean> callback) {
        BusinessAo job = new BusinessAo();
        job.business = ao;

        Request.create(getService().queryGradeConfig(job), callback).execute();
    }

    public static void queryUserLevelDetail(UserAo ao, RetrofitCallback<UserLevelDetailBean> callback) {
        BusinessAo job = new BusinessAo();
        job.business = ao;

        Request.create(getService().queryUserLevelDetail(job), callback).execute();
    }

    public static void increaseExperience(UserAo ao, RetrofitCallback<Object> callback) {
        BusinessAo job = new BusinessAo();
        job.business = ao;

        Request.create(getService().increaseExperience(job), callback).execute();
    }

    // 获取国家列表
    public static void getCountries(UserAo ao, RetrofitCallback<Map<String, String>> callback) {
        BusinessAo job = new BusinessAo();
        job.business = ao;

        Request.create(getService().getCountries(job), callback).execute();
    }

    public static void getAnchorReplyTips(UserAo ao, RetrofitCallback<TipsBean> callback) {
        BusinessAo job = new BusinessAo();
        job.business = ao;

        Request.create(getService().getAnchorReplyTips(job), callback).execute();
    }

    public static void queryGuildConfig(GuideConfigAo ao, RetrofitCallback<GuideConfigBean> callback){
        BusinessAo job = new BusinessAo();
        job.business = ao;

        Request.create(getService().queryGuildConfig(job), callback).execute();
    }

    public static void getStartupConfig(GuideConfigAo ao, RetrofitCallback<StartUpConfig> callback){
        BusinessAo job = new BusinessAo();
        job.business = ao;

        Request.create(getService().getStartupConfig(job), callback).execute();
    }

    public static void queryGuildInfo(GuideInfoAo ao, RetrofitCallback<GuideInfoBean> callback){
        BusinessAo job = new BusinessAo();
        job.business = ao;

        Request.create(getService().queryGuildInfo(job), callback).execute();
    }

    public static void getRandomUserName(RetrofitCallback<String> callback){
        // The method builds its own payload holding only the session's user id, so the caller
        // supplies nothing but the callback.
        UserAo ao = new UserAo();
        ao.userId = UserSession.getUserId();
        BusinessAo job = new BusinessAo();
        job.business = ao;

        Request.create(getService().getRandomUserName(job), callback).execute();
    }


    public static void getUserHeadImg(RetrofitCallback<List<HashMap<String,String>>> callback){
        // The payload has the same shape as in getRandomUserName; the reply is a list of
        // string-to-string maps passed straight to the callback.
        UserAo ao = new UserAo();
        ao.userId = UserSession.getUserId();
        BusinessAo job = new BusinessAo();
        job.business = ao;
        Request.create(getService().getUserHeadImg(job), callback).execute();
    }

    public static void uploadPersonalData(UploadUserDataAo dataAo, RetrofitCallback<Object> callback){
        BusinessAo job = new BusinessAo();
        job.business = dataAo;
        Request.create(getService().uploadPersonalData(job), callback).execute();
    }

    /**
     * The query reuses the UploadUserDataAo type from uploadPersonalData and maps to the service
     * method queryPersonalData.
     */
    public static void queryPersonalDataCall(UploadUserDataAo dataAo, RetrofitCallback<QueryUserDataBean> callback){
        BusinessAo job = new BusinessAo();
        job.business = dataAo;
        Request.create(getService().queryPersonalData(job), callback).execute();
    }

    /**
     * The sign-in accounts (Facebook, Google, phone) bound to the user.
     */
    public static void queryUserAccounts(UserAo ao, RetrofitCallback<List<UserAccountBean>> callback) {
        // The Facebook, Google and phone accounts arrive as a list of UserAccountBean through the
        // callback; this method adds nothing to ao.
        BusinessAo job = new BusinessAo();
        job.business = ao;
        Request.create(getService().queryUserAccounts(job), callback).execute();
    }
}
