/*
 * Serializable launch parameters for a game session: game type and mode, room and record ids, host
 * address, voice token, instance identity and mic state. All are public fields, and a toString
 * prints them for logging.
 */
package org.cocos2dx.javascript.bean;

import java.io.Serializable;

public class LudoGameBean implements Serializable {
    public int gameType;
    public int fromType; // 0 react-native, 1 flutter, 2 小程序
    public int gameMode;
    public String gameRoomId;
    public String roomId;
    public String gameRecordId;
    public String ip;
    public String agoraToken;
    /**
     * identity and micOpe are explicitly 0 unless a caller or a deserializer overwrites them.
     */
    public int identity = 0;//0,1,2 作为实例区分的东西
    public int micOpe = 0;

    /**
     * Prints every field except fromType.
     */
    @Override
    public String toString() {
        return "LudoGameBean{" +
                "gameType=" + gameType +
                ", gameMode=" + gameMode +
                ", gameRoomId='" + gameRoomId + '\'' +
                ", roomId='" + roomId + '\'' +
                ", gameRecordId='" + gameRecordId + '\'' +
                ", ip='" + ip + '\'' +
                ", agoraToken='" + agoraToken + '\'' +
                ", identity=" + identity +
                ", micOpe=" + micOpe +
                '}';
    }
}
