/*
 * Adapts an OnDismissCallback to DialogInterface.OnDismissListener. Each dismissal calls the
 * static DialogPriorityBase.onPriorityDismiss with the stored callback, the stored
 * DialogPriorityBase and the dismissed interface.
 */
package com.telritix.quabevo.room.widget.dialog;

import android.content.DialogInterface;

import com.quabevo.activitylib.priority.OnDismissCallback;

/**
 * 因为使用回调，所以实现此类
 */
class DismissListenerAdapter implements DialogInterface.OnDismissListener {
    private final OnDismissCallback target;
    private final DialogPriorityBase handler;

    public DismissListenerAdapter(OnDismissCallback target, DialogPriorityBase handler) {
        this.target = target;
        this.handler = handler;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        DialogPriorityBase.onPriorityDismiss(target, handler, dialogInterface);
    }
}
