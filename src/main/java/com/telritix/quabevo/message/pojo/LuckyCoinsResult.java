package com.telritix.quabevo.message.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * Result of a lucky coins draw (push 3103): who sent them and who got how many.
 */
public class LuckyCoinsResult implements Serializable {
    String roomId;
    String nickName;
    List<RedPacketsBean> redPackets;

    public String getRoomId() {
        return roomId;
    }

    public String getNickName() {
        return nickName;
    }

    public List<RedPacketsBean> getRedPackets() {
        return redPackets;
    }

    /** One winner and the coins won. */
    public static class RedPacketsBean implements Serializable {
        String nickName;
        String headImg;
        int coin;

        public String getNickName() {
            return nickName;
        }

        public String getHeadImg() {
            return headImg;
        }

        public int getCoin() {
            return coin;
        }
    }
}
