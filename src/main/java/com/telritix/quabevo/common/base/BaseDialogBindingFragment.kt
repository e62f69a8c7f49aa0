package com.telritix.quabevo.common.base

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment

/**
 * Base of dialog fragments whose view comes from a view binding: [getBindingView] gives the
 * view, [initView] sets it up; the window is [dialogWidth] wide at [gravity], and [canDismiss]
 * says whether back or an outside touch closes it.
 */
abstract class BaseDialogBindingFragment : DialogFragment() {

    open val dialogWidth: Int
        get() = ViewGroup.LayoutParams.MATCH_PARENT

    open fun gravity(): Int = Gravity.BOTTOM

    open fun canDismiss(): Boolean = true

    abstract fun getBindingView(): View

    open fun initView() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        getBindingView()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isCancelable = canDismiss()
        initView()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
            it.setGravity(gravity())
        }
    }
}
