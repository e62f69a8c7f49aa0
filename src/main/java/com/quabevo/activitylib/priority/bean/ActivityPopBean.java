/*
 * Serializable record for one activity popup; the dialog loads img and hands the whole bean to its
 * click listener.
 */
package com.quabevo.activitylib.priority.bean;

import java.io.Serializable;

/**
 * 活动弹窗实体
 */
public class ActivityPopBean implements Serializable {
    public String url;
    public String img;
    public String name;
    public String startTime;
    public String endTime;
    public int popup;
    public int sort;
    public int jumpPage;
}
