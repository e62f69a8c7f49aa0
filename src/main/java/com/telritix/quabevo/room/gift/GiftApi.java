package com.telritix.quabevo.room.gift;

import com.telritix.quabevo.common.bean.GiftAo;
import com.telritix.quabevo.common.user.BusinessAo;
import com.vidstatus.mobile.common.service.RetrofitCallback;
import com.selterel.vivalite.retrofit.ApiServiceCache;
import com.selterel.vivalite.retrofit.NetCallbacks;

import com.telritix.quabevo.room.gift_new.LuckyGiftRankAo;
import com.telritix.quabevo.room.gift_new.LuckyGiftRankBeans;
import com.telritix.quabevo.room.gift_new.LuckyHistoryBean;

import java.util.List;

/**
 * Every call wraps the request in BusinessAo.business, starts a Task and reports through the given
 * callback.
 */
public class GiftApi extends NetCallbacks {

    private static GiftService createGiftService() {
        // Obtains the Retrofit service from ApiServiceCache on each call.
        return ApiServiceCache.getApi(GiftService.class);
    }


    /**
     * get the gift data List from server
     * @param giftAo request params
     */
    public static void getGiftMaps(GiftAo giftAo, RetrofitCallback<List<GiftMap>> callback) {
        BusinessAo<GiftAo> businessAo = new BusinessAo<>();
        businessAo.business = giftAo;
        Request.create(createGiftService().queryGoods(businessAo), callback).execute();
    }

    /**
     * Same request wrapping as getGiftMaps, but it calls queryTabGoods and returns per-tab data.
     */
    public static void getGiftMapDataList(GiftAo giftAo, RetrofitCallback<List<GiftMapData>> callback) {
        BusinessAo<GiftAo> businessAo = new BusinessAo<>();
        businessAo.business = giftAo;
        Request.create(createGiftService().queryTabGoods(businessAo), callback).execute();
    }

    /**
     * get the gift data List from server
     * @param giftAo request params
     */
    public static void getGiftBeanList(GiftAo giftAo, RetrofitCallback<List<GiftBean>> callback) {
        BusinessAo<GiftAo> businessAo = new BusinessAo<>();
        businessAo.business = giftAo;
        // Used by ReceiverGiftDialog to list the receivers of one sent gift.
        Request.create(createGiftService().listSendGiftDetails(businessAo), callback).execute();
    }

    /**
     * get the gift detail when used blind box
     * @param giftAo request params
     */
    public static void getGiftDetailList(GiftAo giftAo, RetrofitCallback<List<GiftBean>> callback) {
        BusinessAo<GiftAo> businessAo = new BusinessAo<>();
        businessAo.business = giftAo;
        // Used by GiftDetailDialog for a blind-box use.
        Request.create(createGiftService().listBlindBoxDetails(businessAo), callback).execute();
    }

    /**
     * get the gift list from server
     * @param giftAo request params
     */
    public static void getReceivedGiftList(GiftAo giftAo, RetrofitCallback<List<GiftBean>> callback) {
        BusinessAo<GiftAo> businessAo = new BusinessAo<>();
        businessAo.business = giftAo;
        // Backed by queryGiftWall.
        Request.create(createGiftService().queryGiftWall(businessAo), callback).execute();
    }

    /**
     * One page of the lucky-gift rank, with the caller's own entry.
     */
    public static void getLuckyGiftRank(LuckyGiftRankAo ao, RetrofitCallback<LuckyGiftRankBeans> callback) {
        BusinessAo<LuckyGiftRankAo> businessAo = new BusinessAo<>();
        businessAo.business = ao;
        Request.create(createGiftService().queryLuckyGiftRank(businessAo), callback).execute();
    }

    /**
     * One page of the caller's lucky-gift prizes.
     */
    public static void getLuckyGiftHistory(LuckyGiftRankAo ao, RetrofitCallback<List<LuckyHistoryBean>> callback) {
        BusinessAo<LuckyGiftRankAo> businessAo = new BusinessAo<>();
        businessAo.business = ao;
        Request.create(createGiftService().queryLuckyGiftHistory(businessAo), callback).execute();
    }

}
