/*
 * Declares the Retrofit calls for gift data. Every method POSTs its body to the root path, and the
 * static appId, method and module headers pick the backend operation. Each call returns an RxJava
 * Flowable of a response wrapper. listSendGiftDetails and listBlindBoxDetails use RoomDataWrapper,
 * and all other calls use MiddleBaseDataWrapper.
 */
package com.telritix.quabevo.room.gift;

import com.telritix.quabevo.common.bean.GiftAo;
import com.telritix.quabevo.common.user.BusinessAo;
import com.telritix.quabevo.room.room.data.RoomDataWrapper;
import com.selterel.vivalite.retrofit.entity.base.MiddleBaseDataWrapper;

import com.telritix.quabevo.room.gift_new.LuckyGiftRankAo;
import com.telritix.quabevo.room.gift_new.LuckyGiftRankBeans;
import com.telritix.quabevo.room.gift_new.LuckyHistoryBean;

import java.util.List;

import io.reactivex.Flowable;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface GiftService {

    // 查询商品列表
    @Headers({
            "appId:v.g.queryGoods",
            "method:queryGoods",
            "module:goods"
    })
    @POST("/")
    Flowable<MiddleBaseDataWrapper<List<GiftMap>>> queryGoods(@Body BusinessAo<GiftAo> requestAo);

    /**
     * Takes the same GiftAo request as queryGoods but is routed to the order module and answered
     * with GiftBean records.
     */
    @Headers({
            "appId:v.o.listSendGiftDetailsVc",
            "method:listSendGiftDetailsVc",
            "module:vivalive-order"
    })
    @POST("/")
    Flowable<RoomDataWrapper<List<GiftBean>>> listSendGiftDetails(@Body BusinessAo<GiftAo> requestAo);

    /**
     * Same shape as listSendGiftDetails; only the header-selected operation differs.
     */
    @Headers({
            "appId:v.o.listBlindBoxDetailsVc",
            "method:listBlindBoxDetailsVc",
            "module:vivalive-order"
    })
    @POST("/")
    Flowable<RoomDataWrapper<List<GiftBean>>> listBlindBoxDetails(@Body BusinessAo<GiftAo> requestAo);

    /**
     * Shares queryGoods' request and response types; only the appId and method headers change.
     */
    @Headers({
            "appId:v.g.goodsRelease",
            "method:goodsRelease",
            "module:goods"
    })
    @POST("/")
    Flowable<MiddleBaseDataWrapper<List<GiftMap>>> releaseGoods(@Body BusinessAo<GiftAo> requestAo);

    /**
     * An order-module call, but unlike the two detail lists above it is answered in
     * MiddleBaseDataWrapper.
     */
    @Headers({
            "appId:v.o.queryGiftWall",
            "method:queryGiftWall",
            "module:vivalive-order"
    })
    @POST("/")
    Flowable<MiddleBaseDataWrapper<List<GiftBean>>> queryGiftWall(@Body BusinessAo<GiftAo> requestAo);

    /**
     * Answers with GiftMapData entries instead of bare GiftMap items.
     */
    @Headers({
            "appId:v.g.queryTabGoods",
            "method:queryTabGoods",
            "module:goods"
    })
    @POST("/")
    Flowable<MiddleBaseDataWrapper<List<GiftMapData>>> queryTabGoods(@Body BusinessAo<GiftAo> requestAo);
    // 幸运礼物榜 and the user's lucky-gift prize history (gift_new lucky-gift dialog)
    @Headers({
            "appId:v.g.queryLuckyGiftRank",
            "method:queryLuckyGiftRank",
            "module:goods"
    })
    @POST("/")
    Flowable<MiddleBaseDataWrapper<LuckyGiftRankBeans>> queryLuckyGiftRank(@Body BusinessAo<LuckyGiftRankAo> requestAo);

    /**
     * Takes the same LuckyGiftRankAo request as queryLuckyGiftRank but returns a list of history
     * entries.
     */
    @Headers({
            "appId:v.g.queryLuckyGiftHistory",
            "method:queryLuckyGiftHistory",
            "module:goods"
    })
    @POST("/")
    Flowable<MiddleBaseDataWrapper<List<LuckyHistoryBean>>> queryLuckyGiftHistory(@Body BusinessAo<LuckyGiftRankAo> requestAo);
}
