/*
 * Holds a recharge-order request filled field by field before sending. It carries the same goods
 * and pay fields as CreateOrderAo, plus channelType and two version numbers, and has no receiver,
 * order type, device or IP fields.
 */
package com.telritix.quabevo.common.pay.bean;

import com.telritix.quabevo.common.user.BaseAo;

/**
 * Request to create a coin recharge order through a pay channel.
 */
public class CreateOrderNewAo extends BaseAo {
    public String userId;
    public String goodsUniqueCode;
    public String genericProductId;
    public String configId;
    public String channel;
    public String payChannel;
    public String pmId;
    public String currency;
    public String extra;
    public int channelType;
    public int payWay;
    public int payMode;
    public int buyGoodsType;
    public int activityType;
    public int nobleLevel;
    public int bizVersion;
    public int androidVersion;
    public int flag;
    public float payPrice;
}
