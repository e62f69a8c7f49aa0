/*
 * Asks for confirmation before a family is dismissed: invoking it shows a warning dialog whose
 * cancel-slot button, labelled dismiss, starts the dismissal, while the confirm-slot button,
 * labelled cancel, only closes the dialog. The String argument is unused.
 */
package com.telritix.quabevo.family.activity

import android.content.DialogInterface
import com.telritix.quabevo.common.user.UserSession
import com.telritix.quabevo.common.widget.NewTipsDialog
import com.telritix.quabevo.family.R

class DismissConfirmAction(private val activity: EditFamilyInfoActivity) : Function1<String, Unit> {
    override fun invoke(it: String) {
        NewTipsDialog.NewTipsDialogBuilder(activity)
            .setTitle(activity.getString(R.string.str_warning))
            .setContent(activity.getString(R.string.str_after_the_family_is_dismissed))
            .setCancel(activity.getString(R.string.str_dismiss), dismissConfirmed(activity))
            .setConfirm(activity.getString(R.string.str_cancel), DismissDialogListener)
            .create().show()
    }

    // Closes the dialog and asks the server to dismiss the current family
    private fun dismissConfirmed(activity: EditFamilyInfoActivity) =
        DialogInterface.OnClickListener { di, _ ->
            di.dismiss()
            activity.showWaitLoading()
            // The family id is read from infoBean at click time, so it may be null when infoBean
            // is unset.
            activity.model.dismissFamily(
                UserSession.getUserId(), activity.infoBean?.familyId
            )
        }

    private val DismissDialogListener = DialogInterface.OnClickListener { di, _ -> di.dismiss() }

}
