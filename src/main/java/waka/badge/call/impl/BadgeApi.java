package waka.badge.call.impl;

import com.selterel.vivalite.retrofit.ApiServiceCache;
import com.selterel.vivalite.retrofit.NetCallbacks;
import com.telritix.quabevo.common.user.BusinessAo;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import java.util.List;

/**
 * The badge requests: each wraps its BadgeAo in a BusinessAo and starts the call at once; results
 * arrive through the callback.
 */
public class BadgeApi extends NetCallbacks {

    private static BadgeApiService api;

    private static BadgeApiService getApi() {
        if (api == null) {
            api = ApiServiceCache.getApi(BadgeApiService.class);
        }
        return api;
    }

    private static BusinessAo<BadgeAo> wrap(BadgeAo ao) {
        BusinessAo<BadgeAo> businessAo = new BusinessAo<>();
        businessAo.business = ao;
        return businessAo;
    }

    /** The wall of ao.targetUserId: avatar, name, badge count and the worn badges. */
    public static void getUserBadgeWall(BadgeAo ao, RetrofitCallback<UserBadgeWallBean> callback) {
        Request.create(getApi().queryUserBadgeWall(wrap(ao)), callback).execute();
    }

    /** One page of the badges of a tab (ao.category); with ao.inBag 1 only the owned ones. */
    public static void getBadgeList(BadgeAo ao, RetrofitCallback<List<BadgeListBean>> callback) {
        Request.create(getApi().queryBadgeList(wrap(ao)), callback).execute();
    }

    /** Wears (ao.state 1) or takes off (0) the badge group ao.groupId. */
    public static void wearBadge(BadgeAo ao, RetrofitCallback<Object> callback) {
        Request.create(getApi().wearBadge(wrap(ao)), callback).execute();
    }

    /** The levels of the badge group ao.groupId, as owned by ao.userId. */
    public static void getBadgeDetail(BadgeAo ao, RetrofitCallback<BadgeDetailBean> callback) {
        Request.create(getApi().queryBadgeDetail(wrap(ao)), callback).execute();
    }
}
