package com.telritix.quabevo.common.pay.bean;

import com.telritix.quabevo.common.user.BaseAo;

/**
 * Request for the coin products of a channel (itemType 2: in-app products).
 */
public class PayProductAo extends BaseAo {
    public String userId;
    public String configId;
    public int channel;
    public int itemType;
    public int type;
}
