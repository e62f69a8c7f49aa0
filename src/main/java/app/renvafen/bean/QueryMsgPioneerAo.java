/*
 * Extends BaseAo with sender and receiver ids and an isSendMsg flag that starts false.
 */
package app.renvafen.bean;

import com.telritix.quabevo.common.user.BaseAo;

public class QueryMsgPioneerAo extends BaseAo {
    public String senderUid;
    public String receiveUid;
    public String receiveUserId;
    public String receiveAppId;
    public boolean isSendMsg = false;
}
