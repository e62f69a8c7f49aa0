/*
 * Serializable room theme entry exposing id, url, name, price and four flags through getters and
 * setters. The flags using, free, needLevel and unlock are stored independently, and nothing here
 * derives one from another or from price, so each must be set on its own.
 */
package com.telritix.quabevo.room.mine.data;

import java.io.Serializable;

public class RoomThemeBean implements Serializable {

    private int themeId;//主题id
    private String themeUrl;//地址
    private boolean using;//使用中
    private boolean free; //免费
    /**
     * True is read as the required level having been reached, despite the field's name.
     */
    private boolean needLevel;//等级是否达到
    private boolean unlock; //是否解锁
    /**
     * Plain int, 0 when unset; no currency or unit is fixed here.
     */
    private int price; //	价格
    private String themeName;//主题名

    public boolean isUnlock() {
        return unlock;
    }

    public void setUnlock(boolean unlock) {
        this.unlock = unlock;
    }

    public boolean isFree() {
        return free;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public int getThemeId() {
        return themeId;
    }

    public void setThemeId(int themeId) {
        this.themeId = themeId;
    }

    public String getThemeUrl() {
        return themeUrl;
    }

    public void setThemeUrl(String themeUrl) {
        this.themeUrl = themeUrl;
    }

    public boolean isUsing() {
        return using;
    }

    public void setUsing(boolean using) {
        this.using = using;
    }

    public boolean isNeedLevel() {
        return needLevel;
    }

    public void setNeedLevel(boolean needLevel) {
        this.needLevel = needLevel;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getThemeName() {
        return themeName;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }
}
