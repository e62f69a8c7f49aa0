/*
 * Carries a PK vote: game id, user id and the target user bean.
 */
package com.telritix.quabevo.room.pk;

import com.telritix.quabevo.common.user.BaseAo;
import com.telritix.quabevo.message.pojo.PkInfoMessage;

public class VotePkGameAo extends BaseAo {
    public long pkId;
    public String userId;
    public PkInfoMessage.UsersBean targetUser;
}
