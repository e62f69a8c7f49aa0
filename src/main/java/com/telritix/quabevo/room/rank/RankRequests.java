/*
 * Static entry points for the ranking requests. Each method wraps its request object as the
 * business field of a BusinessAo and asks RankService for the matching call. It then passes that
 * call with the caller's callback to Request.create and calls execute. No state is kept between
 * calls, and results reach the caller only through the callback.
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
import com.vidstatus.mobile.common.service.RetrofitCallback;
import com.selterel.vivalite.retrofit.ApiServiceCache;
import com.selterel.vivalite.retrofit.NetCallbacks;

public class RankRequests extends NetCallbacks {
    /**
     * Looked up per call rather than stored in a field, so every request method goes through
     * ApiServiceCache.
     */
    private static RankService rankService() {
        return ApiServiceCache.getApi(RankService.class);
    }

    //查询房间等级榜单
    public static void fetchRoomRank(RoomRankAo roomRankAo, RetrofitCallback<RoomRankData> callback) {
        BusinessAo<RoomRankAo> businessAo = new BusinessAo<>();
        businessAo.business = roomRankAo;
        Request.create(rankService().queryRoomRankList(businessAo), callback).execute();
    }

    public static void fetchUserExpList(RoomRankAo roomRankAo, RetrofitCallback<UserFamousData> callback) {
        BusinessAo<RoomRankAo> businessAo = new BusinessAo<>();
        businessAo.business = roomRankAo;
        Request.create(rankService().queryUserExpList(businessAo), callback).execute();
    }

    /**
     * Room contribution and top contribution lists take the same request type and return the same
     * bean. Only the service method, and so the request headers, differ.
     */
    public static void fetchRoomContributionList(RoomContributionAo roomRankAo, RetrofitCallback<RoomContributionBean> callback) {
        BusinessAo<RoomContributionAo> businessAo = new BusinessAo<>();
        businessAo.business = roomRankAo;
        Request.create(rankService().queryRoomContributionList(businessAo), callback).execute();
    }

    public static void fetchTopContributionList(RoomContributionAo roomRankAo, RetrofitCallback<RoomContributionBean> callback) {
        BusinessAo<RoomContributionAo> businessAo = new BusinessAo<>();
        businessAo.business = roomRankAo;
        Request.create(rankService().queryTopContributionList(businessAo), callback).execute();
    }


    /**
     * The CP guard score list reuses the room contribution request type but decodes into
     * CpContributionBean.
     */
    public static void fetchCpGuardScoreList(RoomContributionAo roomRankAo, RetrofitCallback<CpContributionBean> callback) {
        BusinessAo<RoomContributionAo> businessAo = new BusinessAo<>();
        businessAo.business = roomRankAo;
        Request.create(rankService().queryCpGuardScoreList(businessAo), callback).execute();
    }

    public static void fetchSummaryRankList(RoomRankAo roomRankAo, RetrofitCallback<SummaryRankBean> callback) {
        BusinessAo<RoomRankAo> businessAo = new BusinessAo<>();
        businessAo.business = roomRankAo;
        Request.create(rankService().summaryRankList(businessAo), callback).execute();
    }

    /**
     * Unlike the other requests, this one sends a CommonAo rather than a room ranking or
     * contribution object.
     */
    public static void fetchUserContributionCharisma(CommonAo roomRankAo, RetrofitCallback<UserContributionCharisma> callback) {
        BusinessAo<CommonAo> businessAo = new BusinessAo<>();
        businessAo.business = roomRankAo;
        Request.create(rankService().queryUserContributionCharisma(businessAo), callback).execute();
    }

    /**
     * Uses the same RoomRankAo request as the room ranking, user list and summary calls.
     */
    public static void fetchContributorCharmerRank(RoomRankAo roomRankAo, RetrofitCallback<IndiaUserFamousData> callback) {
        BusinessAo<RoomRankAo> businessAo = new BusinessAo<>();
        businessAo.business = roomRankAo;
        Request.create(rankService().contributorCharmerRank(businessAo), callback).execute();
    }

}
