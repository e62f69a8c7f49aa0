/*
 * Public-field request object, extending BaseAo, that carries a user id and a room id.
 */
package com.quabevo.activitylib.luckybox.bean;

import com.telritix.quabevo.common.user.BaseAo;

public class GetGameAo   extends BaseAo {
    public String userId;
    public String roomId;
}
