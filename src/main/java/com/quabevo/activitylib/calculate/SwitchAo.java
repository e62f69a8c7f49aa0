/*
 * Request object built on BaseAo that carries a room id, user id, int state and long counter time
 * as public fields.
 */
package com.quabevo.activitylib.calculate;

import com.telritix.quabevo.common.user.BaseAo;

public class SwitchAo extends BaseAo {
    public String roomId;
    public String userId;
    public int state;
    public long counterTime;
}
