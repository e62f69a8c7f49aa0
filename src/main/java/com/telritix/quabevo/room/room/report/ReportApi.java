/*
 * Sends a user report by wrapping the ReportUserAo in a BusinessAo and passing RoomApi.reportUser,
 * obtained through ApiServiceCache, to NetCallbacks.Request. The request runs immediately, and its
 * result reaches the caller's callback.
 */
package com.telritix.quabevo.room.room.report;

import com.telritix.quabevo.common.user.BusinessAo;
import com.telritix.quabevo.room.room.data.Ao.ReportUserAo;
import com.telritix.quabevo.room.room.data.RoomApi;
import com.vidstatus.mobile.common.service.RetrofitCallback;
import com.selterel.vivalite.retrofit.ApiServiceCache;
import com.selterel.vivalite.retrofit.NetCallbacks;

import java.util.Map;

public class ReportApi extends NetCallbacks {
    private static RoomApi getApi() {
        return ApiServiceCache.getApi(RoomApi.class);
    }

    /**
     * Sends a user report to the server.
     */
    public static void submitReport(ReportUserAo business, RetrofitCallback<Map> callback) {
        BusinessAo busi = new BusinessAo();
        busi.business = business;

        NetCallbacks.Request.create(getApi().reportUser(busi), callback).execute();
    }
}
