/*
 * Holds one ranking response. UserFamousFragment shows userExpListResult in the current user's own
 * row. It reads userExpListResultList in list order: the first three fill the podium slots and the
 * rest fill list rows.
 */
package com.telritix.quabevo.room.rank.famous;

import java.io.Serializable;
import java.util.List;

public class UserFamousData implements Serializable {
    private UserFamousBean userExpListResult;
    private List<UserFamousBean> userExpListResultList;

    public UserFamousBean getUserExpListResult() {
        return userExpListResult;
    }

    public void setUserExpListResult(UserFamousBean userExpListResult) {
        this.userExpListResult = userExpListResult;
    }

    public List<UserFamousBean> getUserExpListResultList() {
        return userExpListResultList;
    }

    public void setUserExpListResultList(List<UserFamousBean> userExpListResultList) {
        this.userExpListResultList = userExpListResultList;
    }
}
