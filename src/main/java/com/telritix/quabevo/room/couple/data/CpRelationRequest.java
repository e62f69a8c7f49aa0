/*
 * Static helpers that turn a CpSuitorAO or CpDivorceAO into a relation call. Each one wraps its
 * argument in a new BusinessAo with userAuth set to null, gets the CpRelationApi proxy from
 * ApiServiceCache, and passes the resulting Flowable and the callback to
 * NetCallbacks.Request.create before calling execute. All nine methods follow the same steps and
 * differ only in the api method they use. They return void, so a result can reach the caller only
 * through the RetrofitCallback.
 */
package com.telritix.quabevo.room.couple.data;

import com.telritix.quabevo.common.user.BusinessAo;
import com.vidstatus.mobile.common.service.RetrofitCallback;
import com.selterel.vivalite.retrofit.ApiServiceCache;
import com.selterel.vivalite.retrofit.NetCallbacks;

import java.util.Map;

public class CpRelationRequest extends NetCallbacks {

    /**
     * Fetches the proxy from ApiServiceCache on every request instead of storing it in this class.
     */
    private static CpRelationApi getRelationApi() {
        return ApiServiceCache.getApi(CpRelationApi.class);
    }

    public static void suitor(CpSuitorAO business, final RetrofitCallback<Map> callback) {
        // A new wrapper is built for each call, so callers never share a BusinessAo instance.
        BusinessAo<CpSuitorAO> ao = new BusinessAo<>();
        ao.business = business;
        // userAuth is set to null on purpose, so this wrapper sends no auth value of its own.
        ao.userAuth = null;
        // The Retrofit Flowable is cold, so nothing is sent until the created request is executed.
        NetCallbacks.Request.create(getRelationApi().suitor(ao), callback).execute();
    }

    /**
     * Uses the same CpSuitorAO body type as suitor, but calls replaceRing.
     */
    public static void replaceRing(CpSuitorAO business, final RetrofitCallback<Map> callback) {
        BusinessAo<CpSuitorAO> ao = new BusinessAo<>();
        ao.business = business;
        ao.userAuth = null;
        NetCallbacks.Request.create(getRelationApi().replaceRing(ao), callback).execute();
    }

    public static void agreeSuitor(CpSuitorAO business, final RetrofitCallback<Map> callback) {
        BusinessAo<CpSuitorAO> ao = new BusinessAo<>();
        ao.business = business;
        ao.userAuth = null;
        NetCallbacks.Request.create(getRelationApi().agreeSuitor(ao), callback).execute();
    }

    public static void refuseSuitor(CpSuitorAO business, final RetrofitCallback<Map> callback) {
        BusinessAo<CpSuitorAO> ao = new BusinessAo<>();
        ao.business = business;
        ao.userAuth = null;
        NetCallbacks.Request.create(getRelationApi().refuseSuitor(ao), callback).execute();
    }


    /**
     * Starts the divorce flow with a CpDivorceAO body; the agree and refuse calls below take the
     * same type.
     */
    public static void divorce(CpDivorceAO business, final RetrofitCallback<Map> callback) {
        BusinessAo<CpDivorceAO> ao = new BusinessAo<>();
        ao.business = business;
        ao.userAuth = null;
        NetCallbacks.Request.create(getRelationApi().divorce(ao), callback).execute();
    }


    public static void agreeDivorce(CpDivorceAO business, final RetrofitCallback<Map> callback) {
        BusinessAo<CpDivorceAO> ao = new BusinessAo<>();
        ao.business = business;
        ao.userAuth = null;
        NetCallbacks.Request.create(getRelationApi().agreeDivorce(ao), callback).execute();
    }

    public static void refuseDivorce(CpDivorceAO business, final RetrofitCallback<Map> callback) {
        BusinessAo<CpDivorceAO> ao = new BusinessAo<>();
        ao.business = business;
        ao.userAuth = null;
        NetCallbacks.Request.create(getRelationApi().refuseDivorce(ao), callback).execute();
    }


    /**
     * Record queries reuse the request types of their flow: CpDivorceAO here and CpSuitorAO in
     * querySuitorRecordStatus.
     */
    public static void queryDivorceRecordStatus(CpDivorceAO business, final RetrofitCallback<Map> callback) {
        BusinessAo<CpDivorceAO> ao = new BusinessAo<>();
        ao.business = business;
        ao.userAuth = null;
        NetCallbacks.Request.create(getRelationApi().queryDivorceRecordStatus(ao), callback).execute();
    }


    public static void querySuitorRecordStatus(CpSuitorAO business, final RetrofitCallback<Map> callback) {
        BusinessAo<CpSuitorAO> ao = new BusinessAo<>();
        ao.business = business;
        ao.userAuth = null;
        NetCallbacks.Request.create(getRelationApi().querySuitorRecordStatus(ao), callback).execute();
    }
}
