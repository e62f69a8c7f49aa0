/*
 * Serializable payment order with its id, currency and amount.
 */
package com.telritix.quabevo.room.purchase.data;

import java.io.Serializable;

public class PayBean implements Serializable {
    public String orderId;
    public String currency;
    public double amount;

    /**
     * Starts at -1, so an unset type never reads as VIP, and isVip is true only when the type is
     * 1.
     */
    public int type = -1;//1 vip

    public boolean isVip() {
        return type == 1;
    }
}
