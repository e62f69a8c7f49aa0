/*
 * Binds one row of a family member ranking list: position, a medal for the top three, avatar,
 * nickname, family role, user level, member level and score. convert returns early without binding
 * anything when the bean is null.
 */
package com.telritix.quabevo.family.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telritix.quabevo.common.widget.FamilyRoleView
import com.telritix.quabevo.common.widget.UserLevelView
import com.telritix.quabevo.family.R
import com.telritix.quabevo.family.bean.FamilyMemberBean
import com.telritix.quabevo.family.weight.FamilyMemberLevelView
import com.telritix.quabevo.common.extensions.gone
import com.telritix.quabevo.common.extensions.visible
import com.telritix.quabevo.common.gift.ImageLoader

/**
 * The initial data list is null, so the adapter holds an empty list until data is supplied.
 */
class FamilyExpAdapter : BaseQuickAdapter<FamilyMemberBean,BaseViewHolder>(R.layout.family_member_exp_item,null){
    override fun convert(helper: BaseViewHolder, bean: FamilyMemberBean?) {
        if (bean == null){
            return
        }
        val sortSign = helper.getView<ImageView>(R.id.sort_sign)
        val sortNum = helper.getView<TextView>(R.id.sort_num)
        val userAvatar = helper.getView<ImageView>(R.id.user_avatar)
        val userName = helper.getView<TextView>(R.id.user_name)
        val familyRole = helper.getView<FamilyRoleView>(R.id.family_role)
        val userLevel = helper.getView<UserLevelView>(R.id.user_level)
        val familyLevel = helper.getView<FamilyMemberLevelView>(R.id.user_family_level)
        val scoreState = helper.getView<ImageView>(R.id.score_state)
        val scoreNum  = helper.getView<TextView>(R.id.score_num)

        // The rank is printed as it is. A rank of 0 or less still shows its number; only the medal
        // is hidden.
        sortNum.text = bean.rank.toString()
        // Ranks 1–3 get a medal image beside the number. Other ranks show only the number.
        if (bean.rank !in 1..3 ){
            sortSign.gone()
        }else {
            sortSign.visible()
            when(bean.rank){
                1 -> sortSign.setImageResource(R.drawable.family_rank1)
                2 -> sortSign.setImageResource(R.drawable.family_rank2)
                3 -> sortSign.setImageResource(R.drawable.family_rank3)
            }
        }

        ImageLoader.loadAvatar(userAvatar,bean.headImg)

        // nickname can be null, in which case an empty string is shown.
        userName.text = bean.nickname ?: ""


        familyRole.setRole(bean.role)
        userLevel.setUserLevel(bean.grade)
        // The member level uses each member's own familyLevel. FamilyMemberNewAdapter instead
        // applies one familyLevel, taken from its constructor, to every row.
        familyLevel.setFamilyMemberLevel(bean.memberLevel,bean.memberLevelDesc,bean.familyLevel)

        scoreNum.text = bean.score.toString()
    }
}
