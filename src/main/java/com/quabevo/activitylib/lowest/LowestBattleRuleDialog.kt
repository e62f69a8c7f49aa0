/*
 * Shows a rules dialog whose body text comes from AppConfig.getLowestBattleRule() and whose width
 * wraps its content. The close icon only dismisses it, while the continue button also notifies the
 * optional CommonListener.
 */
package com.quabevo.activitylib.lowest

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.quabevo.activitylib.R
import com.quabevo.activitylib.luckybox.callback.CommonListener
import com.telritix.quabevo.common.user.AppConfig
import com.telritix.quabevo.common.widget.BaseDialog

class LowestBattleRuleDialog(context: Context,
    private val commonListener: CommonListener?): BaseDialog(context){

    override fun getLayoutId(): Int {
        return R.layout.dialog_lowest_battle
    }

    override fun afterInject() {
        findViewById<ImageView>(R.id.lowest_battle_close)
                .setOnClickListener {
                    dismiss()
                }
        findViewById<TextView>(R.id.lowest_battle_continue)
                .setOnClickListener {
                    dismiss()
                    // The dialog is dismissed before onClose runs, and a null listener makes
                    // continue behave just like close.
                    commonListener?.onClose()
                }

        // The rule text is read each time the dialog is built, so it shows the AppConfig value
        // current at that moment.
        findViewById<TextView>(R.id.lowest_battle_rule).text = AppConfig.getLowestBattleRule()
    }

    override fun getDialogWidth(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }
}
