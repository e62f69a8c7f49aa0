/*
 * Request argument that carries a user id and a channel, which defaults to zero.
 */
package com.quabevo.activitylib.recharge;

import com.telritix.quabevo.common.user.BaseAo;

public class RechargeAo extends BaseAo {

    public RechargeAo(String userId) {
        this.userId = userId;
    }

    public String userId;
    public int channel = 0;

}
