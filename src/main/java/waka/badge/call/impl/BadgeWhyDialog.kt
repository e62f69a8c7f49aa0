package waka.badge.call.impl

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import com.telritix.quabevo.common.widget.BaseDialog
import waka.badge.call.R

/**
 * Explains the badge wall (the "?" of BadgeActivity): what badges are and how to wear them.
 */
class BadgeWhyDialog(context: Context) : BaseDialog(context) {

    override fun getLayoutId(): Int = R.layout.dialog_badge_why

    override fun getDialogWidth(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun afterInject() {
        findViewById<TextView>(R.id.badge_why_ok).setOnClickListener { dismiss() }
    }
}
