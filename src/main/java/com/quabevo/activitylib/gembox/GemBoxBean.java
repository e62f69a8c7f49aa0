package com.quabevo.activitylib.gembox;

import java.io.Serializable;

/**
 * One entry per box level. content holds a JSON array of GoodsBean.
 */
public class GemBoxBean implements Serializable {
    public int  boxLevel;// now level
    public int  boxLevelEnergy;// need energy
    public int  curEnergy;// cur energy (be used for display progress)
    public String content;
    public int  curBoxLevel;// room cur box level
}
