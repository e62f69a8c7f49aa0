/*
 * Turns home-screen requests into HomeApi calls. Each static method wraps its argument object in a
 * fresh BusinessAo, fetches the HomeApi implementation, and passes the resulting Flowable together
 * with the caller's RetrofitCallback to NetCallbacks.Request, which is executed at once. The
 * methods return nothing, so results reach the caller only through the callback. The class keeps
 * no state of its own, although loadRoomList writes into the MemberAo it receives.
 */
package com.telritix.quabevo.room.home.remote;

import android.text.TextUtils;
import android.widget.TextView;

import com.telritix.quabevo.common.bean.CommonAo;
import com.telritix.quabevo.common.bean.ConfigBean;
import com.telritix.quabevo.common.bean.RoomBean;
import com.telritix.quabevo.common.user.BaseAo;
import com.telritix.quabevo.common.user.BusinessAo;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.room.home.data.BannerAo;
import com.telritix.quabevo.room.home.data.BannerInfo;
import com.telritix.quabevo.room.home.data.ConfigAo;
import com.telritix.quabevo.room.home.data.FreeAo;
import com.telritix.quabevo.room.home.data.FreeTimesBean;
import com.telritix.quabevo.room.login.CountryBean;
import com.telritix.quabevo.room.room.data.Ao.IMUserAo;
import com.telritix.quabevo.room.room.data.Ao.MemberAo;
import com.telritix.quabevo.room.room.data.IMUserTokenBean;
import com.telritix.quabevo.room.room.data.SystemMessageBean;
import com.vidstatus.mobile.common.service.RetrofitCallback;
import com.selterel.vivalite.retrofit.ApiServiceCache;
import com.selterel.vivalite.retrofit.NetCallbacks;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HomeRequests {

    /**
     * Fetched on every call instead of being held in a field, so any reuse of the instance is
     * decided by ApiServiceCache.
     */
    private static HomeApi getHomeApi() {
        return ApiServiceCache.getApi(HomeApi.class);
    }

    /**
     * positionIndex picks the endpoint: 0 popular, 1 joined, 2 new, 3 explore, and 4 or 5 popular
     * again. Any other index makes no request and leaves the callback unused. requestBean is
     * changed in place: multiLang is set from the session, and queryFlag is set for index 0.
     */
    public static void loadRoomList(int positionIndex, MemberAo requestBean, RetrofitCallback<CopyOnWriteArrayList<RoomBean>> callback) {
        BusinessAo<MemberAo> business = new BusinessAo<>();
        // TextUtils.isEmpty treats null and "" alike, so a missing session language keeps whatever
        // multiLang the caller had already set.
        if (!TextUtils.isEmpty(UserSession.getMultiLang())) {
            requestBean.multiLang = UserSession.getMultiLang();
        }
        // business holds a reference to requestBean rather than a copy, so the queryFlag assigned
        // in case 0 below still reaches the body.
        business.business = requestBean;
        //房间列表
        switch (positionIndex) {
            case 0:
                //热门房间
                requestBean.queryFlag = 3;
                // Calling execute() on the created request starts it immediately; the Flowable is
                // never handed back for the caller to subscribe.
                NetCallbacks.Request.create(getHomeApi().queryPopularRoomInfoList(business,requestBean.pageNo,requestBean.pageSize), callback).execute();;

                break;

            case 1:
                NetCallbacks.Request.create(getHomeApi().queryJoinRoomInfoList(business,requestBean.pageNo,requestBean.pageSize), callback).execute();;

                break;
            case 2:
                NetCallbacks.Request.create(getHomeApi().queryNewRoomInfoList(business,requestBean.pageNo,requestBean.pageSize), callback).execute();;

                break;
            case 3:
                NetCallbacks.Request.create(getHomeApi().queryExploreRoomInfoList(business,requestBean.pageNo,requestBean.pageSize), callback).execute();;

                break;
            // Indexes 4 and 5 fall through to the same popular-list call as index 0. Unlike index
            // 0, they do not set queryFlag, so a bean reused from an earlier index-0 call still
            // carries 3.
            case 4:
            case 5:
                NetCallbacks.Request.create(getHomeApi().queryPopularRoomInfoList(business,requestBean.pageNo,requestBean.pageSize), callback).execute();;

                break;
        }

    }

    /**
     * Unlike loadRoomList, this does not copy the session language into multiLang. The bean's
     * pageNo and pageSize are read for the headers.
     */
    public static void loadKolRooms(MemberAo requestBean, RetrofitCallback<CopyOnWriteArrayList<RoomBean>> callBack) {
        BusinessAo<MemberAo> business = new BusinessAo<>();
        business.business = requestBean;
        NetCallbacks.Request.create(getHomeApi().queryKolRoomInfoList(business,requestBean.pageNo,requestBean.pageSize), callBack).execute();;

    }

    /**
     * Takes no argument object because the body is always a new BaseAo with default values.
     */
    public static void loadCountries(RetrofitCallback<CopyOnWriteArrayList<CountryBean>> callBack) {
        BusinessAo<BaseAo> business = new BusinessAo<>();
        business.business = new BaseAo();
        NetCallbacks.Request.create(getHomeApi().queryExploreCountryList(business), callBack).execute();;

    }

    /**
     * The caller's BannerAo becomes the body without any change.
     */
    public static void loadBanners(BannerAo bannerAo, RetrofitCallback<List<BannerInfo>> callBack) {
        BusinessAo<BannerAo> business = new BusinessAo<>();
        business.business = bannerAo;
        NetCallbacks.Request.create(getHomeApi().queryBannerList(business), callBack).execute();;

    }

    public static void resetView(TextView nickName) {
    }


    /**
     * Shares IMUserAo with loadOfficialMessages. The callback receives the token bean from
     * addImUser.
     */
    public static void loadImUserToken(IMUserAo requestBean, RetrofitCallback<IMUserTokenBean> callBack) {
        BusinessAo<IMUserAo> business = new BusinessAo<>();
        business.business = requestBean;
        NetCallbacks.Request.create(getHomeApi().addImUser(business), callBack).execute();;

    }

    public static void loadOfficialMessages(IMUserAo requestBean, RetrofitCallback<List<SystemMessageBean>> callBack) {
        BusinessAo<IMUserAo> business = new BusinessAo<>();
        business.business = requestBean;
        NetCallbacks.Request.create(getHomeApi().getOfficialList(business), callBack).execute();;

    }

    /**
     * biz is fixed at 0 here, so callers cannot request a different value through this method.
     */
    public static void loadConfigs(RetrofitCallback<List<ConfigBean>> callBack) {
        ConfigAo queryConfig = new ConfigAo();
        queryConfig.biz = 0;
        BusinessAo<ConfigAo> business = new BusinessAo<>();
        business.business = queryConfig;
        NetCallbacks.Request.create(getHomeApi().queryConfig(business), callBack).execute();;

    }

    /**
     * Same wrap-and-execute pattern, with the caller's FreeAo passed through as the body.
     */
    public static void loadFreeTimes(FreeAo ao, RetrofitCallback<FreeTimesBean> callBack) {
        BusinessAo<FreeAo> business = new BusinessAo<>();
        business.business = ao;
        NetCallbacks.Request.create(getHomeApi().queryUserVoiceVideoFreeTimes(business), callBack).execute();;

    }

    /**
     * Uses the same wrap-and-execute pattern as the other methods. The callback receives the
     * RoomBean that the server returns for the claim.
     */
    public static void claimNewUserReward(CommonAo ao, RetrofitCallback<RoomBean> callBack) {
        BusinessAo<CommonAo> business = new BusinessAo<>();
        business.business = ao;
        NetCallbacks.Request.create(getHomeApi().claimNewUserReward(business), callBack).execute();
    }
}
