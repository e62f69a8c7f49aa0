/*
 * Request object pairing a user with a target user and app, plus a message count.
 */
package io.rong.imkit.bean;

import com.telritix.quabevo.common.user.BaseAo;

public class AnchorReplyAo extends BaseAo {
    public String userId;
    public String targetUserId;
    public String targetAppId;
    public int messageCount;// 相互发消息计数
}
