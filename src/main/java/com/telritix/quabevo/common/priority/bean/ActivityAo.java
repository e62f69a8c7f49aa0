/*
 * Adds entrance, userId and isRegister, which starts at -1, to BaseAo.
 */
package com.telritix.quabevo.common.priority.bean;

import com.telritix.quabevo.common.user.BaseAo;

public class ActivityAo extends BaseAo {
    public int entrance;
    public String userId;
    public int isRegister=-1;
}
