package com.telritix.quabevo.common.pay.bean;

import java.io.Serializable;

/**
 * A store purchase whose server check failed, kept to be checked again.
 */
public class FailedParams implements Serializable {
    public String userId;
    public String skuId;
    public String purchaseToken;
    public String obfuscatedProfileId;
}
