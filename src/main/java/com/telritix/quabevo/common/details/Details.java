package com.telritix.quabevo.common.details;

import java.io.Serializable;

/**
 * One earning: when, what for, how much, and its kind (1: coins, else beans).
 */
public class Details implements Serializable {
    public String timeStr;
    public String description;
    public long value;
    public int type;
}
