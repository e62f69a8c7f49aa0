/*
 * Carries one family member's or applicant's data as plain fields, each with a getter and a
 * setter. No method checks or converts a value, so the ranges noted on role and state are not
 * enforced here. @Keep stops the class from being removed or renamed when the app is shrunk. A new
 * instance has every field at its Java default (null, 0 or false) until the setters fill it.
 */
package com.telritix.quabevo.family.bean;

import androidx.annotation.Keep;

/**
 * A member of a family, or an application to join one (queryFamilyMembers, queryFamilyApplyList).
 */
@Keep
public class FamilyMemberBean {

    /** id of the application record (apply list) or of the membership */
    private String id;
    /**
     * uid, appId and userId are separate strings, and nothing here relates one to another, so each
     * is set and read on its own.
     */
    private String uid;
    private String appId;
    private String userId;
    /** 1 member, 2 admin, 3 owner */
    private int role;
    /** application: 0 waiting, 1 approved, 2 rejected, 3 expired */
    private int state;
    private String headImg;
    private String nickname;
    /**
     * age is held as text, not a number, so a caller that compares ages would have to parse it
     * first.
     */
    private String age;
    /**
     * sex, grade and the level fields are ints that read 0 when never set, and no value is set
     * aside here to mean unknown.
     */
    private int sex;
    private int grade;
    /**
     * online defaults to false, so a bean whose online field was never set reads as offline.
     */
    private boolean online;
    private int nobleLevel;
    private int memberLevel;
    private String memberLevelDesc;
    private int familyLevel;
    private int rank;
    /**
     * score is a long, unlike rank and the levels, so it can hold totals past Integer.MAX_VALUE
     * (2147483647).
     */
    private long score;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public boolean getOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public int getNobleLevel() {
        return nobleLevel;
    }

    public void setNobleLevel(int nobleLevel) {
        this.nobleLevel = nobleLevel;
    }

    public int getMemberLevel() {
        return memberLevel;
    }

    public void setMemberLevel(int memberLevel) {
        this.memberLevel = memberLevel;
    }

    public String getMemberLevelDesc() {
        return memberLevelDesc;
    }

    public void setMemberLevelDesc(String memberLevelDesc) {
        this.memberLevelDesc = memberLevelDesc;
    }

    public int getFamilyLevel() {
        return familyLevel;
    }

    public void setFamilyLevel(int familyLevel) {
        this.familyLevel = familyLevel;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public long getScore() {
        return score;
    }

    public void setScore(long score) {
        this.score = score;
    }
}
