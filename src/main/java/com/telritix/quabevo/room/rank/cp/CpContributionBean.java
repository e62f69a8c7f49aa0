/*
 * Holds one couple-ranking response: list carries the ranked team rows and teamInfo the row shown
 * in the fragment's bottom container. Members of each team nest as TeamBean instances in
 * teamMemberDetails.
 */
package com.telritix.quabevo.room.rank.cp;

import java.io.Serializable;
import java.util.List;

public class CpContributionBean implements Serializable {
    public TeamBean teamInfo;
    public List<TeamBean> list;

    public static class TeamBean implements Serializable {
        public String userId;
        public String headImg;
        public String nickname;
        public long uid;
        public int sex;
        public String avatar;
        public String cover;
        public int ranking;
        public String teamId;
        public int listType;
        public long score;
        public int goodsNum;

        public int userGrade = -1;

        //该字段为双方信息
        public List<TeamBean> teamMemberDetails;

    }
}
