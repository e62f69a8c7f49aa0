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

/**
 * Static helpers for user-related requests. Each one wraps its payload as the business field of a
 * fresh BusinessAo and sends it through the UserService endpoint of the same purpose.
 */
public class UserApi extends NetCallbacks {
    public static final String TAG = "a";

    private static UserService getService() {
        return ApiServiceCache.getApi(UserService.class);
    }

    //平台使用第三方登录
    public static void loginThirdParty(UserAo ao, RetrofitCallback<RegisterBean> callback) {
        // Every login request carries the anti-fraud device id. It is read on each call and
        // written into the caller's UserAo.
        String deviceId = SmAntiFraud.getDeviceId();
        ao.shuMeiDeviceId = deviceId;
        BusinessAo job = new BusinessAo();
        String referrer = MediaSource.getReferrer();
        String source = MediaSource.getSource();
        // Referrer and source overwrite adPartner and campaign only when non-empty, so a value the
        // caller already set survives an empty attribution.
        if (!TextUtils.isEmpty(referrer))
            ao.adPartner = referrer;
        if (!TextUtils.isEmpty(source))
            ao.campaign = source;
        String lang = PreferenceUtils.getString(AppContextHolder.instance.getContext(), "self_select_lang", "");
        //只有选择过了 才能传
        if (!TextUtils.isEmpty(lang)) {
            ao.lang = lang;
        }
        job.business = ao;
        // Only this call and sendMessage clear userAuth explicitly. The other requests keep
        // whatever BusinessAo starts with.
        job.userAuth = null;

        // Subscribing here starts the request at once. The returned subscription is dropped, so
        // callers cannot cancel it.
        Request.send(getService().authenticateThirdParty(job), callback).subscribe();
    }

    //刷新token
    public static void refreshToken(UserAo ao, RetrofitCallback<RegisterBean> callback) {
        BusinessAo job = new BusinessAo();
        job.business = ao;

        Request.send(getService().refreshToken(job), callback).subscribe();
    }

    public static void updateUser(UserEditAo ao, RetrofitCallback<Object> callback) {
        // A country name longer than an ISO code is swapped for its ISO code
        if(ao != null && !TextUtils.isEmpty(ao.countryCode) && ao.countryCode.length() > 3){
            // A value of three characters or fewer, e.g. "SA", is sent as is. A longer one is
            // matched against country names, and the first exact match wins. With no match, the
            // long name goes out unchanged.
            List<CountryBean> list = CountryHelper.getInstance().getCountryList();
            for(CountryBean bean : list){
                if(TextUtils.equals(ao.countryCode,bean.country)){
                    ao.countryCode = bean.countryIso;
                    break;
                }
            }
        }
        // A null ao skips the lookup and is still sent as the business payload.
        BusinessAo job = new BusinessAo();
        job.business = ao;

        Request.send(getService().updateUser(job), callback).subscribe();
    }

    public static void queryUserOthers(UserEditAo ao, RetrofitCallback<UserInfoBean> callback) {
        BusinessAo job = new BusinessAo();
        job.business = ao;

        Request.send(getService().queryUserOthers(job), callback).subscribe();
    }

    public static void queryUserByVsid(UserEditAo ao, RetrofitCallback<UserInfoBean> callback) {
        BusinessAo job = new BusinessAo();
        job.business = ao;

        Request.send(getService().queryUserVsid(job), callback).subscribe();
    }

    public static void queryUserByDisplayId(UserEditAo ao, RetrofitCallback<UserInfoBean> callback) {
        BusinessAo job = new BusinessAo();
        job.business = ao;

        Request.send(getService().queryUserByDisplayId(job), callback).subscribe();
    }

    public static void queryUser(UserEditAo ao, RetrofitCallback<UserInfoBean> callback) {
        BusinessAo job = new BusinessAo();
        job.business = ao;

        Request.send(getService().queryUser(job), callback).subscribe();
    }

    public static void sendMessage(MessageCodeAo ao, RetrofitCallback<Object> callback) {
        BusinessAo job = new BusinessAo();
        job.business = ao;
        job.userAuth = null;

        Request.send(getService().sendMessage(job), callback).subscribe();
    }

    public static void requestFileToken(OssTokenAo ao, RetrofitCallback<HayaOssToken> callback) {
        BusinessAo job = new BusinessAo();
        job.business = ao;

        Request.send(getService().requestFileToken(job), callback).subscribe();
    }

    public static void uploadFile(OssTokenAo ao, RetrofitCallback<HayaOssToken> callback) {
        BusinessAo job = new BusinessAo();
        job.business = ao;

        Request.send(getService().uploadFile(job), callback).subscribe();
    }

    public static void queryGradeConfig(UserAo ao, RetrofitCallback<UserLevelBean> callback) {
        BusinessAo job = new BusinessAo();
        job.business = ao;

        Request.send(getService().queryGradeConfig(job), callback).subscribe();
    }

    public static void queryUserLevelDetail(UserAo ao, RetrofitCallback<UserLevelDetailBean> callback) {
        BusinessAo job = new BusinessAo();
        job.business = ao;

        Request.send(getService().queryUserLevelDetail(job), callback).subscribe();
    }

    public static void increaseExperience(UserAo ao, RetrofitCallback<Object> callback) {
        BusinessAo job = new BusinessAo();
        job.business = ao;

        Request.send(getService().increaseExperience(job), callback).subscribe();
    }

    // 获取国家列表
    public static void getCountries(UserAo ao, RetrofitCallback<Map<String, String>> callback) {
        BusinessAo job = new BusinessAo();
        job.business = ao;

        Request.send(getService().getCountries(job), callback).subscribe();
    }

    public static void getAnchorReplyTips(UserAo ao, RetrofitCallback<TipsBean> callback) {
        BusinessAo job = new BusinessAo();
        job.business = ao;

        Request.send(getService().getAnchorReplyTips(job), callback).subscribe();
    }

    public static void queryGuildConfig(GuideConfigAo ao, RetrofitCallback<GuideConfigBean> callback){
        BusinessAo job = new BusinessAo();
        job.business = ao;

        Request.send(getService().queryGuildConfig(job), callback).subscribe();
    }

    public static void getStartupConfig(GuideConfigAo ao, RetrofitCallback<StartUpConfig> callback){
        BusinessAo job = new BusinessAo();
        job.business = ao;

        Request.send(getService().getStartupConfig(job), callback).subscribe();
    }

    public static void queryGuildInfo(GuideInfoAo ao, RetrofitCallback<GuideInfoBean> callback){
        BusinessAo job = new BusinessAo();
        job.business = ao;

        Request.send(getService().queryGuildInfo(job), callback).subscribe();
    }

    /**
     * This call builds its own UserAo holding just the current session's userId, so it takes no
     * request object from the caller.
     */
    public static void getRandomUserName(RetrofitCallback<String> callback){
        UserAo ao = new UserAo();
        ao.userId = UserSession.getUserId();
        BusinessAo job = new BusinessAo();
        job.business = ao;

        Request.send(getService().getRandomUserName(job), callback).subscribe();
    }


    /**
     * Same payload as getRandomUserName: only the session userId.
     */
    public static void getUserHeadImg(RetrofitCallback<List<HashMap<String,String>>> callback){
        UserAo ao = new UserAo();
        ao.userId = UserSession.getUserId();
        BusinessAo job = new BusinessAo();
        job.business = ao;
        Request.send(getService().getUserHeadImg(job), callback).subscribe();
    }

    public static void uploadPersonalData(UploadUserDataAo dataAo, RetrofitCallback<Object> callback){
        BusinessAo job = new BusinessAo();
        job.business = dataAo;
        Request.send(getService().uploadPersonalData(job), callback).subscribe();
    }

    /**
     * The query reuses UploadUserDataAo as its request body, so a field added for one call is also
     * sent with the other.
     */
    public static void queryPersonalDataCall(UploadUserDataAo dataAo, RetrofitCallback<QueryUserDataBean> callback){
        BusinessAo job = new BusinessAo();
        job.business = dataAo;
        Request.send(getService().queryPersonalData(job), callback).subscribe();
    }

}
