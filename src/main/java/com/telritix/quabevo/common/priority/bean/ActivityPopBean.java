/*
 * Serializable holder of a name, image and url, int popup, sort and jumpPage codes, and start and
 * end time strings.
 */
package com.telritix.quabevo.common.priority.bean;

import java.io.Serializable;

public class ActivityPopBean implements Serializable {
    public String name;
    public String img;
    public String url;
    public int popup;
    public int sort;
    public int jumpPage;
    public String startTime;
    public String endTime;
}
