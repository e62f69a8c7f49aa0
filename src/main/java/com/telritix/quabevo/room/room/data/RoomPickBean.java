/*
 * Serializable pick option with a description, tab, goods type, payTimes and a list of goods. Each
 * nested PickGiftBean holds an id, a name, an image URL, and a price and discount price stored as
 * longs.
 */
package com.telritix.quabevo.room.room.data;

import java.io.Serializable;
import java.util.List;

public class RoomPickBean implements Serializable {


    public String optionDesc;
    public int goodsType;
    public String optionTab;
    public int payTimes;
    public List<PickGiftBean> goodList;

    public static class PickGiftBean implements Serializable {

        public long id;
        public String goodsName;
        public long goodsPrice;
        public long discountPrice;
        public String goodsUrl;
    }
}
