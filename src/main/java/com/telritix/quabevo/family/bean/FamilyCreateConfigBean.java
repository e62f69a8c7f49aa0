package com.telritix.quabevo.family.bean;

import androidx.annotation.Keep;

/**
 * What creating a family takes (queryFamilyCreateConfig): the user's grade, the lowest grade
 * that may create one, the grade from which the first family is free, the prices below and
 * above that grade, and whether the user has never created one.
 */
@Keep
public class FamilyCreateConfigBean {

    private int grade;
    private int minLevel;
    private int freeLevel;
    private long lowLevelPrice;
    private long highLevelPrice;
    private Boolean firstTime;

    public int getGrade() {
        return grade;
    }

    public int getMinLevel() {
        return minLevel;
    }

    public int getFreeLevel() {
        return freeLevel;
    }

    public long getLowLevelPrice() {
        return lowLevelPrice;
    }

    public long getHighLevelPrice() {
        return highLevelPrice;
    }

    public Boolean getFirstTime() {
        return firstTime;
    }
}
