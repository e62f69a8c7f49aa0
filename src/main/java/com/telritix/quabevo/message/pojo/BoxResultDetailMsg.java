package com.telritix.quabevo.message.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * What a gift box gave out (push 3015002): its level and who got what.
 */
public class BoxResultDetailMsg implements Serializable {
    String roomId;
    int boxLevel;
    List<AwardUsersBean> awardUsers;

    public String getRoomId() {
        return roomId;
    }

    public int getBoxLevel() {
        return boxLevel;
    }

    public List<AwardUsersBean> getAwardUsers() {
        return awardUsers;
    }

    /** One award: the user who got it, the kind of goods (1 coins), how many, and its picture. */
    public static class AwardUsersBean implements Serializable {
        String userId;
        int goodsType;
        int goodsValue;
        String goodsUrl;

        public String getUserId() {
            return userId;
        }

        public int getGoodsType() {
            return goodsType;
        }

        public int getGoodsValue() {
            return goodsValue;
        }

        public String getGoodsUrl() {
            return goodsUrl;
        }
    }
}
