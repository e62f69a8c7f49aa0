/*
 * BaseAo request fields for the divorce calls; divorceType is a boxed Integer, so it can stay null
 * instead of defaulting to 0.
 */
package com.telritix.quabevo.room.couple.data;

import com.telritix.quabevo.common.user.BaseAo;

public class CpDivorceAO extends BaseAo {

    public String userId;
    public String beDivorceUserId;
    public String beDivorceAppId;
    public String recordId;
    public String divorceRecordId;
    public Integer divorceType; //离婚类型
}
