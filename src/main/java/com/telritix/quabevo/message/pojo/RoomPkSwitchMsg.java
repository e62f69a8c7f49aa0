/*
 * Bundles a switch code, a channel name and a token, all set together by the only constructor.
 */
package com.telritix.quabevo.message.pojo;

import java.io.Serializable;

public class RoomPkSwitchMsg implements Serializable {
    public int crossHostSwitch;
    public String cname;
    public String token;

    public RoomPkSwitchMsg(int crossHostSwitch, String cname, String token) {
        this.crossHostSwitch = crossHostSwitch;
        this.cname = cname;
        this.token = token;
    }
}
