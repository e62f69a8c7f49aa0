/*
 * Describes one microphone seat in a room. It holds eventType tag constants, seat status
 * constants, the seat's order, mute, lock and selection state, its props and gift points, and the
 * occupant in userInfo. The helpers read state from these fields: isAtSeat checks status, isMute
 * checks mute, isSelf compares the occupant's userId, and getGiftPoints formats the points total.
 */
package com.telritix.quabevo.room.room.data;

import android.text.TextUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class MicroBean implements Serializable {


    public static final int TAG_KEEP_OUT = 1004;
    public static final int TAG_TURN_ON = 2009;
    public static final int TAG_TURN_OFF = 2007;

    public static final int TAG_UNLOCK = 2008;
    public static final int TAG_LOCK = 2006;

    public static final int TAG_TACK_MIC = 2001;
    public static final int TAG_LEAVE = 2002;


    public static final int TAG_APPLY_ON = 2011;
    public static final int TAG_APPLY_OFF = 2012;

    public static final int TAG_LEAVE_OWNER = 2010;
    public static final int TAG_TACK_MIC_OWNER = 2003;

    public static final int TAG_TACK_MIC_AGREE = 2004;
    public static final int TAG_TACK_MIC_REFUSE = 2005;


    public static final int TAG_INVITE_DERECT=2013;
    /**
     * Equal to TAG_TACK_MIC_OWNER (both 2003), so an eventType of 2003 matches either constant.
     */
    public static final int TAG_INVITE=2003;









    /**
     * Values for the status field. isAtSeat tests for 1, which is STATUS_AT_THE_SEAT.
     */
    public static final int STATUS_DEFAULT = 0;
    public static final int STATUS_AT_THE_SEAT = 1;
    public static final int STATUS_LOCK = 2;

    public int eventType;
    @Deprecated
    public String age;
    @Deprecated
    public String avatarUrl;
    @Deprecated
    public int gender;
    @Deprecated
    public String userName;
    @Deprecated
    public Integer uid;
    @Deprecated
    public String userId;
    public boolean onSeatFlag = false;
    public int orderNo;

    public boolean bossOnMic;

    public int mute;
    /**
     * Starts at -1 rather than 0 when no extra tag is set.
     */
    public int extraTag = -1;
    public int status;
    public int role;
    @Deprecated
    public int identification;

    public boolean pickMe;

    public int nobleLevel;

    public List<PropDetailBean> propDetails;

    public int giftPoints;

    public boolean isSelected = false;
    public boolean isBossSelect = false;
    public boolean bossLight = false;
    public MemberBean userInfo;


    public boolean isAtSeat() {
        return this.status == 1;
    }

    @Override
    public String toString() {
        return "MicroBean{" +
                "eventType=" + eventType +
                ", orderNo=" + orderNo +
                ", mute=" + mute +
                ", status=" + status +
                ", userInfo=" + userInfo +
                '}';
    }

    /**
     * Returns false for an empty seat with no userInfo. Otherwise it compares the occupant's
     * userId with TextUtils.equals, where two nulls count as equal.
     */
    public boolean isSelf(String userId) {
        if (userInfo == null) {
            return false;
        }
        return TextUtils.equals(userInfo.userId, userId);
    }

    /**
     * Divides, floors to one decimal and appends a suffix. For example, 1234567 gives 1.2M and
     * 1500 gives 1.5k. The tests are strict, so 1000 stays "1000" and 1000000 becomes "1000.0k".
     * Whole results keep the ".0" from double printing, as in 2000 giving "2.0k".
     */
    public String getGiftPoints() {
        if (giftPoints > 1000000) {
            return BigDecimal.valueOf(giftPoints / 1000000.00).setScale(1, BigDecimal.ROUND_FLOOR).doubleValue() + "M";
        }
        if (giftPoints > 1000) {
            return BigDecimal.valueOf(giftPoints / 1000.00).setScale(1, BigDecimal.ROUND_FLOOR).doubleValue() + "k";
        }
        return String.valueOf(giftPoints);
    }

    /**
     * Only the value 1 counts as muted; any other value is treated as unmuted.
     */
    public boolean isMute() {
        return mute == 1;
    }
}
