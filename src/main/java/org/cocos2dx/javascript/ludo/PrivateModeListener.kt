package org.cocos2dx.javascript.ludo

import android.content.Context

/**
 * Opens the private room dialog in the mode chosen in PrivateModeDialog.
 */
class PrivateModeListener(private val context: Context, private val flag: Int) : PrivateModeDialog.OnPrivateModeListener {
    override fun selectMode(mode: Int) {
        PrivateLudoDialog(context, flag, mode, 0, 0).show()
    }
}
