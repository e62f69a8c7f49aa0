/*
 * Routes upload results back to the recording screen. Each callback is posted to the UI thread and
 * handed to a private companion helper: success passes the URL to RecordVoiceActivity, and failure
 * dismisses the wait loading and toasts the message.
 */
package com.telritix.quabevo.room.voice

import com.telritix.quabevo.common.toast.ToastUtils2
import com.telritix.quabevo.common.util.ThreadUtils
import com.telritix.service.room.OssListener

class UploadListener(private val activity: RecordVoiceActivity) : OssListener {
    
    override fun onUploadSuccess(unique_key: String, url: String) {
        // Activity and toast work is posted to the UI thread here, and unique_key is ignored in
        // both paths.
        ThreadUtils.runOnUiThread(Runnable {
            handleUploadSuccess(activity, url)
        })
    }
    
    override fun onUploadFailed(unique_key: String, errorCode: Int, errormsg: String) {
        ThreadUtils.runOnUiThread(Runnable {
            handleUploadFailed(activity, errormsg)
        })
    }
    
    companion object {
        private fun handleUploadSuccess(activity: RecordVoiceActivity, url: String) {
            RecordVoiceActivity.onVoiceUploaded(activity, url)
        }
        
        private fun handleUploadFailed(activity: RecordVoiceActivity, errormsg: String) {
            activity.disMissWaitLoading()
            ToastUtils2.showToast(errormsg)
        }
    }
}
