/*
 * Shows a family role badge: an inflated layout holding a label and an icon, whose content and
 * background drawable are picked by the integer passed to setRole. The view is passed to
 * ViewUtils.hide when built, and setRole then sets visibility itself, showing the badge for roles
 * 2 and 3 and setting it GONE for any other value.
 */
package com.telritix.quabevo.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.telritix.quabevo.common.R
import com.telritix.quabevo.common.ext.ViewUtils
import com.telritix.quabevo.common.extensions.drawable

class FamilyRoleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private var roleText: TextView?=null
    private var roleIcon: ImageView? = null


    init {

        // Inflated with attachToRoot false and then added explicitly, so the inflated root becomes
        // this layout's only child.
        val view = LayoutInflater.from(context).inflate(R.layout.family_role_view, this, false)

        addView(view)

        roleText = view.findViewById(R.id.tv_role)

        roleIcon = view.findViewById(R.id.iv_role)

        ViewUtils.hide(this)
    }

    fun setRole(role: Int){
        when (role) {
            2 -> {
                visibility = View.VISIBLE
                roleText?.setText(context.getString(R.string.str_admin))
                roleIcon?.setBackgroundResource(R.drawable.ic_fam_role_admin)
                background = context.drawable(R.drawable.shape_8r_g_39b8ff_4d54ff)
            }
            3 -> {
                visibility = View.VISIBLE
                roleIcon?.setBackgroundResource(R.drawable.live_room_user_owner_2)
                roleText?.setText(context.getString(R.string.str_captain))
                background = context.drawable(R.drawable.shape_8r_g_f48fff_9e4dff)
            }
            else -> visibility = View.GONE
        }
    }
}
