/*
 * Serializable theme list item with a drawable id, checked state, name, and free and locked flags,
 * all reached through getters and setters.
 */
package com.telritix.quabevo.room.mine.data;

import java.io.Serializable;

public class ThemeDataBean implements Serializable {

    /**
     * An int id, 0 until set.
     */
    private int drawableRes;
    private boolean isCheck;
    private String themeName;//主题名
    private boolean isFree;//是否免费
    private boolean isLocked;//是否锁

    public int getDrawableRes() {
        return drawableRes;
    }

    public void setDrawableRes(int drawableRes) {
        this.drawableRes = drawableRes;
    }

    public boolean isCheck() {
        return isCheck;
    }

    /**
     * Setters for the is-prefixed fields drop that prefix, so the accessor pairs are
     * isCheck/setCheck, isFree/setFree and isLocked/setLocked.
     */
    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getThemeName() {
        return themeName;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    public boolean isFree() {
        return isFree;
    }

    public void setFree(boolean free) {
        isFree = free;
    }

    public boolean isLocked() {
        return isLocked;
    }

    public void setLocked(boolean locked) {
        isLocked = locked;
    }
}
