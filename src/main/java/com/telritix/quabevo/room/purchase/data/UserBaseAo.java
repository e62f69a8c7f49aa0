/*
 * Request that adds only a user id to the inherited BaseAo fields.
 */
package com.telritix.quabevo.room.purchase.data;

import com.telritix.quabevo.common.user.BaseAo;

public class UserBaseAo extends BaseAo {
    public String userId;
}
