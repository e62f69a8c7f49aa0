/*
 * Serializable holder for the list of awards a user received. Each nested ReceivedAwardsBean gives
 * a goods id, a count, a type and an image URL.
 */
package com.telritix.quabevo.room.room.data;

import java.io.Serializable;
import java.util.List;

public class UserDiamondsBean implements Serializable {


    /**
     * Stays null unless it is assigned or filled from data, so callers should check it before
     * iterating.
     */
    public List<ReceivedAwardsBean> receivedAwards;

    public static class ReceivedAwardsBean implements Serializable {
        public int goodsId;
        public int goodsNum;
        public int goodsType;
        public String goodsUrl;

        @Override
        public String toString() {
            // Prints all four award fields, with the URL in quotes.
            return "ReceivedAwardsBean{" +
                    "goodsId=" + goodsId +
                    ", goodsNum=" + goodsNum +
                    ", goodsType=" + goodsType +
                    ", goodsUrl='" + goodsUrl + '\'' +
                    '}';
        }
    }
}
