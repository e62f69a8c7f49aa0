/*
 * Receives the bean of an activity popup whose image was clicked.
 */
package com.quabevo.activitylib.priority;

import com.quabevo.activitylib.priority.bean.ActivityPopBean;

public interface OnPopClickListener {
    void onPopClick(ActivityPopBean popBean);
}
