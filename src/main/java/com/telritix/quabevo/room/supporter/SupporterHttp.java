/*
 * Sends this module's relation-service requests. Each static method wraps its request object in a
 * BusinessAo under the business field, takes the matching call from SupporterService, and passes
 * that call together with the caller's RetrofitCallback to NetCallbacks.Request, then executes it.
 * Results come back only through the callback, whose type parameter matches the payload inside the
 * service method's wrapper type. No state is kept between calls, so the methods can be called in
 * any order.
 */
package com.telritix.quabevo.room.supporter;

import com.telritix.quabevo.common.user.BusinessAo;
import com.telritix.quabevo.room.couple.bean.CheckInviteAo;
import com.telritix.quabevo.room.couple.bean.CpHomeAllUserBean;
import com.telritix.quabevo.room.couple.bean.CpHomeAo;
import com.telritix.quabevo.room.couple.bean.CpHomeInfoBean;
import com.telritix.quabevo.room.couple.bean.CpHomeStatusBean;
import com.telritix.quabevo.room.supporter.bean.GuardAo;
import com.telritix.quabevo.room.supporter.bean.GuardInfoBean;
import com.telritix.quabevo.room.supporter.bean.SupporterAo;
import com.telritix.quabevo.room.supporter.bean.SupporterBean;
import com.vidstatus.mobile.common.service.RetrofitCallback;
import com.selterel.vivalite.retrofit.ApiServiceCache;
import com.selterel.vivalite.retrofit.NetCallbacks;

import java.util.List;

public class SupporterHttp extends NetCallbacks {

    private static SupporterService getService() {
        // The service is fetched from ApiServiceCache on every request, keyed by the interface
        // class.
        return ApiServiceCache.getApi(SupporterService.class);
    }

    /**
     * This and queryGuardListByType take the same SupporterAo and return the same
     * List<SupporterBean>, but they call different server methods.
     */
    public static void querySupporters(SupporterAo supporterAo, RetrofitCallback<List<SupporterBean>> callback) {
        BusinessAo<SupporterAo> ao = new BusinessAo<>();
        ao.business = supporterAo;
        NetCallbacks.Request.create(getService().queryGuardList(ao), callback).execute();
    }


    public static void queryGuardInfo(GuardAo supporterAo, RetrofitCallback<GuardInfoBean> callback) {

        BusinessAo<GuardAo> ao = new BusinessAo<>();
        ao.business = supporterAo;
                NetCallbacks.Request.create(getService().queryGuardInfo(ao), callback).execute();
    }


    /**
     * Sends the same GuardAo shape as queryGuardInfo, but the callback gets only the nested
     * GuardScoreResultBean rather than a full GuardInfoBean.
     */
    public static void addGuardScore(GuardAo guardAo, RetrofitCallback<GuardInfoBean.GuardScoreResultBean> callback) {

        BusinessAo<GuardAo> ao = new BusinessAo<>();
        ao.business = guardAo;
                NetCallbacks.Request.create(getService().addGuardScore(ao), callback).execute();
    }
    public static void queryCpStatus(CpHomeAo cpHomeAo, RetrofitCallback<CpHomeStatusBean> callback) {

        BusinessAo<CpHomeAo> ao = new BusinessAo<>();
        ao.business = cpHomeAo;
                NetCallbacks.Request.create(getService().queryCpStatus(ao), callback).execute();
    }
    public static void queryCpInfo(CpHomeAo cpHomeAo, RetrofitCallback<CpHomeInfoBean> callback) {

        BusinessAo<CpHomeAo> ao = new BusinessAo<>();
        ao.business = cpHomeAo;
                NetCallbacks.Request.create(getService().queryCpInfo(ao), callback).execute();
    }
    public static void queryPotentialCp(CpHomeAo cpHomeAo, RetrofitCallback<CpHomeAllUserBean> callback) {

        BusinessAo<CpHomeAo> ao = new BusinessAo<>();
        ao.business = cpHomeAo;
                NetCallbacks.Request.create(getService().queryPotentialCp(ao), callback).execute();
    }
    /**
     * The payload type is Object, so the callback gets no typed result from this request.
     */
    public static void checkInvite(CheckInviteAo cpHomeAo, RetrofitCallback<Object> callback) {

        BusinessAo<CheckInviteAo> ao = new BusinessAo<>();
        ao.business = cpHomeAo;
                NetCallbacks.Request.create(getService().checkInvite(ao), callback).execute();
    }

    public static void queryGuardListByType(SupporterAo supporterAo, RetrofitCallback<List<SupporterBean>> callback) {
        BusinessAo<SupporterAo> ao = new BusinessAo<>();
        ao.business = supporterAo;
        NetCallbacks.Request.create(getService().queryGuardListByType(ao), callback).execute();
    }
}
