/*
 * Public-field update request, extending BaseAo; every field is a nullable wrapper and starts null
 * except category, which defaults to 1.
 */
package com.quabevo.activitylib.luckybox.bean;

import com.telritix.quabevo.common.user.BaseAo;

public class UpdateGameAo extends BaseAo {
    public Long gameId;
    public String userId;
    public String roomId;
    public Integer category = 1;
    public Integer maxJoin;
    public Integer eventType;
    public Integer chipType;
    public Integer chipId;
    public Integer chipNum;
    public Integer ownerJoin;
}
