/*
 * Request fields reporting a UPI payment result: the order id, the raw response text, the two uip
 * app fields and the Android version.
 */
package com.telritix.quabevo.room.purchase.data;

import com.telritix.quabevo.common.user.BaseAo;

public class UpiCallbackAo extends BaseAo {
    public String orderId;

    public String response;

    public String uipAppName;

    public String uipAppPageName;

    public int androidVersion;
}
