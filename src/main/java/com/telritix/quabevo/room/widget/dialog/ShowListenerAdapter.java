/*
 * Adapts an OnShowCallback to DialogInterface.OnShowListener. Each show event calls the static
 * DialogPriorityBase.onPriorityShow with the stored callback and the shown interface.
 */
package com.telritix.quabevo.room.widget.dialog;

import android.content.DialogInterface;

import com.quabevo.activitylib.priority.OnShowCallback;

/**
 * 实现回调
 */
class ShowListenerAdapter implements DialogInterface.OnShowListener {
    private final OnShowCallback target;

    public ShowListenerAdapter(OnShowCallback target) {
        this.target = target;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        DialogPriorityBase.onPriorityShow(target, dialogInterface);
    }
}
