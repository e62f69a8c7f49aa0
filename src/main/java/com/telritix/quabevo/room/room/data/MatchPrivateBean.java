/*
 * Serializable holder of an agoraToken string, a cname string and an integer countDown.
 */
package com.telritix.quabevo.room.room.data;

import java.io.Serializable;

public class MatchPrivateBean implements Serializable {
    public String agoraToken;
    public String cname;
    public int countDown;
}
