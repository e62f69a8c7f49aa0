/*
 * Extends BaseAo with sender and target user and app ids, an agreeToTeam value held as a String
 * and a nullable activity type.
 */
package app.renvafen.bean;

import com.telritix.quabevo.common.user.BaseAo;

//邀请组队好友
public class InviteTeamFriendAo extends BaseAo {
    public String senderUserId;
    public String senderAppId;
    public String targetUserId;
    public String targetAppId;
    public String agreeToTeam;
    public Integer activityType;
}
