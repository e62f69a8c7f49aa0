/*
 * Serializable pairing of a GiftBean with a language string and a selection flag.
 */
package com.telritix.quabevo.room.gift;

import java.io.Serializable;

public class GiftMap implements Serializable {

    public String lang;
    public GiftBean goodsDto;
    public boolean isSelected;
}
