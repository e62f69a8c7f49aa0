package com.quabevo.activitylib.luckybox.bean;

import java.io.Serializable;

/**
 * One entry of the room activity menu: server entries from getGameCategory (category, name, url
 * of the icon, chip and rule JSON, paramConfig JSON) and the local entries the manager builds
 * (category, name, imageResource, showPoint).
 */
public class ActivityBean implements Serializable {
    private int category;
    private String name;
    private String url;
    private String chip;
    private String rule;
    private String paramConfig;
    private transient int imageResource;
    private transient boolean showPoint;

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public String getChip() {
        return chip;
    }

    public String getRule() {
        return rule;
    }

    public String getParamConfig() {
        return paramConfig;
    }

    public int getImageResource() {
        return imageResource;
    }

    public void setImageResource(int imageResource) {
        this.imageResource = imageResource;
    }

    public boolean isShowPoint() {
        return showPoint;
    }

    public void setShowPoint(boolean showPoint) {
        this.showPoint = showPoint;
    }
}
