/*
 * Serializable holder for a single integer heart-mode price.
 */
package com.telritix.quabevo.room.room.data;

import java.io.Serializable;

public class HeartModeBean implements Serializable {



    public int heartModePrice;
}
