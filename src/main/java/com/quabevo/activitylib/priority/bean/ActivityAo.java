/*
 * Request fields for an activity query; isRegister holds -1 until it is set.
 */
package com.quabevo.activitylib.priority.bean;

import com.telritix.quabevo.common.user.BaseAo;

public class ActivityAo extends BaseAo {
    public String userId;
    public int entrance;
    public int isRegister = -1;
}
