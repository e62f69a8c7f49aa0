/*
 * Request parameters that report another user, with a report type and a free-text description.
 */
package com.telritix.quabevo.room.room.data.Ao;

import com.telritix.quabevo.common.user.BaseAo;

public class ReportUserAo extends BaseAo {
    public String userId;
    public String reportUserId;
    public int type;
    public String description;
}
