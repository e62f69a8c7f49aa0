/*
 * Retrofit interface for relation calls. Every method posts to the root path "/", and the calls
 * differ only in their appId and method header values; the module header is the same for all. Each
 * method returns a Flowable of MiddleBaseDataWrapper<Map>, so callers get an untyped map. The
 * suitor, ring and suitor-record calls take a BusinessAo wrapping CpSuitorAO, and the divorce
 * calls take one wrapping CpDivorceAO.
 */
package com.telritix.quabevo.room.couple.data;

import com.telritix.quabevo.common.user.BusinessAo;
import com.selterel.vivalite.retrofit.entity.base.MiddleBaseDataWrapper;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * The header strings are not checked at compile time, and they are the only thing that tells one
 * call from another, so each header set must stay unique and spelled exactly.
 */
public interface CpRelationApi {
    /**
     * 求婚
     *
     */
    @POST("/")
    @Headers({"appId:v.re.suitor", "method:suitor", "module:vivalive-relation"})
    Flowable<MiddleBaseDataWrapper<Map>> suitor(
            @Body BusinessAo<CpSuitorAO> param);

    //换戒指
    @POST("/")
    @Headers({"appId:v.re.replaceRing", "method:replaceRing", "module:vivalive-relation"})
    Flowable<MiddleBaseDataWrapper<Map>> replaceRing(
            @Body BusinessAo<CpSuitorAO> param);

    //求婚同意
    @POST("/")
    @Headers({"appId:v.re.agreeSuitor", "method:agreeSuitor", "module:vivalive-relation"})
    Flowable<MiddleBaseDataWrapper<Map>> agreeSuitor(
            @Body BusinessAo<CpSuitorAO> param);

    //求婚拒绝
    @POST("/")
    @Headers({"appId:v.re.refuseSuitor", "method:refuseSuitor", "module:vivalive-relation"})
    Flowable<MiddleBaseDataWrapper<Map>> refuseSuitor(
            @Body BusinessAo<CpSuitorAO> param);

    /**
     * 离婚
     *
     */
    @POST("/")
    @Headers({"appId:v.re.divorce", "method:divorce", "module:vivalive-relation"})
    Flowable<MiddleBaseDataWrapper<Map>> divorce(
            @Body BusinessAo<CpDivorceAO> param);

    /*
     * 同意离婚
     *
     */
    @POST("/")
    @Headers({"appId:v.re.agreeDivorce", "method:agreeDivorce", "module:vivalive-relation"})
    Flowable<MiddleBaseDataWrapper<Map>> agreeDivorce(
            @Body BusinessAo<CpDivorceAO> param);

    /**
     * 拒绝离婚
     *
     */
    @POST("/")
    @Headers({"appId:v.re.refuseDivorce", "method:refuseDivorce", "module:vivalive-relation"})
    Flowable<MiddleBaseDataWrapper<Map>> refuseDivorce(
            @Body BusinessAo<CpDivorceAO> param);

    /**
     * 求婚记录查询
     *
     */
    @POST("/")
    @Headers({"appId:v.re.querySuitorRecordStatus", "method:querySuitorRecordStatus", "module:vivalive-relation"})
    Flowable<MiddleBaseDataWrapper<Map>> querySuitorRecordStatus(
            @Body BusinessAo<CpSuitorAO> param);

    /**
     * 离婚记录查询
     *
     */
    @POST("/")
    @Headers({"appId:v.re.queryDivorceRecordStatus", "method:queryDivorceRecordStatus", "module:vivalive-relation"})
    Flowable<MiddleBaseDataWrapper<Map>> queryDivorceRecordStatus(
            @Body BusinessAo<CpDivorceAO> param);
}
