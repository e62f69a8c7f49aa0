/*
 * Extends BaseAo with friend-related user, app and apply ids plus paging values. deleteType,
 * pageSize and pageNo are boxed Integers, so they stay null until set instead of defaulting to 0.
 */
package app.renvafen.bean;

import com.telritix.quabevo.common.user.BaseAo;

public class FriendAo extends BaseAo{
    public String userId;
    public String applyContent;
    public String verifiedAppId;
    public String verifiedUserId;
    public String activeUserId;
    public String passiveUserId;
    public String passiveAppId;
    public String friendId;
    public Integer deleteType;
    public String deletedAppId;
    public String deletedUserId;
    public Integer pageSize;
    public Integer pageNo;
    public String friendApplyId;
}
