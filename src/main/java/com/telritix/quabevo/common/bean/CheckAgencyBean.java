/*
 * Serializable holder of user profile strings, a parallel set of bd-prefixed profile and contact
 * strings, and three boolean flags, each read and written only through plain getters and setters.
 * Nullable fields start as null, and the primitive flags start as false until set.
 */
package com.telritix.quabevo.common.bean;

import org.jetbrains.annotations.Nullable;

import java.io.Serializable;

/**
 * Final, so no subclass can add fields to its serialized form.
 */
public final class CheckAgencyBean implements Serializable {

    /**
     * A boxed Boolean, so it can be unknown (null) as well as true or false; callers must check
     * for null before unboxing it.
     */
    @Nullable
    private Boolean underTask;
    @Nullable
    private String nickname;
    @Nullable
    private String headImg;
    @Nullable
    private String displayId;
    @Nullable
    private String bdUid;
    @Nullable
    private String bdNickname;
    @Nullable
    private String bdHeadImg;
    @Nullable
    private String bdDisplayId;
    @Nullable
    private String bdWhatsApp;
    /**
     * These primitive flags default to false, so a flag never set looks the same as one set to
     * false.
     */
    private boolean bdOnline;
    private boolean value;
    private boolean showAgencyTag;

    /**
     * Getters return stored values as they are, with no defaults, so an unset string reads as
     * null.
     */
    @Nullable
    public final String getBdDisplayId() {
        return this.bdDisplayId;
    }

    @Nullable
    public final String getBdHeadImg() {
        return this.bdHeadImg;
    }

    @Nullable
    public final String getBdNickname() {
        return this.bdNickname;
    }

    public final boolean getBdOnline() {
        return this.bdOnline;
    }

    @Nullable
    public final String getBdUid() {
        return this.bdUid;
    }

    @Nullable
    public final String getBdWhatsApp() {
        return this.bdWhatsApp;
    }

    @Nullable
    public final String getDisplayId() {
        return this.displayId;
    }

    @Nullable
    public final String getHeadImg() {
        return this.headImg;
    }

    @Nullable
    public final String getNickname() {
        return this.nickname;
    }

    public final boolean getShowAgencyTag() {
        return this.showAgencyTag;
    }

    /**
     * Can return null, unlike the primitive getters, so unboxing the result directly can throw.
     */
    @Nullable
    public final Boolean getUnderTask() {
        return this.underTask;
    }

    public final boolean getValue() {
        return this.value;
    }

    /**
     * Setters store the argument as given, with no checks or trimming; passing null clears a
     * nullable field.
     */
    public final void setBdDisplayId(@Nullable String bdDisplayId) {
        this.bdDisplayId = bdDisplayId;
    }

    public final void setBdHeadImg(@Nullable String bdHeadImg) {
        this.bdHeadImg = bdHeadImg;
    }

    public final void setBdNickname(@Nullable String bdNickname) {
        this.bdNickname = bdNickname;
    }

    public final void setBdOnline(boolean bdOnline) {
        this.bdOnline = bdOnline;
    }

    public final void setBdUid(@Nullable String bdUid) {
        this.bdUid = bdUid;
    }

    public final void setBdWhatsApp(@Nullable String bdWhatsApp) {
        this.bdWhatsApp = bdWhatsApp;
    }

    public final void setDisplayId(@Nullable String displayId) {
        this.displayId = displayId;
    }

    public final void setHeadImg(@Nullable String headImg) {
        this.headImg = headImg;
    }

    public final void setNickname(@Nullable String nickname) {
        this.nickname = nickname;
    }

    public final void setShowAgencyTag(boolean showAgencyTag) {
        this.showAgencyTag = showAgencyTag;
    }

    /**
     * Accepts null, which puts the field back into its unknown state.
     */
    public final void setUnderTask(@Nullable Boolean underTask) {
        this.underTask = underTask;
    }

    public final void setValue(boolean value) {
        this.value = value;
    }
}
