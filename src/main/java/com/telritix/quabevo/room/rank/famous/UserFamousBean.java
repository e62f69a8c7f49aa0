package com.telritix.quabevo.room.rank.famous;

import java.io.Serializable;

/**
 * One user of the famous (experience) ranking: rank (sort, 0 = unranked), profile, level and the
 * experience gained in the period.
 */
public class UserFamousBean implements Serializable {
    private int uId;
    private String nickname;
    private String headImg;
    private int grade;
    private long exp;
    private int sort;

    public int getuId() {
        return uId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadImg() {
        return headImg;
    }

    public int getGrade() {
        return grade;
    }

    public long getExp() {
        return exp;
    }

    public int getSort() {
        return sort;
    }
}
