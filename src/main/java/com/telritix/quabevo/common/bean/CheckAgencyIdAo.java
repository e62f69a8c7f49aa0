package com.telritix.quabevo.common.bean;

import androidx.annotation.Keep;

import com.telritix.quabevo.common.user.BaseAo;

import dl.d_2;

/**
 * Keep stops minification from removing this class or its members, so the field names stay as
 * written.
 */
@Keep
public final class CheckAgencyIdAo extends BaseAo {

    /**
     * Every field is a String that starts null and stays null until its setter is called.
     */
    @d_2
    private String agencyUid;
    @d_2
    private String code;
    @d_2
    private String guildName;
    @d_2
    private String guildUid;
    @d_2
    private String parentUid;
    @d_2
    private String phone;
    @d_2
    private String uid;
    @d_2
    private String userId;
    @d_2
    private String userName;
    @d_2
    private String whatsapp;
    @d_2
    private String zone;
    @d_2
    private String bdDisplayId;

    @d_2
    public final String getAgencyUid() {
        return this.agencyUid;
    }

    @d_2
    public final String getBdDisplayId() {
        return this.bdDisplayId;
    }

    @d_2
    public final String getCode() {
        return this.code;
    }

    @d_2
    public final String getGuildName() {
        return this.guildName;
    }

    @d_2
    public final String getGuildUid() {
        return this.guildUid;
    }

    @d_2
    public final String getParentUid() {
        return this.parentUid;
    }

    @d_2
    public final String getPhone() {
        return this.phone;
    }

    @d_2
    public final String getUid() {
        return this.uid;
    }

    @d_2
    public final String getUserId() {
        return this.userId;
    }

    @d_2
    public final String getUserName() {
        return this.userName;
    }

    @d_2
    public final String getWhatsapp() {
        return this.whatsapp;
    }

    @d_2
    public final String getZone() {
        return this.zone;
    }

    public final void setAgencyUid(@d_2 String agencyUid) {
        this.agencyUid = agencyUid;
    }

    public final void setBdDisplayId(@d_2 String bdDisplayId) {
        this.bdDisplayId = bdDisplayId;
    }

    public final void setCode(@d_2 String code) {
        this.code = code;
    }

    public final void setGuildName(@d_2 String guildName) {
        this.guildName = guildName;
    }

    public final void setGuildUid(@d_2 String guildUid) {
        this.guildUid = guildUid;
    }

    public final void setParentUid(@d_2 String parentUid) {
        this.parentUid = parentUid;
    }

    public final void setPhone(@d_2 String phone) {
        this.phone = phone;
    }

    public final void setUid(@d_2 String uid) {
        this.uid = uid;
    }

    public final void setUserId(@d_2 String userId) {
        this.userId = userId;
    }

    public final void setUserName(@d_2 String userName) {
        this.userName = userName;
    }

    public final void setWhatsapp(@d_2 String whatsapp) {
        this.whatsapp = whatsapp;
    }

    public final void setZone(@d_2 String zone) {
        this.zone = zone;
    }
}
