/*
 * Serializable bet configuration record covering app, product, amount, level, id, player and game
 * modes, and status. Each value sits in a private field behind a plain getter and setter pair,
 * with no checks and no derived values.
 */
package org.cocos2dx.javascript.bean;

import java.io.Serializable;

public class ListBetBean implements Serializable {
    /**
     * Every int field starts at 0 and appId starts at null until assigned, so an unset bet reads
     * as amount 0 rather than as missing.
     */
    private String appId;
    private int productId;
    private int betAmount;
    private int gameType;
    private int betLevel;
    private int id;
    private int playerMode;
    private int gameMode;
    private int status;

    public int getGameType() {
        return gameType;
    }

    public void setGameType(int gameType) {
        this.gameType = gameType;
    }

    public int getBetAmount() {
        return betAmount;
    }

    /**
     * No range check is made here, so zero or negative amounts are stored exactly as given.
     */
    public void setBetAmount(int betAmount) {
        this.betAmount = betAmount;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getBetLevel() {
        return betLevel;
    }

    public void setBetLevel(int betLevel) {
        this.betLevel = betLevel;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPlayerMode() {
        return playerMode;
    }

    public void setPlayerMode(int playerMode) {
        this.playerMode = playerMode;
    }

    public int getGameMode() {
        return gameMode;
    }

    public void setGameMode(int gameMode) {
        this.gameMode = gameMode;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
