/*
 * Asks for a code and runs the supplied Runnable only when the typed text equals a fixed string. A
 * wrong entry leaves the dialog open and gives no feedback. It also shows the device ID, which is
 * copied to the clipboard when tapped. Views are bound in afterInject, and onClick relies on that
 * having run first.
 */
package com.telritix.quabevo.room.widget

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.blankj.utilcode.util.ClipboardUtils
import com.telritix.quabevo.common.user.AppConfig
import com.telritix.quabevo.common.widget.BaseDialog
import com.telritix.quabevo.room.R

import com.telritix.quabevo.common.ext.ViewUtils
class TestDialog(context: Context, val runnable: Runnable) : BaseDialog(context), View.OnClickListener {

    /**
     * Assigned in afterInject. Reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var editText: EditText

    override fun afterInject() {
        editText = findViewById<EditText>(R.id.et_input_uid)
        val cancel = findViewById<TextView>(R.id.tv_custom_tips_cancel)
        val confirm = findViewById<TextView>(R.id.tv_custom_tips_confirm)
        val device_id = findViewById<TextView>(R.id.device_id)

        cancel.setOnClickListener(this)
        confirm.setOnClickListener(this)
        // Touches outside cannot dismiss the dialog.
        setCanceledOnTouchOutside(false)

        device_id.text = AppConfig.getDeviceId()
        ViewUtils.setClickListener(device_id) {
            ClipboardUtils.copyText(device_id.text)
        }
    }

    override fun onClick(v: View?) {
        // A null view gives a null id, which matches neither branch, so nothing happens.
        var id = v?.id
        if(id==R.id.tv_custom_tips_cancel){
            dismiss()
        } else if(id==R.id.tv_custom_tips_confirm){
            // Runs the action only when the entered code matches
            var content = editText.text.toString()
            // The comparison is exact, with no trimming or case folding. Input with an extra space
            // therefore fails.
            if(TextUtils.equals(content,"TEST_PASSWORD_PLACEHOLDER")){
                // The dialog closes before the runnable starts.
                dismiss()
                runnable.run()
            }

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_test_pwd
    }

}
