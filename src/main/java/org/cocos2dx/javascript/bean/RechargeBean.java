/*
 * Serializable recharge offer holding product config, total, original and reduced prices, price
 * id, bonus gifts, source room, H5 page url, and a flag for the exit animation.
 */
package org.cocos2dx.javascript.bean;

import com.telritix.quabevo.common.bean.GiftBean;
import com.telritix.service.room.LiveProductItem;

import java.io.Serializable;
import java.util.List;

public class RechargeBean implements Serializable {
    /**
     * totalValue : 599
     * originalPrice : 99
     * reduced : 500
     * priceId : 1237787082437145011
     */

    public LiveProductItem moneyConfigBo;//充值相关的
    public double totalValue;
    public double originalPrice;
    public double reduced;//优惠
    public String priceId; //true充值
    public List<GiftBean> giftList; //true充值后赠送的道具
    public String roomId;//充值来源房间id
    public String url; //true:H5充值第三方充值页面的url拼接  false:未知
    /**
     * This field is public and is also reached through setAnimExit and getAnimExit; both paths
     * read and write the same value.
     */
    public boolean isAnimExit;

    public void setAnimExit(boolean animExit) {
        isAnimExit = animExit;
    }

    public boolean getAnimExit() {
        return isAnimExit;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomId() {
        return roomId;
    }
}
