/*
 * Request fields for an order check, carrying both the business and the third-party order id, the
 * channel and a checksum.
 */
package com.telritix.quabevo.room.purchase.data;

import com.telritix.quabevo.common.user.BaseAo;

public class OrderStatusAo extends BaseAo {
    public String userId;
    public String bizOrderId;
    public String thirdOrderId;
    public String channel;
    public String checkSum;
}
