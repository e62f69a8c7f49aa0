/*
 * Shows a member's level badge: a name label plus an icon and a background, picked from two
 * separate integer levels. The view starts hidden. It becomes visible only when
 * setFamilyMemberLevel gets a non-null name. A null name hides it again and leaves the previous
 * icon and background as they were.
 */
package com.telritix.quabevo.family.weight

import com.telritix.quabevo.family.binding.FamilyMemberLevelBinding
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.telritix.quabevo.common.ext.ViewUtils
import com.telritix.quabevo.family.R

class FamilyMemberLevelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with attachToParent true, so the layout's views become direct children of this
     * FrameLayout.
     */
    private val binding = FamilyMemberLevelBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // Hidden until a level name is set
        ViewUtils.gone(this)
    }

    /**
     * memberLevel and bgLevel are chosen independently. For example, (4, "x", 1) gives icon 4 at
     * full opacity over background 1.
     */
    fun setFamilyMemberLevel(memberLevel: Int, name: String?, bgLevel: Int) {
        if (name == null) {
            ViewUtils.gone(this)
            return
        }
        ViewUtils.visible(this)
        binding.tvLevelName.text = name
        // Alpha is set on layoutLevel as a whole, so it applies to everything inside that layout.
        // Levels 2 and 3 share 0.8. Level 1 and any other value, including 0 or a negative number,
        // get 0.4. Unmatched values use icon 0.
        when (memberLevel) {
            1 -> {
                binding.layoutLevel.alpha = 0.4f
                binding.ivLevelIcon.setImageResource(R.drawable.family_level_icon_1)
            }
            2 -> {
                binding.layoutLevel.alpha = 0.8f
                binding.ivLevelIcon.setImageResource(R.drawable.family_level_icon_2)
            }
            3 -> {
                binding.layoutLevel.alpha = 0.8f
                binding.ivLevelIcon.setImageResource(R.drawable.family_level_icon_3)
            }
            4 -> {
                binding.layoutLevel.alpha = 1.0f
                binding.ivLevelIcon.setImageResource(R.drawable.family_level_icon_4)
            }
            else -> {
                binding.layoutLevel.alpha = 0.4f
                binding.ivLevelIcon.setImageResource(R.drawable.family_level_icon_0)
            }
        }
        // Any bgLevel outside 1–4 uses background 0.
        when (bgLevel) {
            1 -> binding.layoutLevel.setBackgroundResource(R.drawable.family_level_bg1)
            2 -> binding.layoutLevel.setBackgroundResource(R.drawable.family_level_bg2)
            3 -> binding.layoutLevel.setBackgroundResource(R.drawable.family_level_bg3)
            4 -> binding.layoutLevel.setBackgroundResource(R.drawable.family_level_bg4)
            else -> binding.layoutLevel.setBackgroundResource(R.drawable.family_level_bg0)
        }
    }
}
