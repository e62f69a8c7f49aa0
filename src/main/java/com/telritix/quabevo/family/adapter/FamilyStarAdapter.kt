/*
 * Binds rows of the family star ranking from FamilyStarRankListBean, filling rank, medal, avatar,
 * name, role, wealth level, family member level and score. The family level given to the
 * constructor is shared by every row and passed to each member level view. dataType, set by the
 * owner, picks the icon beside the score at bind time.
 */
package com.telritix.quabevo.family.adapter

import android.widget.ImageView
import android.widget.TextView

import com.telritix.quabevo.common.extensions.gone
import com.telritix.quabevo.common.extensions.visible

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telritix.quabevo.common.widget.FamilyRoleView
import com.telritix.quabevo.common.widget.UserLevelView
import com.telritix.quabevo.family.R
import com.telritix.quabevo.family.bean.FamilyStarRankListBean
import com.telritix.quabevo.family.weight.FamilyMemberLevelView

import com.telritix.quabevo.common.gift.ImageLoader

class FamilyStarAdapter(val familyLevel: Int) :
    BaseQuickAdapter<FamilyStarRankListBean, BaseViewHolder>(R.layout.family_star_item, null) {

    /**
     * Read in convert: 0 and 3 show the experience icon, 1 coins and 2 beans; any other value
     * leaves the icon the recycled row already had. A change only reaches rows bound after it.
     */
    var dataType: Int = 0

    override fun convert(helper: BaseViewHolder, bean: FamilyStarRankListBean?) {
        val sortSign = helper.getView<ImageView>(R.id.sort_sign)
        val sortNum = helper.getView<TextView>(R.id.sort_num)
        val userAvatar = helper.getView<ImageView>(R.id.user_avatar)
        val userName = helper.getView<TextView>(R.id.user_name)
        val familyRole = helper.getView<FamilyRoleView>(R.id.family_role)
        val userLevel = helper.getView<UserLevelView>(R.id.user_level)
        val familyLevelView = helper.getView<FamilyMemberLevelView>(R.id.user_family_level)
        val scoreState = helper.getView<ImageView>(R.id.score_state)
        val scoreNum = helper.getView<TextView>(R.id.score_num)

        // The views are looked up before this check, so a null bean leaves the row showing
        // whatever it was last bound to.
        bean ?: return
        // The shown number is the string realRank, while the medal below is chosen from the
        // numeric rank.
        sortNum.text = bean.realRank
        // Only ranks 1 to 3 get a medal; rank 0 or 4 hides the image, so a recycled medal row does
        // not keep its old medal.
        if (bean.rank !in 1..3) {
            sortSign.gone()
        } else {
            sortSign.visible()
            when (bean.rank) {
                1 -> sortSign.setImageResource(R.drawable.family_rank1)
                2 -> sortSign.setImageResource(R.drawable.family_rank2)
                3 -> sortSign.setImageResource(R.drawable.family_rank3)
                else -> {}
            }
        }
        ImageLoader.loadAvatar(userAvatar, bean.headImg)
        userName.text = bean.nickname ?: ""
        familyRole.setRole(bean.identity)
        userLevel.setUserLevel(bean.richLevel)
        // familyLevel is the same for every row, so all member level views use one family level.
        familyLevelView.setFamilyMemberLevel(bean.memberLevel,bean.memberLevelDesc,familyLevel)
        scoreNum.text = bean.score.toString()
        when (dataType) {
            0 -> {
                scoreState.setImageResource(R.drawable.family_exp_icon)
            }
            1 -> {
                scoreState.setImageResource(R.drawable.live_gift_small_coins_36)
            }
            2 -> {
                scoreState.setImageResource(R.drawable.room_detail_beans_icon)
            }
            3 -> {
                scoreState.setImageResource(R.drawable.family_exp_icon)
            }
        }
    }
}
