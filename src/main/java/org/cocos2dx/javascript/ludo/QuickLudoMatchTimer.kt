/*
 * Waits out the given time without acting on each one-second tick, then copies the match's room,
 * token, address and mode into a game bean, opens the Ludo details screen and closes the dialog.
 */
package org.cocos2dx.javascript.ludo

import android.os.CountDownTimer
import com.telritix.quabevo.message.pojo.LudoMatchBean
import org.cocos2dx.javascript.bean.LudoGameBean
import org.cocos2dx.javascript.ui.LudoDetailsActivity

class QuickLudoMatchTimer(
    private val info: LudoMatchBean,
    private val dialog: QuickLudoDialog,
    millisInFuture: Long,
) : CountDownTimer(millisInFuture, 1000) {

    override fun onTick(millisUntilFinished: Long) {
    }

    override fun onFinish() {
        val bean = LudoGameBean()
        bean.roomId = info.roomId
        bean.agoraToken = info.agoraToken
        bean.ip = info.ip
        bean.identity = 0
        bean.gameMode = info.gameMode
        bean.micOpe = info.micOpe
        // Reads the reward-ad flag before it is reset below, so 0 is sent only when that flag was
        // set.
        bean.fromType =
            if (LudoObject.SHOW_REWARD_AD) 0 else 2
        LudoDetailsActivity.createActivity(dialog.context, bean)
        LudoObject.SHOW_REWARD_AD = false
        dialog.dismiss()
    }

}
