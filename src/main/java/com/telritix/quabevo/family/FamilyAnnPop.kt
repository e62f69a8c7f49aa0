/*
 * Shows a popup whose layout holds a description and a close icon: the constructor writes the
 * given text into the description and makes the icon dismiss the popup, so no caller setup is
 * needed.
 */
package com.telritix.quabevo.family

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.telritix.quabevo.common.widget.BasePopup
import com.telritix.quabevo.family.R

class FamilyAnnPop(context: Context, desc: String) : BasePopup(context, true) {

    val tvDesc by lazy {
        mContentView.findViewById<TextView>(R.id.family_acc_desc)
    }
    val close by lazy {
        mContentView.findViewById<ImageView>(R.id.family_acc_close)
    }

    override fun getLayoutId(): Int = R.layout.pop_family_annou

    init {
        close.setOnClickListener {
            dismiss()
        }
        tvDesc.text = desc
    }

}
