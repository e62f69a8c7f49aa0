/*
 * Serializable pair of a coin amount held as a String and a checked flag, both set in the
 * constructor and exposed as public fields.
 */
package com.quabevo.activitylib.coins;

import java.io.Serializable;

public class CoinsBean implements Serializable {
    public String coins;
    public boolean isChecked;

    public CoinsBean(String coins, boolean isChecked) {
        this.coins = coins;
        this.isChecked = isChecked;
    }
}
