package waka.badge.call.impl;

import com.selterel.vivalite.retrofit.entity.base.MiddleBaseDataWrapper;
import com.telritix.quabevo.common.user.BusinessAo;

import java.util.List;

import io.reactivex.Flowable;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * The badge module of the backend: a user's badge wall, the badge list of a tab, wearing a badge
 * and the detail of a badge group.
 */
public interface BadgeApiService {

    @Headers({"appId:v.badge.queryUserBadgeWall", "method:queryUserBadgeWall", "module:vivalive-badge"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<UserBadgeWallBean>> queryUserBadgeWall(@Body BusinessAo<BadgeAo> ao);

    @Headers({"appId:v.badge.queryBadgeList", "method:queryBadgeList", "module:vivalive-badge"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<List<BadgeListBean>>> queryBadgeList(@Body BusinessAo<BadgeAo> ao);

    @Headers({"appId:v.badge.wearBadge", "method:wearBadge", "module:vivalive-badge"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<Object>> wearBadge(@Body BusinessAo<BadgeAo> ao);

    @Headers({"appId:v.badge.queryBadgeDetail", "method:queryBadgeDetail", "module:vivalive-badge"})
    @POST("/")
    Flowable<MiddleBaseDataWrapper<BadgeDetailBean>> queryBadgeDetail(@Body BusinessAo<BadgeAo> ao);
}
