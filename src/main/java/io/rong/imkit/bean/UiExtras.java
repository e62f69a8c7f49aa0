/*
 * Serializable wrapper that bundles a room, a user role and a match record.
 */
package io.rong.imkit.bean;

import java.io.Serializable;

public class UiExtras implements Serializable {

    public RoomBean roomBean;
    public ImUserRoleBean imUserRoleBean;
    public LudoMatchBean ludoMatchBean;
}
