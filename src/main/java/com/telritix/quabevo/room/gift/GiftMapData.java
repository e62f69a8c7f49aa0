/*
 * Serializable group of GiftMap entries under a tab name and a nullable Integer index.
 */
package com.telritix.quabevo.room.gift;

import java.io.Serializable;
import java.util.List;

public class GiftMapData implements Serializable {

    public String tab;
    public Integer index;
    public List<GiftMap> goods;
}
