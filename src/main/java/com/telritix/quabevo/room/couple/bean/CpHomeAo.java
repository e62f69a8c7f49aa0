/*
 * BaseAo request parameters that carry only a single userId.
 */
package com.telritix.quabevo.room.couple.bean;

import com.telritix.quabevo.common.user.BaseAo;

public class CpHomeAo extends BaseAo {

    public String userId;

}
