/*
 * Carries a room id and user id for a PK query.
 */
package com.telritix.quabevo.room.pk;

import com.telritix.quabevo.common.user.BaseAo;

public class QueryPkAo extends BaseAo {
    public String roomId;
    public String userId;
}
