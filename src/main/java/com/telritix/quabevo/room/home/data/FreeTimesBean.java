/*
 * Serializable holder for a single free-times count, 0 until set.
 */
package com.telritix.quabevo.room.home.data;

import java.io.Serializable;

public class FreeTimesBean implements Serializable {
    public int freeTimes;
}
