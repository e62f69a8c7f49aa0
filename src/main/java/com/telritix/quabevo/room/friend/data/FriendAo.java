package com.telritix.quabevo.room.friend.data;

import com.telritix.quabevo.common.user.BaseAo;

/**
 * Request body of the friend calls (friend list, apply, agree, delete, records, block list,
 * invites).
 */
public class FriendAo extends BaseAo {
    public String userId;
    public String verifiedUserId;
    public String verifiedAppId;
    public String deletedUserId;
    public String deletedAppId;
    public String friendId;
    public String friendApplyId;
    public String applyContent;
    public Integer pageNo;
    public Integer pageSize;
    public String activeUserId;
    public String passiveUserId;
    public String passiveAppId;
    public Integer deleteType;
    public Long familyId;
    public String friendAppId;
    public String friendUserId;
}
