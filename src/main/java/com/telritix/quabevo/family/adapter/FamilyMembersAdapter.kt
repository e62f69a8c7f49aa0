/*
 * Binds a family member row: the base adapter binds first, then the member's role goes to the role
 * view and the more button is shown or hidden by comparing the adapter's role with the member's
 * role.
 */
package com.telritix.quabevo.family.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.telritix.quabevo.common.widget.FamilyRoleView
import com.telritix.quabevo.family.R
import com.telritix.quabevo.family.bean.FamilyMemberBean

/**
 * 成员适配器
 */

class FamilyMembersAdapter(val role: Int) :
    FamilyBaseMembersAdapter(R.layout.fam_item_family_members) {

    override fun convert(helper: BaseViewHolder, item: FamilyMemberBean) {
        super.convert(helper, item)
        //更多
        helper.addOnClickListener(R.id.iv_more)
        //职业
        val role = item.role
        helper.getView<FamilyRoleView>(R.id.role_view).setRole(role)
        // Here this.role is the adapter's role and role is the member's; for example, adapter 2
        // with member 2 hides the button, while adapter 4 with member 2 shows it.
        when {
            //不显示MORE
            1 == this.role || 3 == role || (2 == this.role && 2 == role) || 0 == this.role || 5 == this.role -> {
                helper.setVisible(R.id.iv_more, false)
            }
            else -> {
                helper.setVisible(R.id.iv_more, true)
            }
        }
    }
}
