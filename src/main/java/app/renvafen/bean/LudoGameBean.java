/*
 * Serializable record of an ip, room and game room ids, a game record id, a game mode and a token.
 */
package app.renvafen.bean;

import java.io.Serializable;

public class LudoGameBean implements Serializable {
    public String  ip;
    public String roomId;
    public String gameRecordId;
    public int gameMode;
    public String gameRoomId;
    public String agoraToken;
}
