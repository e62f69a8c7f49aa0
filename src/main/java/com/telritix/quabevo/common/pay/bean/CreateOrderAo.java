/*
 * Holds the fields of an order-creation request as public fields that the caller fills before
 * sending. The id fields pick the goods, the channel, currency and pay fields pick how it is paid,
 * and the receiver fields name who receives the purchase.
 */
package com.telritix.quabevo.common.pay.bean;

import com.telritix.quabevo.common.user.BaseAo;

/**
 * Request to create an order (coins, gifts, props, noble membership).
 */
public class CreateOrderAo extends BaseAo {
    public String userId;
    public String goodsId;
    public String goodsUniqueCode;
    public String genericProductId;
    public String configId;
    public String channel;
    public String payChannel;
    public String pmId;
    public String currency;
    public String extra;
    public String receiverAppId;
    public String receiverUserId;
    public String device;
    public String ip;
    public int payWay;
    public int payMode;
    public int orderType;
    public int buyGoodsType;
    public int activityType;
    public int nobleLevel;
    public int flag;
    public float payPrice;
}
