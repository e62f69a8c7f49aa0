/*
 * Shows a popup for one anchor skill taken from a RoomAnchorSkillMsg (cover image, title, reward
 * text and description) and opens EarnNowActivity when its content area is tapped. The view fields
 * are lazy lookups in mContentView, and the init block reads every one of them. The popup
 * therefore depends on mContentView already holding the inflated getLayoutId() layout when
 * construction reaches that block.
 */
package com.telritix.quabevo.room.widget

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.telritix.quabevo.common.widget.BasePopup
import com.telritix.quabevo.message.pojo.RoomAnchorSkillMsg
import com.telritix.quabevo.room.R
import com.telritix.quabevo.room.mine.earn.EarnNowActivity

import com.telritix.quabevo.common.gift.ImageLoader
open class AnchorSkillGuidePop(context: Context, private val roomAnchorSkillMsg: RoomAnchorSkillMsg)
    : BasePopup(context, false) {

    /**
     * Each view is found once, on first access, and then cached. The first access for all five
     * happens in init.
     */
    private val layout: RelativeLayout by lazy {
        mContentView.findViewById(R.id.anchor_skill_layout)
    }
    private val cover: ImageView by lazy {
        mContentView.findViewById(R.id.anchor_skill_cover)
    }
    private val title: TextView by lazy {
        mContentView.findViewById(R.id.anchor_skill_title)
    }
    private val reward: TextView by lazy {
        mContentView.findViewById(R.id.anchor_skill_reward)
    }
    private val desc: TextView by lazy {
        mContentView.findViewById(R.id.anchor_skill_desc)
    }

    init {
        // A bound function reference makes the whole layout one tap target for onEarnNowClick.
        layout.setOnClickListener(::onEarnNowClick)

        ImageLoader.loadImage(cover, roomAnchorSkillMsg.skillUrl)
        title.text = roomAnchorSkillMsg.skillTitle
        // Unlike the other fields, the reward text is built by the message itself and needs
        // mContext to produce it.
        reward.text = roomAnchorSkillMsg.getReward(mContext)
        desc.text = roomAnchorSkillMsg.skillDesc
    }

    override fun getLayoutId(): Int {
        return R.layout.pop_anchor_skill_guide
    }

    fun onEarnNowClick(v: View) {
        // Dismissing before the launch keeps the popup from staying on screen behind the new
        // activity.
        dismiss()
        val intent = Intent(mContext, EarnNowActivity::class.java)
        mContext.startActivity(intent)
    }

}
