/*
 * Request object naming the sender and receiver by uid, with the receiver's user and app ids and a
 * send flag.
 */
package io.rong.imkit.bean;

import com.telritix.quabevo.common.user.BaseAo;

public class QueryMsgPioneerAo extends BaseAo {
    public String senderUid;
    public String receiveUid;
    public String receiveUserId;
    public String receiveAppId;
    public boolean isSendMsg;
    
}
