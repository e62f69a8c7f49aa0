/*
 * Binds one row of a family member list that has a more button, whose taps go through the
 * adapter's child-click listener. role is the viewing user's role and familyLevel is a single
 * level applied to every row; both come from the constructor. Each row shows the noble icon,
 * avatar, level, name with online tag, the member's role and member level. It then decides whether
 * the more button is shown.
 */
package com.telritix.quabevo.family.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telritix.quabevo.common.widget.FamilyRoleView
import com.telritix.quabevo.common.widget.UserLevelView
import com.telritix.quabevo.family.R
import com.telritix.quabevo.family.bean.FamilyMemberBean
import com.telritix.quabevo.family.weight.FamilyMemberLevelView
import com.telritix.quabevo.room.widget.GradientTextView
import com.telritix.service.room.RoomService
import com.telritix.quabevo.common.gift.ImageLoader
import com.telritix.service.locator.ServiceLocator

class FamilyMemberNewAdapter(val role: Int,val familyLevel:Int) :
    BaseQuickAdapter<FamilyMemberBean, BaseViewHolder>(
        R.layout.family_member_item,
        null
    ) {
    override fun convert(helper: BaseViewHolder, bean: FamilyMemberBean?) {
        if(bean == null){
            return
        }
        val ivMore = R.id.iv_more
        helper.addOnClickListener(ivMore)
        helper.getView<ImageView>(R.id.iv_nobel).run {
            ServiceLocator.get(RoomService::class.java).setRoomIcon(this, bean.nobleLevel)
        }
        helper.getView<ImageView>(R.id.iv_avatar).run {
            ImageLoader.loadAvatar(this, bean.headImg)
        }
        helper.getView<UserLevelView>(R.id.user_level).run {
            setUserLevel(bean.grade)
        }
        helper.getView<GradientTextView>(R.id.tv_name).run {
            setText(bean.nickname)
            helper.setVisible(R.id.user_online_tag, bean.online)
            setTextColorDark(bean.nobleLevel)
            helper.setVisible(R.id.user_online_tag, bean.online)
            setTextColorDark(bean.nobleLevel)
        }

        val memberRole = bean.role
        val roleView = helper.getView<FamilyRoleView>(R.id.role_view)
        roleView.setRole(memberRole)
        //族员等级
        helper.getView<FamilyMemberLevelView>(R.id.family_level).run {
            setFamilyMemberLevel(bean.memberLevel,bean.memberLevelDesc,familyLevel)
        }
        // The more button is hidden for role 3 members, for viewers with role 0, 1 or 5,
        // and when a role 2 viewer looks at another role 2 member
        if (memberRole == 3 || role == 1 || (role == 2 && memberRole == 2) || role == 0 || role ==5 ) {
            // Both branches set visibility explicitly because a recycled row may still carry the
            // previous row's state.
            helper.setVisible(ivMore, false)
        } else {
            helper.setVisible(ivMore, true)
        }
    }
}
