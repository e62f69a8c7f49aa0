/*
 * Extends BaseAo with public sender and target user and app ids, agreeToTeam and activityType.
 */
package com.telritix.quabevo.room.friend.data;

import com.telritix.quabevo.common.user.BaseAo;

public class InviteTeamFriendAo extends BaseAo {

    public String senderUserId;
    public String senderAppId;
    public String targetAppId;
    public String targetUserId;
    public String agreeToTeam;
    public Integer activityType;
}
