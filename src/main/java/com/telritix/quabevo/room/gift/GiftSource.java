/*
 * Serializable holder of one showBagId string; the constructor sets it and the public field stays
 * mutable.
 */
package com.telritix.quabevo.room.gift;

import java.io.Serializable;

public class GiftSource implements Serializable {
    public String showBagId;

    public GiftSource(String showBagId) {
        this.showBagId = showBagId;
    }
}
