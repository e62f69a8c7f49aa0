/*
 * Retrofit interface for the ranking statistics endpoints. Every method POSTs its BusinessAo body
 * to the same root path, so the eight calls differ only in their appId, method and module headers,
 * and all eight share one module value. Each returns an RxJava Flowable of the payload wrapped in
 * MiddleBaseDataWrapper. As with Retrofit's Rx adapter, nothing is sent until the Flowable is
 * subscribed.
 */
package com.telritix.quabevo.room.rank;

import com.telritix.quabevo.common.bean.CommonAo;
import com.telritix.quabevo.common.user.BusinessAo;
import com.telritix.quabevo.room.rank.cp.CpContributionBean;
import com.telritix.quabevo.room.rank.famous.IndiaUserFamousData;
import com.telritix.quabevo.room.rank.famous.UserContributionCharisma;
import com.telritix.quabevo.room.rank.famous.UserFamousData;
import com.telritix.quabevo.room.rank.room.RoomRankAo;
import com.telritix.quabevo.room.rank.room.RoomRankData;
import com.telritix.quabevo.room.room.rank.RoomContributionAo;
import com.telritix.quabevo.room.room.rank.RoomContributionBean;
import com.selterel.vivalite.retrofit.entity.base.MiddleBaseDataWrapper;

import io.reactivex.Flowable;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface RankService {

    /**
     * The Java method name differs from the header values here: the request goes out as
     * queryAllRoomRankList.
     */
    @Headers({
            "appId:v.statis.queryAllRoomRankList",
            "method:queryAllRoomRankList",
            "module:vivalive-statistic"
    })
    @POST("/")
    Flowable<MiddleBaseDataWrapper<RoomRankData>> queryRoomRankList(@Body BusinessAo<RoomRankAo> ao);

    @Headers({
            "appId:v.statis.queryUserExpList",
            "method:queryUserExpList",
            "module:vivalive-statistic"
    })
    @POST("/")
    Flowable<MiddleBaseDataWrapper<UserFamousData>> queryUserExpList(@Body BusinessAo<RoomRankAo> ao);

    /**
     * This endpoint and the next share request and response types, so swapping their header blocks
     * would change which list is returned without any type error.
     */
    @Headers({
            "appId:v.statis.queryRoomContributionList",
            "method:queryRoomContributionList",
            "module:vivalive-statistic"
    })
    @POST("/")
    Flowable<MiddleBaseDataWrapper<RoomContributionBean>> queryRoomContributionList(@Body BusinessAo<RoomContributionAo> ao);

    @Headers({
            "appId:v.statis.queryTopContributionList",
            "method:queryTopContributionList",
            "module:vivalive-statistic"
    })
    @POST("/")
    Flowable<MiddleBaseDataWrapper<RoomContributionBean>> queryTopContributionList(@Body BusinessAo<RoomContributionAo> ao);

    @Headers({
            "appId:v.statis.queryCpGuardScoreList",
            "method:queryCpGuardScoreList",
            "module:vivalive-statistic"
    })
    @POST("/")
    Flowable<MiddleBaseDataWrapper<CpContributionBean>> queryCpGuardScoreList(@Body BusinessAo<RoomContributionAo> ao);

    /**
     * Decodes into the five string arrays of SummaryRankBean, using the same RoomRankAo body as
     * the room ranking call.
     */
    @Headers({
            "appId:v.statis.summaryRankList",
            "method:summaryRankList",
            "module:vivalive-statistic"
    })
    @POST("/")
    Flowable<MiddleBaseDataWrapper<SummaryRankBean>> summaryRankList(@Body BusinessAo<RoomRankAo> ao);

    @Headers({
            "appId:v.statis.contributorCharmerRank",
            "method:contributorCharmerRank",
            "module:vivalive-statistic"
    })
    @POST("/")
    Flowable<MiddleBaseDataWrapper<IndiaUserFamousData>> contributorCharmerRank(@Body BusinessAo<RoomRankAo> ao);

    /**
     * The only endpoint whose body wraps a CommonAo.
     */
    @Headers({
            "appId:v.statis.queryUserContributionCharisma",
            "method:queryUserContributionCharisma",
            "module:vivalive-statistic"
    })
    @POST("/")
    Flowable<MiddleBaseDataWrapper<UserContributionCharisma>> queryUserContributionCharisma(@Body BusinessAo<CommonAo> ao);

}
