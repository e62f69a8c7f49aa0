/*
 * BaseAo request fields shared by the suitor, ring and suitor-record calls; ringId is a boxed
 * Integer, so it can be left null.
 */
package com.telritix.quabevo.room.couple.data;

import com.telritix.quabevo.common.user.BaseAo;

public class CpSuitorAO extends BaseAo {

    public String userId;
    public String beSuitorUserId;
    public String beSuitorAppId;
    public String recordId;
    public Integer ringId;
    public String suitorRecordId;
    public String announcement; //公告

}
