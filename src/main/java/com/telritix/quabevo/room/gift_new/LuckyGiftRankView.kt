/*
 * A ranking row view that starts hidden and shows one ranked user once data arrives. At
 * construction the rank_num XML attribute picks one of three medal backgrounds, and the layout's
 * avatar, name, level and reward views are looked up once. Later, setLuckyGiftRankInfo makes the
 * row visible and fills those views from a LuckyGiftListBean.
 */
package com.telritix.quabevo.room.gift_new

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.telritix.quabevo.common.ext.ViewUtils

import com.telritix.quabevo.common.widget.UserLevelView
import com.telritix.quabevo.room.R

import com.telritix.quabevo.common.gift.ImageLoader

@SuppressLint("CustomViewStyleable")
class LuckyGiftRankView @JvmOverloads constructor(
    val mContext:Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr:Int = 0,
) : FrameLayout(mContext,attributeSet,defStyleAttr) {

    private val ivAvatar: ImageView
    private val ivBg: ImageView
    private val tvName: TextView
    private val tvReward: TextView
    private val userLevel: UserLevelView
    private val rankNum: Int

    init {
        val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.GiftRankView)
        // A missing attribute reads as 0; any value outside 1 to 3 leaves the background image
        // unset in the when below.
        rankNum = typedArray.getInt(R.styleable.GiftRankView_rank_num, 0)
        // Recycled right after its single read, since obtainStyledAttributes hands out a pooled
        // TypedArray.
        typedArray.recycle()
        // Inflated with a null root, so the layout root's own layout params are dropped before the
        // view is added as a child here.
        val view = LayoutInflater.from(mContext).inflate(R.layout.lucky_gift_rank_layout, null)
        addView(view)
        ivAvatar = view.findViewById(R.id.lucky_gift_rank_avatar)
        ivBg = view.findViewById(R.id.lucky_gift_rank_bg)
        tvName = view.findViewById(R.id.lucky_gift_rank_name)
        userLevel = view.findViewById(R.id.lucky_gift_rank_level)
        tvReward = view.findViewById(R.id.lucky_gift_rank_reward)

        when(rankNum){
            1 -> ivBg.setImageResource(R.drawable.ic_fans_list_rank_1)
            2 -> ivBg.setImageResource(R.drawable.ic_fans_list_rank_2)
            3 -> ivBg.setImageResource(R.drawable.ic_fans_list_rank_3)
        }
        // The row stays hidden until setLuckyGiftRankInfo is called with an entry.
        ViewUtils.hide(this)
    }

    fun setLuckyGiftRankInfo(luckyGiftListBean: LuckyGiftListBean){
        ViewUtils.visible(this)
        ImageLoader.loadImage(ivAvatar, luckyGiftListBean.headImg)
        tvName.text = luckyGiftListBean.nickName
        // A null grade is passed to the level view as -1.
        userLevel.setUserLevel(luckyGiftListBean.grade ?: -1)
        tvReward.text = luckyGiftListBean.exp.toString()

    }
}
