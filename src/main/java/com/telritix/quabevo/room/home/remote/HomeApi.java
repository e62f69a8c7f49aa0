package com.telritix.quabevo.room.home.remote;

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

import io.reactivex.i;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import retrofit2.b.a;
import retrofit2.b.k;
import retrofit2.b.o;

/**
 * Every method uses the same path. The appId, method and module strings are the only thing that
 * differs between calls.
 */
public interface HomeApi {
    /**
     * Shared by the room-list and country calls. The later calls write "/" directly, which is the
     * same value.
     */
    final String baseUrl = "/";

    /**
     * The five room-list calls return RoomDataWrapper and also take pageNo and pageSize as
     * separate arguments. The other calls return MiddleBaseDataWrapper and take only the body.
     */
    @k({
            "appId:v.v.r.queryPopularRoomInfoList",
            "method:queryPopularRoomInfoList"
    })
    @o(baseUrl)
    i<RoomDataWrapper<CopyOnWriteArrayList<RoomBean>>> queryPopularRoomInfoList(@a BusinessAo<MemberAo> ao, @retrofit2.b.i("pageNo") Integer pageNo, @retrofit2.b.i("pageSize") Integer pageSize);


    @k({
            "appId:v.vr.queryKolRoomInfoList",
            "method:queryKolRoomInfoList"
    })
    @o(baseUrl)
    i<RoomDataWrapper<CopyOnWriteArrayList<RoomBean>>> queryKolRoomInfoList(@a BusinessAo<MemberAo> ao, @retrofit2.b.i("pageNo") Integer pageNo, @retrofit2.b.i("pageSize") Integer pageSize);


    @k({
            "appId:v.v.r.queryNewRoomInfoList",
            "method:queryNewRoomInfoList"
    })
    @o(baseUrl)
    i<RoomDataWrapper<CopyOnWriteArrayList<RoomBean>>> queryNewRoomInfoList(@a BusinessAo<MemberAo> ao, @retrofit2.b.i("pageNo") Integer pageNo, @retrofit2.b.i("pageSize") Integer pageSize);


    @k({
            "appId:v.v.r.queryJoinRoomInfoList",
            "method:queryJoinRoomInfoList"
    })
    @o(baseUrl)
    i<RoomDataWrapper<CopyOnWriteArrayList<RoomBean>>> queryJoinRoomInfoList(@a BusinessAo<MemberAo> ao, @retrofit2.b.i("pageNo") Integer pageNo, @retrofit2.b.i("pageSize") Integer pageSize);


    @k({
            "appId:v.v.r.queryExploreRoomInfoList",
            "method:queryExploreRoomInfoList"
    })
    @o(baseUrl)
    i<RoomDataWrapper<CopyOnWriteArrayList<RoomBean>>> queryExploreRoomInfoList(@a BusinessAo<MemberAo> ao, @retrofit2.b.i("pageNo") Integer pageNo, @retrofit2.b.i("pageSize") Integer pageSize);


    @k({
            "appId:v.v.r.queryExploreCountryList",
            "method:queryExploreCountryList"
    })
    @o(baseUrl)
    i<MiddleBaseDataWrapper<CopyOnWriteArrayList<CountryBean>>> queryExploreCountryList(@a BusinessAo<BaseAo> ao);

    /**
     * From here on, each call also names a module alongside its appId and method.
     */
    @k({
            "appId:v.video.vcm.vcmService.Bannerlist",
            "method:init",
            "module:vivalive-vcm"
    })
    @o("/")
    i<MiddleBaseDataWrapper<List<BannerInfo>>> queryBannerList(@a BusinessAo<BannerAo> ao);

    /**
     * Returns the IM token bean. HomeRequests exposes this call as loadImUserToken.
     */
    @k({
            "appId:v.video.message.MessageService.addImUser",
            "method:addImUser",
            "module:vivalive-message"
    })
    @o("/")
    i<MiddleBaseDataWrapper<IMUserTokenBean>> addImUser(@a BusinessAo<IMUserAo> ao);

    @k({
            "appId:v.video.message.MessageService.getOfficialList",
            "method:getOfficialList",
            "module:vivalive-message"
    })
    @o("/")
    i<MiddleBaseDataWrapper<List<SystemMessageBean>>> getOfficialList(@a BusinessAo<IMUserAo> ao);

    /**
     * loadConfigs always reaches this call with biz set to 0.
     */
    @k({
            "appId:v.ms.config",
            "method:query4ServerMock",
            "module:vivalive-ms"
    })
    @o("/")
    i<MiddleBaseDataWrapper<List<ConfigBean>>> queryConfig(@a BusinessAo<ConfigAo> ao);

    @k({
            "appId:v.o.queryUserVoiceVideoFreeTimes",
            "method:queryUserVoiceVideoFreeTimes",
            "module:vivalive-order"
    })
    @o("/")
    i<MiddleBaseDataWrapper<FreeTimesBean>> queryUserVoiceVideoFreeTimes(@a BusinessAo<FreeAo> ao);


}
