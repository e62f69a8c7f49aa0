/*
 * Contract a popup must meet so the priority manager can show, replace and track it.
 */
package com.quabevo.activitylib.priority;

/**
 * 弹窗接口
 */
public interface PopupDisplay {
    boolean canShow();

    void show();

    void dismissReplaced(boolean replaced);

    void setOnDismissCallback(OnDismissCallback callback);

    void setOnShowCallback(OnShowCallback callback);
}
