package com.telritix.quabevo.common.details;

import java.io.Serializable;

/**
 * The room earnings of today: from room PK, battles and lowest-bid games.
 */
public class TodayBean implements Serializable {
    public Long pkValue;
    public Long battleValue;
    public Long lowestValue;
}
