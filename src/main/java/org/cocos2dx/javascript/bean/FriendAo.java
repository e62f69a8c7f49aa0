/*
 * Request object extending BaseAo that carries user ids, app ids, apply text, paging values and a
 * delete type for friend operations.
 */
package org.cocos2dx.javascript.bean;

import com.telritix.quabevo.common.user.BaseAo;

public class FriendAo extends BaseAo {
    public String userId;
    public String verifiedUserId;//审核人用户id
    public String verifiedAppId;//审核人app id
    public String deletedUserId;//删除生效的userId id
    public String deletedAppId;//删除生效的userId app id
    public String friendId;
    public String friendApplyId;
    public String applyContent;


    /**
     * Unlike int fields, these boxed Integer fields may be null, and they stay null unless a
     * caller sets them.
     */
    public Integer pageNo;
    public Integer pageSize;
    public String activeUserId;//Facebook下发的活跃userId
    public String passiveUserId;//Facebook下发的被动userId
    public String passiveAppId;//Facebook下发的被动appId
    public Integer deleteType;//删除好友的类型，0表示正常删除， 1表示因为对方用户删除了我而系统自动删除

}
