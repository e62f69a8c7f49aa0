package org.cocos2dx.javascript.ludo

import android.content.Context
import org.cocos2dx.javascript.bean.LudoFreeCardBean

/**
 * After the match-card query of the India quick game: an unlimited card starts matching, free
 * cards are shown first in the match-card dialog, and with none left openQuickLudo offers the
 * used-up or first-recharge dialog.
 */
class CheckMatchCardCallback(private val context: Context) : LudoObject.CheckUserCardListener {
    override fun onUserFreeCard(ludoFreeCardBean: LudoFreeCardBean?) {
        if (ludoFreeCardBean == null) return
        if (!(ludoFreeCardBean.unlimited && ludoFreeCardBean.expireTime > 0) && ludoFreeCardBean.matchCardNum > 0) {
            LudoMatchCardDialog(0, ludoFreeCardBean, null, context).show()
        } else {
            LudoObject.openQuickLudo(context, false, ludoFreeCardBean)
        }
    }
}
