package com.telritix.quabevo.common.bean;

import dl.d_2;

import java.io.Serializable;

/**
 * Serializable result of an agency check, holding the user's own profile fields and a second set
 * of fields prefixed bd.
 */
public final class CheckAgencyBean implements Serializable {

    /**
     * Boxed, so it can be null. The primitive flags below default to false instead.
     */
    @d_2
    private Boolean underTask;
    @d_2
    private String nickname;
    @d_2
    private String headImg;
    @d_2
    private String displayId;
    @d_2
    private String bdUid;
    @d_2
    private String bdNickname;
    @d_2
    private String bdHeadImg;
    @d_2
    private String bdDisplayId;
    @d_2
    private String bdWhatsApp;
    private boolean bdOnline;
    private boolean value;
    private boolean showAgencyTag;

    @d_2
    public final String getBdDisplayId() {
        return this.bdDisplayId;
    }

    @d_2
    public final String getBdHeadImg() {
        return this.bdHeadImg;
    }

    @d_2
    public final String getBdNickname() {
        return this.bdNickname;
    }

    public final boolean getBdOnline() {
        return this.bdOnline;
    }

    @d_2
    public final String getBdUid() {
        return this.bdUid;
    }

    @d_2
    public final String getBdWhatsApp() {
        return this.bdWhatsApp;
    }

    @d_2
    public final String getDisplayId() {
        return this.displayId;
    }

    @d_2
    public final String getHeadImg() {
        return this.headImg;
    }

    @d_2
    public final String getNickname() {
        return this.nickname;
    }

    public final boolean getShowAgencyTag() {
        return this.showAgencyTag;
    }

    /**
     * May return null, so unboxing it straight into a boolean can throw.
     */
    @d_2
    public final Boolean getUnderTask() {
        return this.underTask;
    }

    public final boolean getValue() {
        return this.value;
    }

    public final void setBdDisplayId(@d_2 String bdDisplayId) {
        this.bdDisplayId = bdDisplayId;
    }

    public final void setBdHeadImg(@d_2 String bdHeadImg) {
        this.bdHeadImg = bdHeadImg;
    }

    public final void setBdNickname(@d_2 String bdNickname) {
        this.bdNickname = bdNickname;
    }

    public final void setBdOnline(boolean bdOnline) {
        this.bdOnline = bdOnline;
    }

    public final void setBdUid(@d_2 String bdUid) {
        this.bdUid = bdUid;
    }

    public final void setBdWhatsApp(@d_2 String bdWhatsApp) {
        this.bdWhatsApp = bdWhatsApp;
    }

    public final void setDisplayId(@d_2 String displayId) {
        this.displayId = displayId;
    }

    public final void setHeadImg(@d_2 String headImg) {
        this.headImg = headImg;
    }

    public final void setNickname(@d_2 String nickname) {
        this.nickname = nickname;
    }

    public final void setShowAgencyTag(boolean showAgencyTag) {
        this.showAgencyTag = showAgencyTag;
    }

    public final void setUnderTask(@d_2 Boolean underTask) {
        this.underTask = underTask;
    }

    public final void setValue(boolean value) {
        this.value = value;
    }
}
