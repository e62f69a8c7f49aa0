/*
 * Adapts BaseDialog to the DialogPriority contract. It records whether a dismissal was a crowd-out
 * and passes that flag to the priority dismiss listener, which is wrapped in the platform dismiss
 * listener.
 */
package com.telritix.quabevo.room.widget.dialog

import android.content.Context
import android.content.DialogInterface
import com.quabevo.activitylib.priority.DialogPriority
import com.quabevo.activitylib.priority.OnPriorityDismissListener
import com.quabevo.activitylib.priority.OnPriorityShowListener
import com.telritix.quabevo.common.widget.BaseDialog

abstract class DialogPriorityBase(context: Context) : BaseDialog(context), DialogPriority {
    private var crowdOut: Boolean = false

    override fun dismiss(crowdOut: Boolean) {
        // The flag is stored before dismiss() so the wrapped listener sees it.
        this.crowdOut = crowdOut
        dismiss()
    }

    override fun setOnDismissListener(listener: OnPriorityDismissListener?) {
        setOnDismissListener(DialogInterface.OnDismissListener {
            // The flag is read, then reset, so a later plain dismiss() reports false.
            val wasCrowdOut = crowdOut
            crowdOut = false
            listener?.onDismiss(wasCrowdOut)
        })
    }

    override fun setOnShowListener(listener: OnPriorityShowListener?) {
        setOnShowListener(DialogInterface.OnShowListener {
            listener?.onShow()
        })
    }

    override fun isCanShow(): Boolean {
        // Always true unless a subclass overrides it.
        return true
    }
}
