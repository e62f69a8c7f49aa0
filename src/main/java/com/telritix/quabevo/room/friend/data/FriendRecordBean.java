/*
 * Serializable record of one friend application, with public mutable fields for the applicant's
 * profile, message, status and ids.
 */
package com.telritix.quabevo.room.friend.data;

import java.io.Serializable;

public class FriendRecordBean implements Serializable {

    public String userId;
    public String nickName;
    public int sex;
    public String headImg;
    public String applyContent;
    public int status;
    public String gmtCreate;
    public String friendApplyId;
    public String uId;

    /**
     * Returns the uId field, which is separate from userId.
     */
    public String getUId() {
        return uId;
    }
}
