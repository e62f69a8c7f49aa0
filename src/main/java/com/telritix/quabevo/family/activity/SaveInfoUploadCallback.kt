/*
 * Handles the result of an upload started while creating a family: success stores the returned URL
 * and asks the view model to create the family, and failure reports the error message.
 */
package com.telritix.quabevo.family.activity

import com.blankj.utilcode.util.ToastUtils
import com.telritix.quabevo.common.util.ThreadUtils

class SaveInfoUploadCallback(
    private val activity: FamilyCreateActivity,
    private val announcement: String
) : com.telritix.service.room.UploadCallback {
    override fun onUploadSuccess(unique_key: String, url: String) {
        activity.setUpLoadUrl(url)
        // Name and short text are read when the upload finishes, unlike the announcement fixed at
        // construction.
        activity.viewModel.createFamily(
            url,
            activity.binding.etName.text.toString(),
            activity.binding.etShortText.text.toString(),
            announcement
        )
    }

    override fun onUploadFailed(unique_key: String?, errorCode: Int, errormsg: String?) {
        // Report the failure and hide the loading dialog on the UI thread
        ThreadUtils.runOnUiThread {
            ToastUtils.n(errormsg)
            activity.disMissWaitLoading()
        }
    }
}
