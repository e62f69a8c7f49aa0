/*
 * Helpers for the agency invite flow. One sends the user's accept or refuse answer for an invite
 * and runs a caller-supplied follow-up once the server accepts it. The other decides whether to
 * open the agency invite dialog on the top activity. Both rely on the "invite_agency" preference
 * flag that the dialog sets: once it is set, calls without force stop showing the dialog.
 */
package com.telritix.quabevo.common.share.invite

import android.app.Activity
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.dordeno.vivashow.library.commonutils.SpUtils
import com.dordeno.vivashow.library.commonutils.ToastUtils
import com.telritix.quabevo.common.bean.CheckAgencyIdAo
import com.telritix.quabevo.common.bean.InviteAo
import com.telritix.quabevo.common.user.AppConfig
import com.telritix.quabevo.common.user.UserSession
import com.vidstatus.mobile.common.service.RetrofitCallback
import ie.OnlineUserApi
import com.dynamicload.framework.context.AppContextHolder
import com.telritix.quabevo.common.ActivityTracker

fun sendInviteResponse(runnable: Runnable, inviteId: String?, isRefuse: Boolean) {
    // With no invite id there is nothing to report, so the follow-up runs at once and no request
    // is made.
    if (TextUtils.isEmpty(inviteId)) {
        runnable.run()
        return
    }
    val inviteAo = InviteAo()
    inviteAo.appId = UserSession.appId()
    inviteAo.userId = UserSession.userId()
    inviteAo.inviteId = inviteId
    inviteAo.isReject = isRefuse
    ApiRequests.respondInvite(
        inviteAo,
        object : RetrofitCallback<Any?>() {
            // On failure the follow-up never runs. Prefixing with an empty string turns a null msg
            // into the text "null" instead of passing null to the toast.
            override fun onError(code: Int, msg: String?) {
                super.onError(code, msg)
                ToastUtils.showToast("" + msg)
            }

            override fun onSuccess(t: Any?) {
                runnable.run()
            }
        }
    )
}

fun showAgencyInviteDialog(uid: String?, type: String?, force: Boolean, inviteId: String?) {
    if (uid == null) return
    if (!AppConfig.isInviteEnabled()) return
    // force skips the already-shown flag and the login check, but not the null uid or config
    // checks above.
    if (!force && SpUtils.getBoolean(AppContextHolder.context, "invite_agency", false)) return
    if (!force && !UserSession.isLoggedIn()) return
    // The dialog opens only for type "3" and a user who is not an agent; any other type returns
    // without effect.
    if (TextUtils.equals(type, "3") && !UserSession.isAgent()) {
        val checkAgencyIdAo1 = CheckAgencyIdAo()
        checkAgencyIdAo1.setUid(uid)
        val activity: Activity = ActivityTracker.getAppManager().getTopActivity()
        // The dialog needs a fragment manager, so a top activity that is not a FragmentActivity
        // drops the request silently.
        if (activity is FragmentActivity) {
            InviteAgencyDialog.newInstance(uid, inviteId)
                .show(activity.supportFragmentManager, "InviteAgencyDialog")
        }
    }
}
