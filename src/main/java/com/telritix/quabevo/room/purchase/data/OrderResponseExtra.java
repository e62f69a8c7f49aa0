/*
 * Serializable holder of order data returned for a payment, with internal and third-party order
 * ids, the third-party amount and URL, and channel details.
 */
package com.telritix.quabevo.room.purchase.data;

import java.io.Serializable;

public class OrderResponseExtra implements Serializable {
    public String thirdPayUrl;
    public double thirdAmount;
    public String thirdOrderId;
    public String orderId;
    public boolean notice;
    public String upi;
    public String payChannel;
    public String mid;
    public String txnToken;
}
