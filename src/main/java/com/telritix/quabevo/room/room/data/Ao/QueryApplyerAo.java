/*
 * Paged request parameters that list applicants in one room for a user.
 */
package com.telritix.quabevo.room.room.data.Ao;

import com.telritix.quabevo.common.user.BaseAo;

public class QueryApplyerAo extends BaseAo {
    public String userId;
    public String roomId;
    public int pageNo;
    public int pageSize;
}
