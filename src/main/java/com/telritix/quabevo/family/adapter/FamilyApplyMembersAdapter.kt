/*
 * Binds one row of a member application list. The shared member fields come from the base adapter
 * first. The row then shows either approve and reject buttons or a state label. Taps on the two
 * buttons are reported through the adapter's child-click listener.
 */
package com.telritix.quabevo.family.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.telritix.quabevo.family.R
import com.telritix.quabevo.family.bean.FamilyMemberBean
import com.telritix.quabevo.common.extensions.gone
import com.telritix.quabevo.common.extensions.visible

class FamilyApplyMembersAdapter (val context: Context) : FamilyBaseMembersAdapter(R.layout.fam_item_family_apply_members) {

    override fun convert(helper: BaseViewHolder, item: FamilyMemberBean) {
        super.convert(helper, item)
        helper.addOnClickListener(R.id.iv_approved)
        helper.addOnClickListener(R.id.iv_reject)
        val tvState = helper.getView<TextView>(R.id.tv_state)
        val ivPass = helper.getView<ImageView>(R.id.iv_approved)
        val ivReject = helper.getView<ImageView>(R.id.iv_reject)
        // State 0 shows both buttons and hides the label. Any other state hides the buttons and
        // shows the label, whose text is set below for states 1, 2 and 3.
        when(item.state){
            0->{
                tvState.gone()
                ivPass.visible()
                ivReject.visible()
            }
            else->{
                tvState.visible()
                ivPass.gone()
                ivReject.gone()
            }
        }

        when(item.state){
            1->{
                tvState.setText(context.getString(R.string.str_approved))
            }
            2->{
                tvState.setText(context.getString(R.string.str_reject))
            }
            3->{
                tvState.setText(context.getString(R.string.str_expired))
            }
        }
    }

}
