/*
 * Serializable holder for a recharge product's configuration: app and config ids, name, channel,
 * item counts and prices, with some prices and counts kept as strings.
 */
package com.quabevo.activitylib.recharge;

import java.io.Serializable;

public class MoneyConfigBo implements Serializable {

    public int type;
    //    申请id
    public String appId;
    //    商品名称
    public String name;
    //    购买原价格
    public String origPrice;
    //    渠道id
    public int channel;
    //    充值金额
    public int price;
    public int itemType;
    //    配置id
    public String configId;
    //    配置i数量
    public int itemCount;
    //    配置id被划去前数量
    public String itemOrigCount;
    public String charge;
}
