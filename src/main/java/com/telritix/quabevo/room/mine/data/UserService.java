/*
 * Retrofit interface for one gateway. Every method POSTs to the root path "/", and the appId,
 * method and module headers are what tell the calls apart. Each request body is a BusinessAo
 * carrying the typed payload. Each response is a Flowable of MiddleBaseDataWrapper around the
 * result type, which UserApi hands to Request together with a callback. A new endpoint needs its
 * own method with its own three headers, while the path stays "/".
 */
package com.telritix.quabevo.room.mine.data;

import com.telritix.quabevo.common.user.BusinessAo;
import com.telritix.quabevo.common.user.RegisterBean;
import com.telritix.quabevo.common.user.UserInfoBean;
import com.telritix.quabevo.common.user.UserLevelBean;
import com.telritix.quabevo.room.room.data.Ao.UploadUserDataAo;
import com.telritix.quabevo.room.room.data.EventBusBean.QueryUserDataBean;
import com.selterel.vivalite.retrofit.entity.base.MiddleBaseDataWrapper;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface UserService {
    /**
     * The Java method name need not match these header values; only the headers change from one
     * call to the next.
     */
    @Headers({"appId:v.u.thirdAuth", "method:thirdAuth", "module:user"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<RegisterBean>> authenticateThirdParty(@Body BusinessAo<UserAo> ao);

    //刷新token
    @Headers({"appId:v.u.refreshToken", "method:refreshToken", "module:user"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<RegisterBean>> refreshToken(@Body BusinessAo<UserAo> ao);

    @Headers({"appId:v.u.updateUser", "method:updateUser", "module:user"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<Object>> updateUser(@Body BusinessAo<UserEditAo> ao);

    @Headers({"appId:v.u.queryUserOthers", "method:queryUserOthers", "module:user"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<UserInfoBean>> queryUserOthers(@Body BusinessAo<UserEditAo> ao);

    /**
     * This is declared before queryUser, but order here has no effect; Retrofit binds each method
     * by its own annotations.
     */
    @Headers({"appId:v.u.queryUserByDisplayId", "method:queryUserByDisplayId", "module:user"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<UserInfoBean>> queryUserByDisplayId(@Body BusinessAo<UserEditAo> ao);

    @Headers({"appId:v.u.queryUser", "method:queryUser", "module:user"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<UserInfoBean>> queryUser(@Body BusinessAo<UserEditAo> ao);

    @Headers({"appId:v.u.sendMessage", "method:sendMessage", "module:user"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<Object>> sendMessage(@Body BusinessAo<MessageCodeAo> ao);

    @Headers({"appId:v.u.bindPhone", "method:bindPhone", "module:user"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<Object>> bindPhone(@Body BusinessAo<UserAo> ao);

    /**
     * Headers are sent exactly as written, so here the method value is init while the appId ends
     * in getFileToken, and the module is not user.
     */
    @Headers({"appId:v.video.vcm.vcmService.getFileToken", "method:init", "module:vivalive-vcm"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<HayaOssToken>> requestFileToken(@Body BusinessAo<OssTokenAo> ao);

    /**
     * uploadFile sits in yet another module and returns the same HayaOssToken type as
     * requestFileToken.
     */
    @Headers({"appId:v.ms.upload", "method:upload", "module:vivalive-ms"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<HayaOssToken>> uploadFile(@Body BusinessAo<OssTokenAo> ao);

    @Headers({"appId:v.u.queryGradeConfig", "method:queryGradeConfig", "module:user"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<UserLevelBean>> queryGradeConfig(@Body BusinessAo<UserAo> ao);

    /**
     * UserApi.queryUserByVsid reaches this method, whose name follows the header values rather
     * than the caller's.
     */
    @Headers({"appId:v.u.queryUserVsid","method:queryUserVsid","module:user"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<UserInfoBean>> queryUserVsid(@Body BusinessAo<UserEditAo> ao);

    @Headers({"appId:v.u.queryUserLevelDetail", "method:queryUserLevelDetail", "module:user"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<UserLevelDetailBean>> queryUserLevelDetail(@Body BusinessAo<UserAo> ao);

    /**
     * UserApi.increaseExperience calls this; the header values use incrExp instead of the Java
     * name.
     */
    @Headers({"appId:v.u.incrExp", "method:incrExp", "module:user"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<Object>> increaseExperience(@Body BusinessAo<UserAo> ao);

    /**
     * The reply is a map of strings to strings, passed unchanged to the callback given to
     * UserApi.getCountries.
     */
    @Headers({"appId:v.video.vcm.vcmService.getCountry", "method:getCountry", "module:vivalive-vcm"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<Map<String,String>>> getCountries(@Body BusinessAo<UserAo> ao);

    @Headers({"appId:v.o.getAnchorReplyTips", "method:getAnchorReplyTips", "module:vivalive-order"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<TipsBean>> getAnchorReplyTips(@Body BusinessAo<UserAo> ao);

    @Headers({"appId:v.acti.queryGuildConfig", "method:queryGuildConfig", "module:vivalive-activity"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<GuideConfigBean>> queryGuildConfig(@Body BusinessAo<GuideConfigAo> ao);

    /**
     * UserApi.getStartupConfig reaches this; it takes the same GuideConfigAo as queryGuildConfig
     * but goes to the aggregation module.
     */
    @Headers({"appId:v.ag.wafaStartupConfig", "method:wafaStartupConfig", "module:vivalive-aggregation"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<StartUpConfig>> getStartupConfig(@Body BusinessAo<GuideConfigAo> ao);

    @Headers({"appId:v.acti.queryGuildInfo", "method:queryGuildInfo", "module:vivalive-activity"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<GuideInfoBean>> queryGuildInfo(@Body BusinessAo<GuideInfoAo> ao);

    @Headers({"appId:v.u.getRandomUserName", "method:getRandomUserName", "module:user"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<String>> getRandomUserName(@Body BusinessAo<UserAo> ao);

    /**
     * The result type is nested three levels deep, a wrapper around a list of string maps, which
     * the matching UserApi callback must declare in full.
     */
    @Headers({"appId:v.u.getUserHeadImg","method:getUserHeadImg","module:user"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<List<HashMap<String,String>>>> getUserHeadImg(@Body BusinessAo<UserAo> ao);

    @Headers({"appId:v.u.uploadPersonalData","method:uploadPersonalData","module:user"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<Object>> uploadPersonalData(@Body BusinessAo<UploadUserDataAo> ao);

    /**
     * This uses the same request type as uploadPersonalData above, but the reply is a
     * QueryUserDataBean instead of Object.
     */
    @Headers({"appId:v.u.queryPersonalData","method:queryPersonalData","module:user"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<QueryUserDataBean>> queryPersonalData(@Body BusinessAo<UploadUserDataAo> ao);

    @Headers({"appId:v.u.queryUserAccounts", "method:queryUserAccounts", "module:user"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<List<UserAccountBean>>> queryUserAccounts(@Body BusinessAo<UserAo> ao);
}
