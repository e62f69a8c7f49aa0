/*
 * Holds one popup menu entry: an integer tag, a text resource id and an optional icon resource id.
 * ActionPopupMenu's adapter shows the text and icon, and passes the whole item back to the click
 * listener.
 */
package com.telritix.quabevo.room.room.popup;

/**
 * Item
 *
 */
public class ActionItem {
    /**
     * Tag
     */
    private int tag;
    /**
     * Text resource id
     */
    private int textRes;
    /**
     * Icon resource id
     */
    private int resId;

    /**
     * Without an icon argument resId stays 0, which ActionPopupMenu treats as "no icon": the icon
     * view becomes INVISIBLE when icons are enabled.
     */
    public ActionItem(int tag, int text) {
        this.tag = tag;
        this.textRes = text;
    }

    public ActionItem(int tag, int text, int resId) {
        this.tag = tag;
        this.textRes = text;
        this.resId = resId;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getTextRes() {
        return textRes;
    }

    public void setText(int text) {
        this.textRes = text;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    @Override
    public String toString() {
        return "ActionItem{" +
                "tag=" + tag +
                ", textRes=" + textRes +
                ", resId=" + resId +
                '}';
    }
}
