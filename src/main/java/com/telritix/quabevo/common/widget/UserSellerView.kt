/*
 * A badge that shows either a seller or a reseller label, depending on a role string and two
 * flags, and stays hidden otherwise. It starts gone after inflation, and only setUserRole can make
 * it visible, setting the background and text together.
 */
package com.telritix.quabevo.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.telritix.quabevo.common.R
import com.telritix.quabevo.common.ext.ViewUtils
import com.dynamicload.framework.context.AppContextHolder

class UserSellerView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val parent: LinearLayout
    private val seller: TextView

    init {
        val v = LayoutInflater.from(context).inflate(R.layout.user_seller_view_layout, this, false)
        addView(v)
        parent = v.findViewById(R.id.parent)
        seller = v.findViewById(R.id.user_seller_text)
        // Hidden until setUserRole finds a matching role.
        ViewUtils.gone(this)

    }

    fun setUserRole(role: String?, isSeller: Boolean, isResell: Boolean) {
        if (role == null) {
            ViewUtils.gone(this)
        } else if (role.contains("11") && isSeller) {
            parent.setBackgroundResource(R.drawable.user_seller_view_bg)
            seller.text = AppContextHolder.get().getText(R.string.str_seller)
            ViewUtils.visible(this)
        } else if (role.contains("12") && isResell) {
            parent.setBackgroundResource(R.drawable.user_reseller_view_bg)
            seller.text = AppContextHolder.get().getText(R.string.str_reseller)
            ViewUtils.visible(this)
        } else {
            ViewUtils.gone(this)
        }
    }

}
