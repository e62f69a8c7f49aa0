/*
 * Exposes one static entry point per room PK server operation. Each wraps the given RoomPkAo in a
 * new BusinessAo and calls the matching RoomPkApiService method to get a Flowable. It then hands
 * that Flowable and the caller's callback to NetCallbacks.Request and executes it. Results
 * therefore arrive only through the RetrofitCallback, since every method returns void.
 */
package com.telritix.quabevo.room.rook_pk.api;

import com.telritix.quabevo.common.user.BusinessAo;
import com.telritix.quabevo.message.pojo.RoomPkInfoMsg;
import com.telritix.quabevo.room.rook_pk.bean.InvitePkBean;
import com.telritix.quabevo.room.rook_pk.bean.RoomPeddingBean;
import com.telritix.quabevo.room.rook_pk.bean.RoomPkAo;
import com.telritix.quabevo.room.rook_pk.bean.RoomPkListBean;
import com.telritix.quabevo.room.rook_pk.bean.RoomPkMatchBean;
import com.telritix.quabevo.room.rook_pk.bean.RoomPkTimeBean;
import com.telritix.quabevo.room.rook_pk.bean.SupporterDetailsBean;
import com.vidstatus.mobile.common.service.RetrofitCallback;
import com.selterel.vivalite.retrofit.ApiServiceCache;
import com.selterel.vivalite.retrofit.NetCallbacks;

import java.util.List;

/**
 * Callers use the static methods directly; the class has no fields, so the public constructor does
 * nothing.
 */
public class RoomPkApi extends NetCallbacks {
    public RoomPkApi() {
    }

    /**
     * The service is looked up from ApiServiceCache by interface class on every call instead of
     * being held in a field here.
     */
    private static RoomPkApiService getService() {
        return ApiServiceCache.getApi(RoomPkApiService.class);
    }

    /**
     * The result type matches the items shown by RoomPkListAdapter.
     */
    public static void queryFreeRooms(RoomPkAo business,
                                      RetrofitCallback<List<RoomPkListBean>> callback) {
        BusinessAo ao = new BusinessAo();
        // The service declares a BusinessAo<RoomPkAo> body, so this field carries the caller's
        // payload in the request.
        ao.business = business;
        // Each call builds and starts a fresh request; the method returns nothing, so the caller
        // has no handle to the request.
        NetCallbacks.Request.create(getService().queryFreeRooms(ao), callback).execute();
    }

    public static void queryInviteMsg(RoomPkAo business,
                                      RetrofitCallback<List<RoomPkListBean>> callback) {
        BusinessAo ao = new BusinessAo();
        ao.business = business;
        NetCallbacks.Request.create(getService().queryInviteMsg(ao), callback).execute();

    }

    /**
     * Returns an InvitePkBean, while cancelInvite, cancelPkMatch, applyConfluence and
     * operateConfluence deliver untyped Object results.
     */
    public static void invitePk(RoomPkAo business,
                                RetrofitCallback<InvitePkBean> callback) {
        BusinessAo ao = new BusinessAo();
        ao.business = business;
        NetCallbacks.Request.create(getService().invitePk(ao), callback).execute();

    }

    public static void cancelInvite(RoomPkAo business,
                                    RetrofitCallback<Object> callback) {
        BusinessAo ao = new BusinessAo();
        ao.business = business;
        NetCallbacks.Request.create(getService().cancelInvite(ao), callback).execute();
    }

    public static void cancelPkMatch(RoomPkAo business,
                                     RetrofitCallback<Object> callback) {
        BusinessAo ao = new BusinessAo();
        ao.business = business;
        NetCallbacks.Request.create(getService().cancelPkMatch(ao), callback).execute();
    }

    /**
     * queryPkInfo and handleInvitePk both deliver the RoomPkInfoMsg type from the message package.
     */
    public static void queryPkInfo(RoomPkAo business,
                                   RetrofitCallback<RoomPkInfoMsg> callback) {
        BusinessAo ao = new BusinessAo();
        ao.business = business;
        NetCallbacks.Request.create(getService().queryPkInfo(ao), callback).execute();
    }

    public static void handleInvitePk(RoomPkAo business,
                                      RetrofitCallback<RoomPkInfoMsg> callback) {
        BusinessAo ao = new BusinessAo();
        ao.business = business;
        NetCallbacks.Request.create(getService().handleInvitePk(ao), callback).execute();

    }

    public static void initPkMatch(RoomPkAo business,
                                   RetrofitCallback<RoomPkMatchBean> callback) {
        BusinessAo ao = new BusinessAo();
        ao.business = business;
        NetCallbacks.Request.create(getService().initPkMatch(ao), callback).execute();

    }

    public static void queryPendingInfo(RoomPkAo business,
                                        RetrofitCallback<RoomPeddingBean> callback) {
        BusinessAo ao = new BusinessAo();
        ao.business = business;
        NetCallbacks.Request.create(getService().queryPendingInfo(ao), callback).execute();
    }

    public static void applyConfluence(RoomPkAo business,
                                       RetrofitCallback<Object> callback) {
        BusinessAo ao = new BusinessAo();
        ao.business = business;
        NetCallbacks.Request.create(getService().applyConfluence(ao), callback).execute();
    }

    public static void operateConfluence(RoomPkAo business,
                                         RetrofitCallback<Object> callback) {
        BusinessAo ao = new BusinessAo();
        ao.business = business;
        NetCallbacks.Request.create(getService().operateConfluence(ao), callback).execute();
    }

    public static void queryRoomPkTimeOption(RoomPkAo business,
                                             RetrofitCallback<List<RoomPkTimeBean>> callback) {
        BusinessAo ao = new BusinessAo();
        ao.business = business;
        NetCallbacks.Request.create(getService().queryRoomPkTimeOption(ao), callback).execute();
    }

    public static void queryPkSupporters(RoomPkAo business,
                                         RetrofitCallback<SupporterDetailsBean> callback) {
        BusinessAo ao = new BusinessAo();
        ao.business = business;
        NetCallbacks.Request.create(getService().queryPkSupporters(ao), callback).execute();
    }

    /**
     * Takes the same payload and result type as queryPkSupporters, but the service routes it with
     * a different appId and module header.
     */
    public static void queryActivityPkSupporters(RoomPkAo business,
                                         RetrofitCallback<SupporterDetailsBean> callback) {
        BusinessAo ao = new BusinessAo();
        ao.business = business;
        NetCallbacks.Request.create(getService().queryActivityPkSupporters(ao), callback).execute();
    }
}
