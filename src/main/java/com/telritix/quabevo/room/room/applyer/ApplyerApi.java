/*
 * Builds request bodies for the seat apply queue and stamps each with the session user ID. Each
 * body is wrapped in a BusinessAo under its business field and sent through the RoomApi service
 * with NetCallbacks. The caller's callback receives the result.
 */
package com.telritix.quabevo.room.room.applyer;

import com.selterel.vivalite.retrofit.ApiServiceCache;
import com.selterel.vivalite.retrofit.NetCallbacks;
import com.telritix.quabevo.common.user.BusinessAo;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.message.pojo.ApplyerBean;
import com.telritix.quabevo.room.room.data.Ao.QueryApplyerAo;
import com.telritix.quabevo.room.room.data.Ao.UpdateApplyerAo;
import com.telritix.quabevo.room.room.data.RoomApi;
import com.vidstatus.mobile.common.service.RetrofitCallback;

/**
 * Requests of the seat apply queue: a page of applicants, and an owner's or admin's answer to one.
 */
public class ApplyerApi {

    /**
     * page and pageSize pass through unchanged as pageNo and pageSize; the answer for that page
     * arrives as one ApplyerBean.
     */
    public static void getApplyerList(String roomId, int page, int pageSize, RetrofitCallback<ApplyerBean> callback) {
        QueryApplyerAo ao = new QueryApplyerAo();
        ao.userId = UserSession.getUserId();
        ao.roomId = roomId;
        ao.pageNo = page;
        ao.pageSize = pageSize;
        BusinessAo<QueryApplyerAo> business = new BusinessAo<>();
        business.business = ao;
        NetCallbacks.Request.create(ApiServiceCache.getApi(RoomApi.class).queryApplySeatQueue(business), callback)
                .execute();
    }

    /**
     * type 1 takes the applicant onto the seat, 2 refuses the application.
     */
    public static void handleApply(String targetAppId, String targetUserId, int roomId, int type, RetrofitCallback<Object> callback) {
        // roomId is an int here, while getApplyerList takes it as a String, so callers holding a
        // String room ID must convert it.
        UpdateApplyerAo ao = new UpdateApplyerAo();
        ao.userId = UserSession.getUserId();
        ao.targetAppId = targetAppId;
        ao.targetUserId = targetUserId;
        ao.roomId = roomId;
        ao.type = type;
        BusinessAo<UpdateApplyerAo> business = new BusinessAo<>();
        business.business = ao;
        // The caller's type is sent exactly as given; nothing here limits it to 1 or 2.
        NetCallbacks.Request.create(ApiServiceCache.getApi(RoomApi.class).updateApplySeatQueue(business), callback)
                .execute();
    }
}
