/*
 * Request object naming the sender and the target by user and app id, with an agreement value and
 * an activity type.
 */
package io.rong.imkit.bean;

import com.telritix.quabevo.common.user.BaseAo;

public class InviteTeamFriendAo extends BaseAo {
    public String senderUserId;
    public String senderAppId;
    public String targetUserId;
    public String targetAppId;
    public String agreeToTeam;
    
    public Integer activityType;

}
