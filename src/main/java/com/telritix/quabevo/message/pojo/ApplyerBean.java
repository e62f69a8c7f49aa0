/*
 * Serializable page of applicants: paging fields (page number, size, total count, whether more
 * remain), room and seat settings, and the list of applicant entries.
 */
package com.telritix.quabevo.message.pojo;

import java.io.Serializable;
import java.util.List;

public class ApplyerBean implements Serializable {

    public boolean hasMore;
    public int pageNo;
    public int pageSize;
    public int totalCount;
    public int identity;
    public int takeMicMode;

    public int roomId;

    public int status;

    public int  seatType;

    public List<ApplyerDetailData> items;


}
