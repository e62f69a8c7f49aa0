/*
 * Serializable game session record with a record id, an address, a mode, room ids and an audio
 * token.
 */
package io.rong.imkit.bean;

import java.io.Serializable;

public class LudoGameBean implements Serializable {
    public String gameRecordId;
    public String ip;
    public int gameMode;//游戏模式
    public String roomId;//游戏roomId
    public String gameRoomId;//游戏roomId: gameMode==3&&4 需创建游戏房间
    public String agoraToken;//游戏音频token
}
