/*
 * Extends BaseAo with uid, game type, target uid, user and room ids and a message.
 */
package app.renvafen.bean;

import com.telritix.quabevo.common.user.BaseAo;

public class MockLudoImAo extends BaseAo {
    public int uid;
    public int gameType;
    public String targetUid;
    public String userId;
    public String roomId;
    public String msg;
}
