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

import io.reactivex.i;

import retrofit2.b.a;
import retrofit2.b.k;
import retrofit2.b.o;

/**
 * Every method uses the same path "/". The appId, method and module strings are what tell the
 * calls apart. Keep each appId and method value matched to the method name, and keep module as
 * vivalive-statistic.
 */
public interface RankService {

    @k({
            "appId:v.statis.queryAllRoomRankList",
            "method:queryAllRoomRankList",
            "module:vivalive-statistic"
    })
    @o("/")
    i<MiddleBaseDataWrapper<RoomRankData>> queryRoomRankList(@a BusinessAo<RoomRankAo> ao);

    @k({
            "appId:v.statis.queryUserExpList",
            "method:queryUserExpList",
            "module:vivalive-statistic"
    })
    @o("/")
    i<MiddleBaseDataWrapper<UserFamousData>> queryUserExpList(@a BusinessAo<RoomRankAo> ao);

    /**
     * Shares its request and response types with queryTopContributionList. Only the strings above
     * distinguish the two.
     */
    @k({
            "appId:v.statis.queryRoomContributionList",
            "method:queryRoomContributionList",
            "module:vivalive-statistic"
    })
    @o("/")
    i<MiddleBaseDataWrapper<RoomContributionBean>> queryRoomContributionList(@a BusinessAo<RoomContributionAo> ao);

    @k({
            "appId:v.statis.queryTopContributionList",
            "method:queryTopContributionList",
            "module:vivalive-statistic"
    })
    @o("/")
    i<MiddleBaseDataWrapper<RoomContributionBean>> queryTopContributionList(@a BusinessAo<RoomContributionAo> ao);

    @k({
            "appId:v.statis.queryCpGuardScoreList",
            "method:queryCpGuardScoreList",
            "module:vivalive-statistic"
    })
    @o("/")
    i<MiddleBaseDataWrapper<CpContributionBean>> queryCpGuardScoreList(@a BusinessAo<RoomContributionAo> ao);

    /**
     * The response fills SummaryRankBean's URL arrays.
     */
    @k({
            "appId:v.statis.summaryRankList",
            "method:summaryRankList",
            "module:vivalive-statistic"
    })
    @o("/")
    i<MiddleBaseDataWrapper<SummaryRankBean>> summaryRankList(@a BusinessAo<RoomRankAo> ao);

    /**
     * Takes the same RoomRankAo as the other rank lists but returns IndiaUserFamousData.
     */
    @k({
            "appId:v.statis.contributorCharmerRank",
            "method:contributorCharmerRank",
            "module:vivalive-statistic"
    })
    @o("/")
    i<MiddleBaseDataWrapper<IndiaUserFamousData>> contributorCharmerRank(@a BusinessAo<RoomRankAo> ao);

    /**
     * The only method whose body wraps a CommonAo.
     */
    @k({
            "appId:v.statis.queryUserContributionCharisma",
            "method:queryUserContributionCharisma",
            "module:vivalive-statistic"
    })
    @o("/")
    i<MiddleBaseDataWrapper<UserContributionCharisma>> queryUserContributionCharisma(@a BusinessAo<CommonAo> ao);

}
