/*
 * Holds one user's gift points, ids, coin result, avatar and nickname, and getGiftPoints turns the
 * raw count into short text.
 */
package com.telritix.quabevo.message.pojo;

import java.io.Serializable;
import java.math.BigDecimal;

public class UserPoints implements Serializable {
    /**
     * Above 1000000 it divides, floors to one decimal and adds M; above 1000 it does the same with
     * k; otherwise it prints the number. So 1234567 gives 1.2M, 1999 gives 1.9k, and exactly
     * 1000000 gives 1000.0k.
     */
    public String getGiftPoints() {
        if (giftPoints > 1000000) {
            return BigDecimal.valueOf(giftPoints / 1000000.0).setScale(1, BigDecimal.ROUND_FLOOR).doubleValue() + "M";
        } else if (giftPoints > 1000) {
            return BigDecimal.valueOf(giftPoints / 1000.0).setScale(1, BigDecimal.ROUND_FLOOR).doubleValue() + "k";
        } else {
            return String.valueOf(giftPoints);
        }
    }

    public int giftPoints;

    public String userId;

    public String appId;

    public int coinResult;

    public String headImg;

    public String nickname;
}
