/*
 * Request parameters for blocking or unblocking another user, chosen by type.
 */
package com.telritix.quabevo.room.room.data.Ao;

import com.telritix.quabevo.common.user.BaseAo;

public class BlockUserAo extends BaseAo {
    public String userId;
    public String blockUserId;
    public int type;    // 1拉黑，2解除拉黑
}
