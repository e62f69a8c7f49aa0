/*
 * Declares the Retrofit endpoints used by SupporterHttp. Every method POSTs a BusinessAo-wrapped
 * body to the root path "/", and the appId, method and module headers choose the server operation
 * rather than the URL. Each method returns an RxJava Flowable of a response wrapper. Both list
 * queries use RoomDataWrapper, while the other methods use MiddleBaseDataWrapper. Adding an
 * endpoint needs its own header triple here and a SupporterHttp method that calls it.
 */
package com.telritix.quabevo.room.supporter;

import com.telritix.quabevo.common.user.BusinessAo;
import com.telritix.quabevo.room.couple.bean.CheckInviteAo;
import com.telritix.quabevo.room.couple.bean.CpHomeAllUserBean;
import com.telritix.quabevo.room.couple.bean.CpHomeAo;
import com.telritix.quabevo.room.couple.bean.CpHomeInfoBean;
import com.telritix.quabevo.room.couple.bean.CpHomeStatusBean;
import com.telritix.quabevo.room.room.data.RoomDataWrapper;
import com.telritix.quabevo.room.supporter.bean.GuardAo;
import com.telritix.quabevo.room.supporter.bean.GuardInfoBean;
import com.telritix.quabevo.room.supporter.bean.SupporterAo;
import com.telritix.quabevo.room.supporter.bean.SupporterBean;
import com.selterel.vivalite.retrofit.entity.base.MiddleBaseDataWrapper;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface SupporterService {

    /**
     * In each header set the method value repeats the part of appId after "v.re.", and module is
     * the same for every endpoint, so these values must be changed together.
     */
    @Headers({"appId:v.re.queryGuardList", "method:queryGuardList", "module:vivalive-relation"})
    @POST("/")
    Flowable<RoomDataWrapper<List<SupporterBean>>> queryGuardList(@Body BusinessAo<SupporterAo> ao);

    /**
     * The server method is guardPageMerge, not the Java name; only the header values reach the
     * server, so renaming the Java method changes nothing remotely.
     */
    @Headers({"appId:v.re.guardPageMerge", "method:guardPageMerge", "module:vivalive-relation"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<GuardInfoBean>> queryGuardInfo(@Body BusinessAo<GuardAo> ao);

    @Headers({"appId:v.re.addGuardScore", "method:addGuardScore", "module:vivalive-relation"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<GuardInfoBean.GuardScoreResultBean>> addGuardScore(@Body BusinessAo<GuardAo> ao);

    //CP
    @Headers({"appId:v.re.queryCpRoomStatus", "method:queryCpRoomStatus", "module:vivalive-relation"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<CpHomeStatusBean>> queryCpStatus(@Body BusinessAo<CpHomeAo> ao);

    @Headers({"appId:v.re.queryCpInfo", "method:queryCpInfo", "module:vivalive-relation"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<CpHomeInfoBean>> queryCpInfo(@Body BusinessAo<CpHomeAo> ao);

    /**
     * This Java name maps to the server method queryPotentialCpMerge, so the header, not the
     * method name, decides what is called.
     */
    @Headers({"appId:v.re.queryPotentialCpMerge", "method:queryPotentialCpMerge", "module:vivalive-relation"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<CpHomeAllUserBean>> queryPotentialCp(@Body BusinessAo<CpHomeAo> ao);

    @Headers({"appId:v.re.checkInvite", "method:checkInvite", "module:vivalive-relation"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<Object>> checkInvite(@Body BusinessAo<CheckInviteAo> ao);

    /**
     * Shares the RoomDataWrapper list response with queryGuardList.
     */
    @Headers({"appId:v.re.queryGuardListByType", "method:queryGuardListByType", "module:vivalive-relation"})
    @POST("/")
    Flowable<RoomDataWrapper<List<SupporterBean>>> queryGuardListByType(@Body BusinessAo<SupporterAo> ao);

}
