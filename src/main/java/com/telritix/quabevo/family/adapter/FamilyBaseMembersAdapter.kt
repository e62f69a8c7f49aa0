/*
 * Abstract BaseQuickAdapter for member rows that fills the views every member layout shares: noble
 * icon, avatar, age and sex, user level, nickname and online tag. Each subclass passes its own
 * layout, which must contain all of these view ids. Subclasses call super.convert before binding
 * their extra views.
 */
package com.telritix.quabevo.family.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telritix.quabevo.common.widget.UserLevelView
import com.telritix.quabevo.common.widget.UserSexOrCountryView
import com.telritix.quabevo.family.R
import com.telritix.quabevo.family.bean.FamilyMemberBean
import com.telritix.quabevo.room.widget.GradientTextView
import com.telritix.service.room.RoomService
import com.telritix.quabevo.common.gift.ImageLoader
import com.telritix.service.locator.ServiceLocator

abstract class FamilyBaseMembersAdapter(layoutResId: Int) :
    BaseQuickAdapter<FamilyMemberBean, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: FamilyMemberBean) {
        // The noble level drives both the icon that RoomService sets here and the name colour set
        // below.
        helper.getView<ImageView>(R.id.iv_nobel).run {
            ServiceLocator.get(RoomService::class.java).setRoomIcon(this, item.nobleLevel)
        }
        val view = helper.getView<ImageView>(R.id.iv_avatar)
        ImageLoader.loadAvatar(view, item.headImg)
        //性别和年龄
        helper.getView<UserSexOrCountryView>(R.id.sex_view).run {
            setAgeAndSex(item.age, item.sex)
        }
        helper.getView<UserLevelView>(R.id.user_level).run {
            setUserLevel(item.grade)
        }
        helper.getView<GradientTextView>(R.id.tv_name).run {
            setText(item.nickname)
            helper.setVisible(R.id.user_online_tag, item.online)
            setTextColorDark(item.nobleLevel)

        }
    }

}
