/*
 * Request body for binding an inviter to a user; inviterType starts as "0".
 */
package com.telritix.quabevo.room.home.data;

import com.telritix.quabevo.common.user.BaseAo;

public class InviteBindAo extends BaseAo {

    public String inviterType = "0";
    public String inviterUid;
    public String userId;
}
