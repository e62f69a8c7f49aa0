/*
 * Serializable holder of a single channel type.
 */
package com.telritix.quabevo.room.purchase.data;

import java.io.Serializable;

public class PayWayChannelBean implements Serializable {
    /**
     * 渠道类型
     */
    public int channelType = -1;
}
