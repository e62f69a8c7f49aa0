/*
 * Request whose channel name defaults to "googleplay" unless the caller overrides it.
 */
package com.telritix.quabevo.room.purchase.data;

import com.telritix.quabevo.common.user.BaseAo;

public class PayWayAo extends BaseAo {
    public String channel = "googleplay";
}
