package com.telritix.quabevo.message.pojo;

import java.io.Serializable;

/**
 * This user reached a new level (push 2501).
 */
public class UserLevelChanged implements Serializable {
    int grade;
    String rewardUrl;

    public int getGrade() {
        return grade;
    }

    public String getRewardUrl() {
        return rewardUrl;
    }
}
