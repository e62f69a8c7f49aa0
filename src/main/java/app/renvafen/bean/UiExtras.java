/*
 * Groups a RoomBean, a LudoMatchBean and an ImUserRoleBean in one serializable object.
 */
package app.renvafen.bean;

import java.io.Serializable;

public class UiExtras implements Serializable {
    public RoomBean roomBean;
    public LudoMatchBean ludoMatchBean;
    public ImUserRoleBean imUserRoleBean;
}
