/*
 * Request object carrying a uid, a user id, a game type, a message, a room id and a target uid.
 */
package io.rong.imkit.bean;

import com.telritix.quabevo.common.user.BaseAo;

public class MockLudoImAo extends BaseAo {
    
    public int uid;
    public String userId;
    public int gameType;
    public String msg;
    public String roomId;
    public String targetUid;
}
