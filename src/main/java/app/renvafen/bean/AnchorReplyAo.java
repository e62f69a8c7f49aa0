/*
 * Adds target and own user ids, a target app id and a message count to BaseAo.
 */
package app.renvafen.bean;

import com.telritix.quabevo.common.user.BaseAo;

public class AnchorReplyAo extends BaseAo {
    public String targetUserId;
    public String targetAppId;
    public String userId;
    public int messageCount;
}
