/*
 * Holds one game mode as plain serializable fields: game type, mode, cover and player count. The
 * setters store values unchecked and derive nothing.
 */
package org.cocos2dx.javascript.bean;

import java.io.Serializable;

/**
 * One mode of a game: game type 0 is Ludo, where mode 0 is classic and mode 1 private.
 */
public class GameListDetailBean implements Serializable {
    private int gameType;
    /**
     * Only the values named in the class comment have a meaning stated here. Other values pass
     * through as stored.
     */
    private int gameMode;
    private String cover;
    /**
     * Stored as given, with no range enforced.
     */
    private int playersNum;

    public int getGameType() {
        return gameType;
    }

    public void setGameType(int gameType) {
        this.gameType = gameType;
    }

    public int getGameMode() {
        return gameMode;
    }

    public void setGameMode(int gameMode) {
        this.gameMode = gameMode;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getPlayersNum() {
        return playersNum;
    }

    public void setPlayersNum(int playersNum) {
        this.playersNum = playersNum;
    }
}
