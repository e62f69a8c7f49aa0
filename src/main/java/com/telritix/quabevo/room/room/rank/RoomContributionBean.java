/*
 * Carries one room contribution ranking result: the overall and weekly totals, the current user's
 * own entry and the ranked list. Its getters turn the long totals and scores into strings through
 * StringUtils.formatNumber.
 */
package com.telritix.quabevo.room.room.rank;

import com.telritix.quabevo.common.util.StringUtils;

import java.io.Serializable;
import java.util.List;

public class RoomContributionBean implements Serializable {

    public long scoreTotal;
    public ContributionBean selfInfo;
    public List<ContributionBean> rankList;
    public long weekTotal;

    public String getScoreTotal() {
        return StringUtils.formatNumber(scoreTotal);
    }

    public String getWeekTotal() {
        return StringUtils.formatNumber(weekTotal);
    }

    public static class ContributionBean implements Serializable {
        public long uid;
        public String avatar;
        public String nickName;
        public String userId;
        public int rank;
        public long score;
        public int listType;
        /**
         * Stays -1 unless a value is assigned, and that -1 is what reaches UserLevelView.
         */
        public int userGrade = -1;

        public String getScore() {
            return StringUtils.formatNumber(score);
        }
    }

}
