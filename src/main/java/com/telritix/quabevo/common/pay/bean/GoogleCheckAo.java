package com.telritix.quabevo.common.pay.bean;

import com.telritix.quabevo.common.user.BaseAo;

/**
 * Request that the server checks a store purchase (product or subscription) and credits it.
 */
public class GoogleCheckAo extends BaseAo {
    public String userId;
    public String payProductId;
    public String subscriptionId;
    public String receipt;
    public String payToken;
    public String extra;
    public String sign;
    public String device;
    public String ip;
    public String from;
}
