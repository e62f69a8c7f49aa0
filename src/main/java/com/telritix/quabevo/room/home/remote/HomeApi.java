/*
 * Declares the Retrofit endpoints behind the home screen. Every call is a POST to the root path,
 * and the backend operation is chosen by the fixed appId and method headers (plus a module header
 * on the later six) rather than by the URL. Each payload travels as a BusinessAo body wrapping a
 * per-call argument object. Replies come back as RxJava Flowables of response wrappers.
 * HomeRequests obtains the implementation from ApiServiceCache and calls each of these methods.
 */
package com.telritix.quabevo.room.home.remote;

import com.telritix.quabevo.common.bean.CommonAo;
import com.telritix.quabevo.common.bean.ConfigBean;
import com.telritix.quabevo.common.bean.RoomBean;
import com.telritix.quabevo.common.user.BaseAo;
import com.telritix.quabevo.common.user.BusinessAo;
import com.telritix.quabevo.room.home.data.BannerAo;
import com.telritix.quabevo.room.home.data.BannerInfo;
import com.telritix.quabevo.room.home.data.ConfigAo;
import com.telritix.quabevo.room.home.data.FreeAo;
import com.telritix.quabevo.room.home.data.FreeTimesBean;
import com.telritix.quabevo.room.login.CountryBean;
import com.telritix.quabevo.room.room.data.Ao.IMUserAo;
import com.telritix.quabevo.room.room.data.Ao.MemberAo;
import com.telritix.quabevo.room.room.data.IMUserTokenBean;
import com.telritix.quabevo.room.room.data.RoomDataWrapper;
import com.telritix.quabevo.room.room.data.SystemMessageBean;
import com.selterel.vivalite.retrofit.entity.base.MiddleBaseDataWrapper;

import io.reactivex.Flowable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface HomeApi {
    /**
     * Interface fields are implicitly static and final. The first six endpoints post to this path
     * through the constant, and the rest repeat the same path as a literal.
     */
    final String baseUrl = "/";

    /**
     * All five room-list calls share this shape: the filter object goes in the body, while pageNo
     * and pageSize travel as request headers. Retrofit leaves out a header whose Integer value is
     * null.
     */
    @Headers({
            "appId:v.v.r.queryPopularRoomInfoList",
            "method:queryPopularRoomInfoList"
    })
    @POST(baseUrl)
    Flowable<RoomDataWrapper<CopyOnWriteArrayList<RoomBean>>> queryPopularRoomInfoList(@Body BusinessAo<MemberAo> ao, @retrofit2.http.Header("pageNo") Integer pageNo, @retrofit2.http.Header("pageSize") Integer pageSize);


    /**
     * Same shape as the popular list. HomeRequests reaches it only through loadKolRooms, never
     * through the positional switch in loadRoomList.
     */
    @Headers({
            "appId:v.v.r.queryKolRoomInfoList",
            "method:queryKolRoomInfoList"
    })
    @POST(baseUrl)
    Flowable<RoomDataWrapper<CopyOnWriteArrayList<RoomBean>>> queryKolRoomInfoList(@Body BusinessAo<MemberAo> ao, @retrofit2.http.Header("pageNo") Integer pageNo, @retrofit2.http.Header("pageSize") Integer pageSize);


    @Headers({
            "appId:v.v.r.queryNewRoomInfoList",
            "method:queryNewRoomInfoList"
    })
    @POST(baseUrl)
    Flowable<RoomDataWrapper<CopyOnWriteArrayList<RoomBean>>> queryNewRoomInfoList(@Body BusinessAo<MemberAo> ao, @retrofit2.http.Header("pageNo") Integer pageNo, @retrofit2.http.Header("pageSize") Integer pageSize);


    @Headers({
            "appId:v.v.r.queryJoinRoomInfoList",
            "method:queryJoinRoomInfoList"
    })
    @POST(baseUrl)
    Flowable<RoomDataWrapper<CopyOnWriteArrayList<RoomBean>>> queryJoinRoomInfoList(@Body BusinessAo<MemberAo> ao, @retrofit2.http.Header("pageNo") Integer pageNo, @retrofit2.http.Header("pageSize") Integer pageSize);


    @Headers({
            "appId:v.v.r.queryExploreRoomInfoList",
            "method:queryExploreRoomInfoList"
    })
    @POST(baseUrl)
    Flowable<RoomDataWrapper<CopyOnWriteArrayList<RoomBean>>> queryExploreRoomInfoList(@Body BusinessAo<MemberAo> ao, @retrofit2.http.Header("pageNo") Integer pageNo, @retrofit2.http.Header("pageSize") Integer pageSize);


    /**
     * Not paged: the body wraps an empty BaseAo. The reply uses MiddleBaseDataWrapper instead of
     * the RoomDataWrapper used by the room lists.
     */
    @Headers({
            "appId:v.v.r.queryExploreCountryList",
            "method:queryExploreCountryList"
    })
    @POST(baseUrl)
    Flowable<MiddleBaseDataWrapper<CopyOnWriteArrayList<CountryBean>>> queryExploreCountryList(@Body BusinessAo<BaseAo> ao);

    /**
     * From here on, every endpoint sends a module header alongside appId and method. The reply is
     * a plain List rather than a CopyOnWriteArrayList.
     */
    @Headers({
            "appId:v.video.vcm.vcmService.Bannerlist",
            "method:init",
            "module:vivalive-vcm"
    })
    @POST("/")
    Flowable<MiddleBaseDataWrapper<List<BannerInfo>>> queryBannerList(@Body BusinessAo<BannerAo> ao);

    /**
     * The reply carries the IM user token. getOfficialList below takes the same IMUserAo argument
     * type.
     */
    @Headers({
            "appId:v.video.message.MessageService.addImUser",
            "method:addImUser",
            "module:vivalive-message"
    })
    @POST("/")
    Flowable<MiddleBaseDataWrapper<IMUserTokenBean>> addImUser(@Body BusinessAo<IMUserAo> ao);

    @Headers({
            "appId:v.video.message.MessageService.getOfficialList",
            "method:getOfficialList",
            "module:vivalive-message"
    })
    @POST("/")
    Flowable<MiddleBaseDataWrapper<List<SystemMessageBean>>> getOfficialList(@Body BusinessAo<IMUserAo> ao);

    /**
     * HomeRequests builds this ConfigAo itself, always with biz set to 0, so callers pass only a
     * callback.
     */
    @Headers({
            "appId:v.ms.config",
            "method:query4ServerMock",
            "module:vivalive-ms"
    })
    @POST("/")
    Flowable<MiddleBaseDataWrapper<List<ConfigBean>>> queryConfig(@Body BusinessAo<ConfigAo> ao);

    /**
     * The FreeAo argument is supplied by the caller unchanged, and the reply is a single
     * FreeTimesBean rather than a list.
     */
    @Headers({
            "appId:v.o.queryUserVoiceVideoFreeTimes",
            "method:queryUserVoiceVideoFreeTimes",
            "module:vivalive-order"
    })
    @POST("/")
    Flowable<MiddleBaseDataWrapper<FreeTimesBean>> queryUserVoiceVideoFreeTimes(@Body BusinessAo<FreeAo> ao);

    /**
     * Claims the new-user rewards; the reply is the room the user is taken to.
     */
    @Headers({
            "appId:v.acti.claimNewUserReward",
            "method:claimNewUserReward",
            "module:vivalive-activity"
    })
    @POST("/")
    Flowable<MiddleBaseDataWrapper<RoomBean>> claimNewUserReward(@Body BusinessAo<CommonAo> ao);
}
