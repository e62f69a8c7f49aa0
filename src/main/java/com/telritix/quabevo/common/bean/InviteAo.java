/*
 * Carries an invite's ids, event name and reject flag on top of BaseAo, through plain getters and
 * setters. The string fields start as null and the reject flag starts as false until set.
 */
package com.telritix.quabevo.common.bean;

import androidx.annotation.Keep;

import com.telritix.quabevo.common.user.BaseAo;

import org.jetbrains.annotations.Nullable;

@Keep
public final class InviteAo extends BaseAo {

    @Nullable
    private String displayId;
    @Nullable
    private String event;
    @Nullable
    private String inviteId;
    @Nullable
    private String invitedAppId;

    @Nullable
    private String invitedUserId;
    /**
     * A primitive flag, so it reads false when never set, and false can't be told apart from
     * unset.
     */
    private boolean reject;
    @Nullable
    private String userId;

    /**
     * Getters return stored values as they are; unset strings read as null.
     */
    @Nullable
    public final String getDisplayId() {
        return this.displayId;
    }

    @Nullable
    public final String getEvent() {
        return this.event;
    }

    @Nullable
    public final String getInviteId() {
        return this.inviteId;
    }

    @Nullable
    public final String getInvitedAppId() {
        return this.invitedAppId;
    }

    @Nullable
    public final String getInvitedUserId() {
        return this.invitedUserId;
    }

    public final boolean getReject() {
        return this.reject;
    }

    @Nullable
    public final String getUserId() {
        return this.userId;
    }

    /**
     * Setters store the argument without checks; null clears a string field.
     */
    public final void setDisplayId(@Nullable String displayId) {
        this.displayId = displayId;
    }

    public final void setEvent(@Nullable String event) {
        this.event = event;
    }

    public final void setInviteId(@Nullable String inviteId) {
        this.inviteId = inviteId;
    }

    public final void setInvitedAppId(@Nullable String invitedAppId) {
        this.invitedAppId = invitedAppId;
    }

    public final void setInvitedUserId(@Nullable String invitedUserId) {
        this.invitedUserId = invitedUserId;
    }

    public final void setReject(boolean reject) {
        this.reject = reject;
    }

    public final void setUserId(@Nullable String userId) {
        this.userId = userId;
    }
}
