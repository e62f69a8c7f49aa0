/*
 * Serializable payload for the recharge screen, given to RechargeDialog's constructor or read from
 * RechargeDialogActivity's intent extras: gift rows, price figures, the store product, a room id
 * and an exit-animation flag.
 */
package com.quabevo.activitylib.recharge;

import com.telritix.service.room.LiveProductItem;

import java.io.Serializable;
import java.util.List;

public class RechargeBean implements Serializable {

    public String url;
    public double totalValue;
    public double reduced;
    public double originalPrice;
    public List<GiftBean> giftList;
    public String priceId;
    public LiveProductItem moneyConfigBo;
    public String roomId;
    /**
     * When true, RechargeDialog sets a bottom pop window animation on its window.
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
