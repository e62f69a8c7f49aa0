package org.cocos2dx.javascript.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One game of the game list with its modes, each a row of the list.
 */
public class GameListInfoBean implements Serializable {
    private int gameType;
    private List<GameListDetailBean> gameMode;

    public int getGameType() {
        return gameType;
    }

    public void setGameType(int gameType) {
        this.gameType = gameType;
    }

    public List<GameListDetailBean> getGameMode() {
        return gameMode;
    }

    public void setGameMode(List<GameListDetailBean> gameMode) {
        this.gameMode = gameMode;
    }
}
