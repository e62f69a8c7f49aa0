package com.telritix.quabevo.room.pk.bean;

import java.io.Serializable;

/**
 * One seat-battle duration from queryPersonalPkTimeOption, in seconds, and whether it is selected.
 */
public class BattleTimeBean implements Serializable {
    public long timeOption;
    public boolean isCheck;
}
