/*
 * Request object naming a user, the user to block, and a type.
 */
package io.rong.imkit.bean;

import com.telritix.quabevo.common.user.BaseAo;

public class BlockUserAo extends BaseAo {
    public String userId;
    public String blockUserId;
    public int type;
}
