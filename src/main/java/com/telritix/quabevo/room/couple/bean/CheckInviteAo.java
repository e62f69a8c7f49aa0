/*
 * Plain BaseAo request fields: the caller's userId and the target's appId and userId.
 */
package com.telritix.quabevo.room.couple.bean;

import com.telritix.quabevo.common.user.BaseAo;

public class CheckInviteAo extends BaseAo {

    public String userId;
    public String beSuitorAppId;
    public String beSuitorUserId;
}
