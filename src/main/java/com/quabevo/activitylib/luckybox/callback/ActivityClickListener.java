/*
 * Callback that receives the ActivityBean the user tapped in an activity list.
 */
package com.quabevo.activitylib.luckybox.callback;

import com.quabevo.activitylib.luckybox.bean.ActivityBean;

public interface ActivityClickListener {
    void onActivityClick(ActivityBean activityBean);
}
