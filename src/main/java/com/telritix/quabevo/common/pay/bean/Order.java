package com.telritix.quabevo.common.pay.bean;

import java.io.Serializable;

/**
 * An order the server created for a purchase; extra is the channel's JSON answer (e.g. the UPI
 * payment link).
 */
public class Order implements Serializable {
    public String orderId;
    public String upi;
    private String extra;

    public String getExtra() {
        return extra;
    }
}
