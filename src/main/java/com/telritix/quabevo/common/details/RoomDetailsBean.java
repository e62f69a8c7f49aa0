package com.telritix.quabevo.common.details;

import java.io.Serializable;
import java.util.List;

/**
 * The room earnings of today and of this month, with the list of single earnings.
 */
public class RoomDetailsBean implements Serializable {
    public Long dailyPkValue;
    public Long dailyBattleValue;
    public Long dailyLowestValue;
    public Long monthlyPkValue;
    public Long monthlyBattleValue;
    public Long monthlyLowestValue;
    public List<Details> details;
}
