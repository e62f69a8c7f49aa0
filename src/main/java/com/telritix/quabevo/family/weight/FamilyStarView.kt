/*
 * Shows one star-ranking card. The star_no attribute picks its badge image once, at inflation.
 * refreshData later fills in the avatar and nickname from a FamilyStarRankBean and makes the whole
 * card open that user's profile. A null bean changes nothing, so earlier content and the earlier
 * click listener stay in place.
 */
package com.telritix.quabevo.family.weight

import com.telritix.quabevo.family.binding.FamilyStarViewBinding
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.telritix.quabevo.common.ext.ViewUtils
import com.telritix.quabevo.family.R
import com.telritix.quabevo.family.bean.FamilyStarRankBean
import com.telritix.service.room.RoomService
import com.telritix.quabevo.common.gift.ImageLoader
import com.telritix.service.locator.ServiceLocator

class FamilyStarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = FamilyStarViewBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.FamilyStarView)
        // Defaults to 1, so a missing attribute shows the contributor image. Values outside 1–4
        // leave ivStar with the layout's own image.
        val starNo = typedArray.getInt(
            R.styleable.FamilyStarView_star_no,
            1
        )
        when (starNo) {
            1 -> binding.ivStar.setImageResource(R.drawable.family_star_contributor)
            2 -> binding.ivStar.setImageResource(R.drawable.family_star_gifter)
            3 -> binding.ivStar.setImageResource(R.drawable.family_star_receiver)
            4 -> binding.ivStar.setImageResource(R.drawable.family_star_gamer)
        }
        typedArray.recycle()
    }

    fun refreshData(bean: FamilyStarRankBean?) {
        bean?.let { info ->
            ImageLoader.loadAvatar(binding.ivAvatar, info.headImg)
            binding.tvNickname.text = info.nickname
            // The white text colour is applied again on every refresh.
            binding.tvNickname.setTextColor(Color.WHITE)
            // Each refresh replaces the listener, which captures the latest bean. A uid of 0 makes
            // taps do nothing. The cast requires the view's context to be an Activity.
            ViewUtils.setClickListener(this) {
                if (info.uid != 0L) {
                    ServiceLocator.get(RoomService::class.java).openUserProfile(context as Activity, info.uid.toString())
                }
            }
        }
    }
}
