package com.telritix.quabevo.common.bean;

import androidx.annotation.Keep;

import com.telritix.quabevo.common.user.BaseAo;

import dl.d_2;

/**
 * Keep stops minification from removing this class or its members, so the field names stay as
 * written.
 */
@Keep
public final class InviteAo extends BaseAo {

    @d_2
    private String displayId;
    @d_2
    private String event;
    @d_2
    private String inviteId;
    @d_2
    private String invitedAppId;

    @d_2
    private String invitedUserId;
    /**
     * Primitive, so when unset it reads as false, never null, unlike the String fields.
     */
    private boolean reject;
    @d_2
    private String userId;

    @d_2
    public final String getDisplayId() {
        return this.displayId;
    }

    @d_2
    public final String getEvent() {
        return this.event;
    }

    @d_2
    public final String getInviteId() {
        return this.inviteId;
    }

    @d_2
    public final String getInvitedAppId() {
        return this.invitedAppId;
    }

    @d_2
    public final String getInvitedUserId() {
        return this.invitedUserId;
    }

    public final boolean getReject() {
        return this.reject;
    }

    @d_2
    public final String getUserId() {
        return this.userId;
    }

    public final void setDisplayId(@d_2 String displayId) {
        this.displayId = displayId;
    }

    public final void setEvent(@d_2 String event) {
        this.event = event;
    }

    public final void setInviteId(@d_2 String inviteId) {
        this.inviteId = inviteId;
    }

    public final void setInvitedAppId(@d_2 String invitedAppId) {
        this.invitedAppId = invitedAppId;
    }

    public final void setInvitedUserId(@d_2 String invitedUserId) {
        this.invitedUserId = invitedUserId;
    }

    public final void setReject(boolean reject) {
        this.reject = reject;
    }

    public final void setUserId(@d_2 String userId) {
        this.userId = userId;
    }
}
