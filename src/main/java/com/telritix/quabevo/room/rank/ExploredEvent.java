/*
 * Serializable carrier for explore ranking data, built in one of two forms: the two ranking lists,
 * or a single CP team. The fields of the other form stay null, so readers can tell the two apart.
 */
package com.telritix.quabevo.room.rank;

import com.telritix.quabevo.room.rank.cp.CpContributionBean;
import com.telritix.quabevo.room.rank.famous.UserFamousBean;
import com.telritix.quabevo.room.rank.room.RoomRankBean;

import java.io.Serializable;
import java.util.List;

public class ExploredEvent implements Serializable {
    public List<UserFamousBean> userExpListResultList;
    public List<RoomRankBean> roomRankBeanList;

    public CpContributionBean.TeamBean teamBean;

    public ExploredEvent(List<UserFamousBean> userFamousBeanList, List<RoomRankBean> roomRankBeanList) {
        this.userExpListResultList = userFamousBeanList;
        this.roomRankBeanList = roomRankBeanList;
    }

    public ExploredEvent(CpContributionBean.TeamBean teamBean) {
        this.teamBean = teamBean;
    }
}
