package com.telritix.quabevo.common.pay.bean;

import java.io.Serializable;

/**
 * A pay way the server offers: its channel, icon and the extra coins rate it gives.
 */
public class PayWayResponse implements Serializable {
    public int id;
    public String payChannel;
    public int payType;
    public String name;
    public String icon;
    public float presentRate;
    public boolean isSelect;
}
