/*
 * Serializable aggregate with plain getters and setters that holds four parts: a today result
 * wrapping one boolean, a score result with user and app ids plus an integer score, a list of
 * RecentGiftBean entries and a list of SupporterBean entries. The nested classes are static, so
 * they can be created and serialized without an outer instance. Every reference field starts null
 * until a setter or a deserializer fills it.
 */
package com.telritix.quabevo.room.supporter.bean;

import java.io.Serializable;
import java.util.List;

public class GuardInfoBean implements Serializable {

    /**
     * Null until set, and the getter returns it as is, so reading guardResult through it needs a
     * null check first.
     */
    private GuardTodayResultBean guardTodayResult;
    private GuardScoreResultBean guardScoreResult;
    /**
     * The lists are stored and returned by reference, so changes made through a getter's result
     * show up in this bean.
     */
    private List<RecentGiftBean> sendGiftList;
    private List<SupporterBean> guardList;

    public GuardTodayResultBean getGuardTodayResult() {
        return guardTodayResult;
    }

    public void setGuardTodayResult(GuardTodayResultBean guardTodayResult) {
        this.guardTodayResult = guardTodayResult;
    }

    public GuardScoreResultBean getGuardScoreResult() {
        return guardScoreResult;
    }

    public void setGuardScoreResult(GuardScoreResultBean guardScoreResult) {
        this.guardScoreResult = guardScoreResult;
    }

    public List<RecentGiftBean> getSendGiftList() {
        return sendGiftList;
    }

    public void setSendGiftList(List<RecentGiftBean> sendGiftList) {
        this.sendGiftList = sendGiftList;
    }

    public List<SupporterBean> getGuardList() {
        return guardList;
    }

    public void setGuardList(List<SupporterBean> guardList) {
        this.guardList = guardList;
    }

    @Override
    public String toString() {
        // Concatenation calls toString on each part, so the output nests the inner beans' own
        // formats, and null parts print as null.
        return "GuardInfoBean{" +
                "guardTodayResult=" + guardTodayResult +
                ", guardScoreResult=" + guardScoreResult +
                ", sendGiftList=" + sendGiftList +
                ", guardList=" + guardList +
                '}';
    }

    /**
     * Wraps a single boolean that is false until set.
     */
    public static class GuardTodayResultBean implements Serializable {
        private boolean guardResult;

        public boolean isGuardResult() {
            return guardResult;
        }

        public void setGuardResult(boolean guardResult) {
            this.guardResult = guardResult;
        }

        @Override
        public String toString() {
            return "GuardTodayResultBean{" +
                    "guardResult=" + guardResult +
                    '}';
        }
    }

    public static class GuardScoreResultBean implements Serializable {

        private String beGuardUserId;
        private String guardUserId;
        private String beGuardAppId;
        /**
         * A plain int, so an absent score reads as 0 rather than null.
         */
        private int guardScore;
        private String guardAppId;

        public String getBeGuardUserId() {
            return beGuardUserId;
        }

        public void setBeGuardUserId(String beGuardUserId) {
            this.beGuardUserId = beGuardUserId;
        }

        public String getGuardUserId() {
            return guardUserId;
        }

        public void setGuardUserId(String guardUserId) {
            this.guardUserId = guardUserId;
        }

        public String getBeGuardAppId() {
            return beGuardAppId;
        }

        public void setBeGuardAppId(String beGuardAppId) {
            this.beGuardAppId = beGuardAppId;
        }

        public int getGuardScore() {
            return guardScore;
        }

        public void setGuardScore(int guardScore) {
            this.guardScore = guardScore;
        }

        public String getGuardAppId() {
            return guardAppId;
        }

        public void setGuardAppId(String guardAppId) {
            this.guardAppId = guardAppId;
        }

        @Override
        public String toString() {
            // String fields are wrapped in single quotes while guardScore prints bare.
            return "GuardScoreResultBean{" +
                    "beGuardUserId='" + beGuardUserId + '\'' +
                    ", guardUserId='" + guardUserId + '\'' +
                    ", beGuardAppId='" + beGuardAppId + '\'' +
                    ", guardScore=" + guardScore +
                    ", guardAppId='" + guardAppId + '\'' +
                    '}';
        }
    }

}
