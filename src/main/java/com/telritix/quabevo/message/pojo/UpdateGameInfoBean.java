/*
 * Describes one lucky wheel game of a room: its status, the acting user and chip, the players, and
 * drop-out results that each give an index into the player list and a time gap. userType,
 * currentOutPosition, delayTime and outList have setters, so their values can change after the
 * object is filled; the other top-level fields are read-only. Each PlayerInfoBean can hold a
 * decoded avatar Bitmap, which is transient and so is not kept when the object goes through Java
 * serialization.
 */
package com.telritix.quabevo.message.pojo;

import android.graphics.Bitmap;
import java.io.Serializable;
import java.util.List;

/**
 * State of a lucky wheel game (push 3001): its players and, once drawn, the order they drop out.
 */
public class UpdateGameInfoBean implements Serializable {
    /**
     * roomId is a long here, while the other room messages in this package keep it as a String.
     */
    long roomId;
    int status;
    String userId;
    String nickname;
    String headImg;
    int chipType;
    int chipPrice;
    String chipUrl;
    int userType;
    int currentOutPosition;
    long delayTime;
    /**
     * A list of boxed Integers, null until set or filled; getOutList hands back the stored list
     * itself, so changes to it show in this object.
     */
    List<Integer> outList;
    /**
     * Public and without accessors, unlike the other top-level fields.
     */
    public boolean isShowLuckyWheel;
    List<PlayerInfoBean> playerInfo;
    List<GameResultBean> gameResult;

    public long getRoomId() {
        return roomId;
    }

    public int getStatus() {
        return status;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadImg() {
        return headImg;
    }

    public int getChipType() {
        return chipType;
    }

    public int getChipPrice() {
        return chipPrice;
    }

    public String getChipUrl() {
        return chipUrl;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getCurrentOutPosition() {
        return currentOutPosition;
    }

    public void setCurrentOutPosition(int currentOutPosition) {
        this.currentOutPosition = currentOutPosition;
    }

    public long getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(long delayTime) {
        this.delayTime = delayTime;
    }

    public List<Integer> getOutList() {
        return outList;
    }

    public void setOutList(List<Integer> outList) {
        this.outList = outList;
    }

    public List<PlayerInfoBean> getPlayerInfo() {
        return playerInfo;
    }

    public List<GameResultBean> getGameResult() {
        return gameResult;
    }

    /** A player and, once loaded, their avatar. */
    public static class PlayerInfoBean implements Serializable {
        String userId;
        int uid;
        String nickname;
        String headImg;
        /**
         * Transient: Java serialization skips it, so a deserialized copy has a null bitmap even
         * when the source held one, and the avatar must be loaded again.
         */
        transient Bitmap bitmap;

        public String getUserId() {
            return userId;
        }

        public int getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getHeadImg() {
            return headImg;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }
    }

    /** A player dropping out: their place in the player list and the pause before. */
    public static class GameResultBean implements Serializable {
        String userId;
        int index;
        long timeGap;

        public String getUserId() {
            return userId;
        }

        public int getIndex() {
            return index;
        }

        public long getTimeGap() {
            return timeGap;
        }
    }
}
