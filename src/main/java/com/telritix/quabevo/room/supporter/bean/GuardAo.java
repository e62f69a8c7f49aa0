/*
 * Extends BaseAo with three public string fields: beGuardUserId, beGuardAppId and userId.
 */
package com.telritix.quabevo.room.supporter.bean;

import com.telritix.quabevo.common.user.BaseAo;

public class GuardAo extends BaseAo{
    public String beGuardUserId;
    public String beGuardAppId;
    public String userId;

}
