package com.telritix.quabevo.common.widget

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment

/**
 * Base of dialog fragments built from a layout: [getLayoutId] is inflated into [contentView],
 * [initView] sets it up; the window is [getDialogWidth] x [getDialogHeight] at [gravity], with the
 * background dimmed by [getDimAmount].
 */
abstract class BaseViewBindingDialogFragment : DialogFragment() {

    var contentView: View? = null
        private set

    abstract fun getLayoutId(): Int

    open fun initView() {}

    open fun getDialogWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    open fun getDialogHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    open fun getDimAmount(): Float = 0.5f

    open fun gravity(): Int = Gravity.CENTER

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        contentView = inflater.inflate(getLayoutId(), container, false)
        return contentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.setLayout(getDialogWidth(), getDialogHeight())
            it.setGravity(gravity())
            it.setDimAmount(getDimAmount())
        }
    }
}
