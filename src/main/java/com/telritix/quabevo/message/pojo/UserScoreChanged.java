/*
 * Carries a user's new score and star level, the level's text and resource string, and the score
 * still needed, as a serializable bean with plain accessors.
 */
package com.telritix.quabevo.message.pojo;

import java.io.Serializable;

public class UserScoreChanged implements Serializable {

    /**
     * userScore and starLevel are boxed Integers, so they stay null until set, and unboxing an
     * unset getter result into an int throws NullPointerException.
     */
    Integer userScore;

    Integer starLevel;

    String starLevelStr;

    String starResource;

    /**
     * scoreNeed is text, not a number, so it is passed on exactly as received.
     */
    String scoreNeed;

    @Override
    public String toString() {
        // Prints all five fields, showing unset values as null.
        return "UserScoreChanged{" +
                "userScore=" + userScore +
                ", starLevel=" + starLevel +
                ", starLevelStr='" + starLevelStr + '\'' +
                ", starResource='" + starResource + '\'' +
                ", scoreNeed='" + scoreNeed + '\'' +
                '}';
    }

    public Integer getUserScore() {

        return userScore;
    }

    public void setUserScore(Integer userScore) {
        this.userScore = userScore;
    }

    public Integer getStarLevel() {
        return starLevel;
    }

    public void setStarLevel(Integer starLevel) {
        this.starLevel = starLevel;
    }

    public String getStarLevelStr() {
        return starLevelStr;
    }

    public void setStarLevelStr(String starLevelStr) {
        this.starLevelStr = starLevelStr;
    }

    public String getStarResource() {
        return starResource;
    }

    public void setStarResource(String starResource) {
        this.starResource = starResource;
    }

    public String getScoreNeed() {
        return scoreNeed;
    }

    public void setScoreNeed(String scoreNeed) {
        this.scoreNeed = scoreNeed;
    }
}
