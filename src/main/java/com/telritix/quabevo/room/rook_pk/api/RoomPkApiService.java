/*
 * Declares the Retrofit interface behind RoomPkApi. Every method POSTs to the root path "/" with a
 * BusinessAo<RoomPkAo> body, and the server operation is chosen by the appId, method and module
 * headers rather than by URL. Each method returns an RxJava Flowable of a MiddleBaseDataWrapper
 * around its typed result, which RoomPkApi passes to NetCallbacks.Request.
 */
package com.telritix.quabevo.room.rook_pk.api;

import com.telritix.quabevo.common.user.BusinessAo;
import com.telritix.quabevo.message.pojo.RoomPkInfoMsg;
import com.telritix.quabevo.room.rook_pk.bean.InvitePkBean;
import com.telritix.quabevo.room.rook_pk.bean.RoomPeddingBean;
import com.telritix.quabevo.room.rook_pk.bean.RoomPkAo;
import com.telritix.quabevo.room.rook_pk.bean.RoomPkListBean;
import com.telritix.quabevo.room.rook_pk.bean.RoomPkMatchBean;
import com.telritix.quabevo.room.rook_pk.bean.RoomPkTimeBean;
import com.telritix.quabevo.room.rook_pk.bean.SupporterDetailsBean;
import com.selterel.vivalite.retrofit.entity.base.MiddleBaseDataWrapper;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface RoomPkApiService {

    /**
     * The header values need not match the Java name: invitePk sends method "invite" and
     * cancelInvite sends "inviteCancel". Renaming a Java method changes nothing on the wire, while
     * editing a header changes the target.
     */
    @Headers({"appId:v.v.r.queryFreeRooms", "method:queryFreeRooms", "module:vivalive-voice-room"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<List<RoomPkListBean>>> queryFreeRooms(@Body BusinessAo<RoomPkAo>  business);
    @Headers({"appId:v.v.r.queryInviteMsg", "method:queryInviteMsg","module:vivalive-voice-room"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<List<RoomPkListBean>>> queryInviteMsg(@Body BusinessAo<RoomPkAo>  business);
    @Headers({"appId:v.v.r.invitePk", "method:invite","module:vivalive-voice-room"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<InvitePkBean>> invitePk(@Body BusinessAo<RoomPkAo>  business);
    @Headers({"appId:v.v.r.invitePkCancel", "method:inviteCancel","module:vivalive-voice-room"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<Object>> cancelInvite(@Body BusinessAo<RoomPkAo>  business);
    @Headers({"appId:v.v.r.cancelPkMatch", "method:cancelPkMatch","module:vivalive-voice-room"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<Object>> cancelPkMatch(@Body BusinessAo<RoomPkAo>  business);
    @Headers({"appId:v.v.r.queryPkInfo", "method:queryPkInfo","module:vivalive-voice-room"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<RoomPkInfoMsg>> queryPkInfo(@Body BusinessAo<RoomPkAo>  business);
    /**
     * Delivers RoomPkInfoMsg, the same type as queryPkInfo.
     */
    @Headers({"appId:v.v.r.invitePkHandle", "method:inviteHandle","module:vivalive-voice-room"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<RoomPkInfoMsg>> handleInvitePk(@Body BusinessAo<RoomPkAo>  business);
    @Headers({"appId:v.v.r.initPkMatch", "method:initMatch","module:vivalive-voice-room"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<RoomPkMatchBean>> initPkMatch(@Body BusinessAo<RoomPkAo>  business);
    @Headers({"appId:v.v.r.queryPendingInfo", "method:queryPendingInfo","module:vivalive-voice-room"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<RoomPeddingBean>> queryPendingInfo(@Body BusinessAo<RoomPkAo>  business);
    @Headers({"appId:v.v.r.applyConfluence", "method:applyConfluence","module:vivalive-voice-room"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<Object>> applyConfluence(@Body BusinessAo<RoomPkAo>  business);
    /**
     * The Java name operateConfluence maps to the shortened "opeConfluence" appId and method, so
     * search the headers for that string.
     */
    @Headers({"appId:v.v.r.opeConfluence", "method:opeConfluence","module:vivalive-voice-room"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<Object>> operateConfluence(@Body BusinessAo<RoomPkAo>  business);
    @Headers({"appId:v.v.r.queryRoomPkTimeOption", "method:queryRoomPkTimeOption","module:vivalive-voice-room"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<List<RoomPkTimeBean>>> queryRoomPkTimeOption(@Body BusinessAo<RoomPkAo>  business);
    @Headers({"appId:v.v.r.queryPkSupporters", "method:queryPkSupporters","module:vivalive-voice-room"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<SupporterDetailsBean>> queryPkSupporters(@Body BusinessAo<RoomPkAo>  business);
    /**
     * Unlike the others, this one goes to a different module and appId prefix, while sharing its
     * payload and SupporterDetailsBean result with queryPkSupporters.
     */
    @Headers({"appId:v.acti.queryPkSupporters", "method:queryPkSupporters","module:vivalive-activity"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<SupporterDetailsBean>> queryActivityPkSupporters(@Body BusinessAo<RoomPkAo>  business);
}
