/*
 * Request object with fields for friend application, verification and deletion by user and app id,
 * plus optional paging; the boxed Integer fields stay null when unset.
 */
package io.rong.imkit.bean;

import com.telritix.quabevo.common.user.BaseAo;

public class FriendAo extends BaseAo {
    public String userId;
    public String activeUserId;
    public String applyContent;
    public String friendApplyId;
    public String friendId;//好友userId
    public String verifiedUserId;
    public String verifiedAppId;
    public String deletedUserId;
    public String deletedAppId;
    public String passiveAppId;
    public String passiveUserId;
    public Integer deleteType;
    public Integer pageNo;
    public Integer pageSize;
}
