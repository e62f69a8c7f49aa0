/*
 * Shows a private-game mode picker and reports the chosen mode to an OnPrivateModeListener.
 * afterInject routes both mode buttons and the close icon to onClick, which dismisses the dialog
 * first and then, for a mode button, passes that mode on.
 */
package org.cocos2dx.javascript.ludo

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.telritix.quabevo.common.widget.BaseDialog
import org.cocos2dx.javascript.R

class PrivateModeDialog(context: Context, val listener: OnPrivateModeListener) :
    BaseDialog(context), View.OnClickListener {

    interface OnPrivateModeListener {
        fun selectMode(mode: Int)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_private_mode
    }

    override fun afterInject() {
        findViewById<TextView>(R.id.mode_private_classic).setOnClickListener(this)
        findViewById<TextView>(R.id.mode_private_quick).setOnClickListener(this)
        findViewById<ImageView>(R.id.private_ludo_close).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // A null view or an unknown id matches no branch, so nothing happens.
        val id = v?.id
        // Mode 0 is the classic game, mode 2 the quick game
        if (id == R.id.mode_private_classic) {
            dismiss()
            listener.selectMode(0)
        } else if (id == R.id.mode_private_quick) {
            dismiss()
            listener.selectMode(2)
        } else if (id == R.id.private_ludo_close) {
            // Close passes no mode to the listener.
            dismiss()
        }
    }
}
