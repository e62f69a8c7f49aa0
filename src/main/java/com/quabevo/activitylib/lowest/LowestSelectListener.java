/*
 * Callback interface through which a selected CalTimeBean is handed to its implementer.
 */
package com.quabevo.activitylib.lowest;

import com.quabevo.activitylib.calculate.bean.CalTimeBean;

public interface LowestSelectListener {
    void onSelect(CalTimeBean calTimeBean);
}
