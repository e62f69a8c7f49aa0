/*
 * Holds the agency, guild, parent and user identifiers, together with phone, WhatsApp, zone, code
 * and bd display id strings, on top of BaseAo. Each field is nullable and is reached only through
 * a plain getter and setter pair. Nothing is checked or derived, so whatever a caller sets is sent
 * as it is.
 */
package com.telritix.quabevo.common.bean;

import androidx.annotation.Keep;

import com.telritix.quabevo.common.user.BaseAo;

import org.jetbrains.annotations.Nullable;

@Keep
public final class CheckAgencyIdAo extends BaseAo {

    /**
     * Every field starts as null and stays null until its setter is called.
     */
    @Nullable
    private String agencyUid;
    @Nullable
    private String code;
    @Nullable
    private String guildName;
    @Nullable
    private String guildUid;
    @Nullable
    private String parentUid;
    @Nullable
    private String phone;
    @Nullable
    private String uid;
    @Nullable
    private String userId;
    @Nullable
    private String userName;
    @Nullable
    private String whatsapp;
    @Nullable
    private String zone;
    @Nullable
    private String bdDisplayId;

    /**
     * Getters return the stored value with no fallback, so callers see null for any field never
     * set.
     */
    @Nullable
    public final String getAgencyUid() {
        return this.agencyUid;
    }

    @Nullable
    public final String getBdDisplayId() {
        return this.bdDisplayId;
    }

    @Nullable
    public final String getCode() {
        return this.code;
    }

    @Nullable
    public final String getGuildName() {
        return this.guildName;
    }

    @Nullable
    public final String getGuildUid() {
        return this.guildUid;
    }

    @Nullable
    public final String getParentUid() {
        return this.parentUid;
    }

    @Nullable
    public final String getPhone() {
        return this.phone;
    }

    @Nullable
    public final String getUid() {
        return this.uid;
    }

    @Nullable
    public final String getUserId() {
        return this.userId;
    }

    @Nullable
    public final String getUserName() {
        return this.userName;
    }

    @Nullable
    public final String getWhatsapp() {
        return this.whatsapp;
    }

    @Nullable
    public final String getZone() {
        return this.zone;
    }

    /**
     * Setters overwrite the field unconditionally; passing null clears it.
     */
    public final void setAgencyUid(@Nullable String agencyUid) {
        this.agencyUid = agencyUid;
    }

    public final void setBdDisplayId(@Nullable String bdDisplayId) {
        this.bdDisplayId = bdDisplayId;
    }

    public final void setCode(@Nullable String code) {
        this.code = code;
    }

    public final void setGuildName(@Nullable String guildName) {
        this.guildName = guildName;
    }

    public final void setGuildUid(@Nullable String guildUid) {
        this.guildUid = guildUid;
    }

    public final void setParentUid(@Nullable String parentUid) {
        this.parentUid = parentUid;
    }

    public final void setPhone(@Nullable String phone) {
        this.phone = phone;
    }

    public final void setUid(@Nullable String uid) {
        this.uid = uid;
    }

    public final void setUserId(@Nullable String userId) {
        this.userId = userId;
    }

    public final void setUserName(@Nullable String userName) {
        this.userName = userName;
    }

    public final void setWhatsapp(@Nullable String whatsapp) {
        this.whatsapp = whatsapp;
    }

    public final void setZone(@Nullable String zone) {
        this.zone = zone;
    }
}
