/*
 * Shows a bean amount and a formatted cash amount, which are passed in as fragment arguments, in a
 * centered dialog that is 300dp wide with a half-dimmed background. Tapping the withdraw button
 * starts a function through MineFunctions and then closes the dialog. Create it with newInstance
 * so that both arguments are present when initView reads them.
 */
package com.telritix.quabevo.room.room.anchor_guide

import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import com.telritix.quabevo.common.extensions.clickN
import com.telritix.quabevo.common.util.DisplayUtils
import com.telritix.quabevo.common.widget.BaseViewBindingDialogFragment
import com.telritix.quabevo.room.R
import com.telritix.quabevo.room.mine.function.MineFunctions

class AnchorGuideWithdrawDialog: BaseViewBindingDialogFragment() {

    companion object {
        @JvmStatic
        fun newInstance(bean: String, cash: String): AnchorGuideWithdrawDialog {
            val fragment = AnchorGuideWithdrawDialog()
            val args = Bundle()
            args.putString("bean", bean)
            args.putString("cash", cash)
            fragment.setArguments(args)
            return fragment
        }
    }

    override fun initView() {
        // A missing argument becomes an empty string, so the text views show blank text instead of
        // null.
        val bean = arguments?.getString("bean") ?: ""
        val cash = arguments?.getString("cash") ?: ""

        val tvBean = contentView?.findViewById<TextView>(R.id.tv_bean)
        val tvCash = contentView?.findViewById<TextView>(R.id.tv_cash)
        val tvWithdraw = contentView?.findViewById<TextView>(R.id.tv_withdraw)
        tvBean?.text = bean
        // The cash value is inserted into the str_withdraw_count format string, so that resource
        // needs a matching placeholder.
        tvCash?.text = String.format(getString(R.string.str_withdraw_count), cash)

        tvWithdraw?.clickN {
            MineFunctions.onFunctionClick(context, 2)
            // dismissAllowingStateLoss does not throw if the host has already saved its state, for
            // example when the tap arrives after the activity was backgrounded.
            dismissAllowingStateLoss()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_anchor_withdraw
    }

    override fun getDialogWidth(): Int {
        return DisplayUtils.dp2px(context,300)
    }

    override fun getDimAmount(): Float {
        return 0.5f
    }

    override fun gravity(): Int {
        return Gravity.CENTER
    }
}
