package com.telritix.quabevo.room.rank.famous;

import java.io.Serializable;

/**
 * A user's totals from queryUserContributionCharisma: coins given (contribution) and charm
 * received (charisma).
 */
public class UserContributionCharisma implements Serializable {
    public long contribution;
    public long charisma;
}
