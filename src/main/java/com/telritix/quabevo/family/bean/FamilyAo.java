/*
 * A plain mutable request object with one getter and setter per field and no logic: a caller fills
 * the fields one family call needs and passes the object on. Every number is boxed, so an unset
 * field is null rather than 0, and nothing here checks that codes or dates match the values noted
 * on the fields.
 */
package com.telritix.quabevo.family.bean;

import java.io.Serializable;

/**
 * Request body of the family calls; fields left null are not sent.
 */
public class FamilyAo implements Serializable {

    /** the caller */
    private String userId;
    private Long familyId;
    private String cover;
    private String name;
    private String tag;
    private String announcement;
    /** the user whose family is asked for or acted on */
    private String targetAppId;
    private String targetUserId;
    /** member role to set: 1 member, 2 admin */
    private Integer role;
    /** application decision: 1 approve, 2 reject */
    private Integer type;
    /** the application record */
    private String recordId;
    /** the newest application id the managers have seen */
    private String readId;
    private Integer pageNo;
    private Integer pageSize;
    /** ranking: 1 weekly, 2 monthly, 3 family stars */
    private Integer listType;
    /** family stars board: 0 contribution, 1 gifter, 2 receiver, 3 gamer */
    private Integer dataType;
    /** members: 1 ranked by the week's experience */
    private Integer queryType;
    /** ranking period: yyyy.MM or the week's yyyy.MM.dd */
    private String targetDate;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Returns null when unset; assigning that to a primitive long throws NullPointerException.
     */
    public Long getFamilyId() {
        return familyId;
    }

    public void setFamilyId(Long familyId) {
        this.familyId = familyId;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    public String getTargetAppId() {
        return targetAppId;
    }

    public void setTargetAppId(String targetAppId) {
        this.targetAppId = targetAppId;
    }

    public String getTargetUserId() {
        return targetUserId;
    }

    public void setTargetUserId(String targetUserId) {
        this.targetUserId = targetUserId;
    }

    public Integer getRole() {
        return role;
    }

    /**
     * Stores whatever it is given; only 1 and 2 are described for this field.
     */
    public void setRole(Integer role) {
        this.role = role;
    }

    public Integer getType() {
        return type;
    }

    /**
     * No check here either: values other than 1 and 2 pass through unchanged.
     */
    public void setType(Integer type) {
        this.type = type;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getReadId() {
        return readId;
    }

    public void setReadId(String readId) {
        this.readId = readId;
    }

    public Integer getPageNo() {
        return pageNo;
    }

    public void setPageNo(Integer pageNo) {
        this.pageNo = pageNo;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Returns an Integer, so comparing two of them with == compares references; use equals or
     * unbox first.
     */
    public Integer getListType() {
        return listType;
    }

    /**
     * Read together with dataType, which per the field notes belongs to the family stars list,
     * listType 3.
     */
    public void setListType(Integer listType) {
        this.listType = listType;
    }

    public Integer getDataType() {
        return dataType;
    }

    public void setDataType(Integer dataType) {
        this.dataType = dataType;
    }

    public Integer getQueryType() {
        return queryType;
    }

    public void setQueryType(Integer queryType) {
        this.queryType = queryType;
    }

    public String getTargetDate() {
        return targetDate;
    }

    /**
     * Stored as given: nothing converts or validates the yyyy.MM or yyyy.MM.dd form noted on the
     * field.
     */
    public void setTargetDate(String targetDate) {
        this.targetDate = targetDate;
    }
}
