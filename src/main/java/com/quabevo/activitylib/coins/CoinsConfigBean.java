/*
 * Serializable chip option holding an id, a chip count and a type, plus a checked flag that marks
 * the selected option. CoinsAdapter reads that flag both to style each cell and to find the
 * selection.
 */
package com.quabevo.activitylib.coins;

import java.io.Serializable;

public class CoinsConfigBean implements Serializable {

    private int chipId;
    private int chipNum;
    private int chipType;

    //是否选中
    private boolean isChecked;
    public boolean isChecked() {
        return isChecked;
    }
    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public int getChipId() {
        return chipId;
    }

    public void setChipId(int chipId) {
        this.chipId = chipId;
    }

    public int getChipNum() {
        return chipNum;
    }

    public void setChipNum(int chipNum) {
        this.chipNum = chipNum;
    }

    public int getChipType() {
        return chipType;
    }

    public void setChipType(int chipType) {
        this.chipType = chipType;
    }
}
