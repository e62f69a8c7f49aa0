/*
 * Serializable holder of a heart-mode price and a user count.
 */
package com.telritix.quabevo.room.room.data;

import java.io.Serializable;

public class PartyConfigBean implements Serializable {

    public int heartModePrice;
    public int userCount;
}
