/*
 * Carries a single user id as request parameters, on top of BaseAo.
 */
package com.telritix.quabevo.room.room.data.Ao;

import com.telritix.quabevo.common.user.BaseAo;

public class BaseConfigAo extends BaseAo {
    public String userId;
}
