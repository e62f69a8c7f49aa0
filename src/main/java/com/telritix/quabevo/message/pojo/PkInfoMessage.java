/*
 * Carries one PK battle snapshot: its id, message type, room, description, creator nickname,
 * channel, state and remaining time, then a voter bean and a list of UsersBean sides. Each side
 * holds its own poll, state, winGold, loseReason and a list of supporters. Every field is
 * read-only through a getter, and the getters return the nested beans and lists as stored, not
 * copies. Object fields, the nested beans and the lists, are null until something fills them.
 */
package com.telritix.quabevo.message.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * State of a PK battle in a room (pushes 3107-3109, and the answer of the PK calls).
 */
public class PkInfoMessage implements Serializable {
    int pkId;
    int msgType;
    String roomId;
    String desc;
    String creatorNickname;
    int channel;
    /**
     * The battle-wide state is kept apart from each side's own state field in UsersBean; the class
     * compares neither.
     */
    int state;
    long remainTime;
    /**
     * VoterBean holds nothing but a userId, so all it says about the vote is which user the side
     * belongs to.
     */
    VoterBean voter;
    List<UsersBean> users;

    public int getPkId() {
        return pkId;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getDesc() {
        return desc;
    }

    public String getCreatorNickname() {
        return creatorNickname;
    }

    public int getChannel() {
        return channel;
    }

    public int getState() {
        return state;
    }

    public long getRemainTime() {
        return remainTime;
    }

    public VoterBean getVoter() {
        return voter;
    }

    public List<UsersBean> getUsers() {
        return users;
    }

    /** One side of the battle. */
    public static class UsersBean implements Serializable {
        String userId;
        String appId;
        String nickname;
        String headImg;
        String avatarFrameUrl;
        int poll;
        int state;
        int winGold;
        int loseReason;
        /**
         * Each side keeps its own supporters list, and a SupportsBean carries only an avatar URL.
         */
        List<SupportsBean> supporters;

        public String getUserId() {
            return userId;
        }

        public String getAppId() {
            return appId;
        }

        public String getNickname() {
            return nickname;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getAvatarFrameUrl() {
            return avatarFrameUrl;
        }

        public int getPoll() {
            return poll;
        }

        public int getState() {
            return state;
        }

        public int getWinGold() {
            return winGold;
        }

        public int getLoseReason() {
            return loseReason;
        }

        public List<SupportsBean> getSupporters() {
            return supporters;
        }
    }

    /** The side this user voted for. */
    public static class VoterBean implements Serializable {
        String userId;

        public String getUserId() {
            return userId;
        }
    }

    /** A supporter of one side. */
    public static class SupportsBean implements Serializable {
        String headImg;

        public String getHeadImg() {
            return headImg;
        }
    }
}
