/*
 * Shows a fixed-width, centred dialog that cannot be dismissed and that restarts the app when the
 * user taps its confirm button. A caller builds it with newInstance, which stores an integer
 * status in the arguments. initView reads that status back and, when it is 0, saves a persistent
 * flag. The confirm handler then closes the dialog, relaunches the package's launch activity in a
 * fresh task and kills the current process.
 */
package com.telritix.quabevo.room.home

import android.content.Intent
import android.os.Bundle
import android.os.Process
import android.view.Gravity
import android.view.View
import com.telritix.quabevo.common.ext.ViewUtils
import com.dordeno.vivashow.library.commonutils.SpUtils
import com.telritix.quabevo.common.base.BaseDialogBindingFragment
import com.dynamicload.framework.context.AppContextHolder
import com.telritix.quabevo.room.binding.DialogRoleChangeBinding
import com.telritix.quabevo.common.ActivityTracker
import com.telritix.quabevo.common.util.DisplayUtils
class DialogRoleChange : BaseDialogBindingFragment() {

    lateinit var binding: DialogRoleChangeBinding

    companion object {
        /**
         * Keeps status in the fragment arguments rather than a field, so initView can read the
         * same value after the system recreates the fragment.
         */
        fun newInstance(status: Int): DialogRoleChange {
            val fragment = DialogRoleChange()
            val bundle = Bundle()
            bundle.putInt("status", status)
            fragment.arguments = bundle
            return fragment
        }
    }


    override val dialogWidth: Int
        get() = DisplayUtils.dpToPx(300)

    /**
     * Returns false so that the only way out of the dialog is the confirm button, which restarts
     * the app.
     */
    override fun canDismiss(): Boolean = false

    override fun gravity() = Gravity.CENTER

    override fun getBindingView(): View {
        binding = DialogRoleChangeBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initView() {
        // Missing arguments fall back to 0, so a dialog built without newInstance takes the same
        // path as status 0 and sets the flag.
        val status = arguments?.getInt("status") ?: 0

        if (status == 0) {
            // Written before any click, so the flag is already saved when the process is later
            // killed by the restart.
            SpUtils.putBoolean(AppContextHolder.getContext(), "invite_agency", true)
        }

        ViewUtils.setClickListener(binding.tvGot) {
            dismiss()
            val activity = ActivityTracker.getInstance().getTopActivity()
            // Restart the app from its launch intent and end the current process
            val intent = activity.packageManager.getLaunchIntentForPackage(AppContextHolder.getContext().packageName)
            // CLEAR_TASK only takes effect together with NEW_TASK, so the two flags start the
            // launch activity in a new, empty task.
            intent?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(intent)
            // Runs right after startActivity, so no state held in memory by the old process
            // carries over into the relaunched app.
            Process.killProcess(Process.myPid())
        }
    }

}
