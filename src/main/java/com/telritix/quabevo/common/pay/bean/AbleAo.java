package com.telritix.quabevo.common.pay.bean;

import com.telritix.quabevo.common.user.BaseAo;

/**
 * Request whether the user may use a pay feature.
 */
public class AbleAo extends BaseAo {
    public String userId;
    public int uid;
}
