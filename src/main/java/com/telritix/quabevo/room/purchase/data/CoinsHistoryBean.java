/*
 * Serializable record of one coin change, with its text, its creation time as a string and an
 * integer amount.
 */
package com.telritix.quabevo.room.purchase.data;

import java.io.Serializable;

public class CoinsHistoryBean implements Serializable {
    public String description;
    public String gmtCreate;
    public int changeNum;
}
