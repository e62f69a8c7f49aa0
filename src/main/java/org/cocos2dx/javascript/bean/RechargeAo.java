/*
 * Request object extending BaseAo; the constructor sets the user id, and channel defaults to 0.
 */
package org.cocos2dx.javascript.bean;

import com.telritix.quabevo.common.user.BaseAo;

public class RechargeAo extends BaseAo {
    public String userId;
    public int channel = 0;

    public RechargeAo(String userId) {
        this.userId = userId;
    }
}
