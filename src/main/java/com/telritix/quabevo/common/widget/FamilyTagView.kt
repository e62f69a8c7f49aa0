/*
 * Shows a family tag: a label with the given text beside an icon, both styled by family level.
 * setText either passes the view to ViewUtils.hide or passes it to ViewUtils.show and fills it in;
 * the one-argument overload passes level 0.
 */
package com.telritix.quabevo.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.telritix.quabevo.common.R
import com.telritix.quabevo.common.ext.ViewUtils
import com.telritix.quabevo.common.user.AppConfig

class FamilyTagView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val tagText: TextView
    private val tagIcon: ImageView


    init {

        val view = LayoutInflater.from(context).inflate(R.layout.family_tag_view, this, false)

        addView(view)

        tagText = view.findViewById(R.id.tv_fam_tag)

        tagIcon = view.findViewById(R.id.iv_fam_tag)

        ViewUtils.hide(this)
    }

    fun setText(text: String?) {
        setText(text, 0)
    }

    /**
     * Null or empty text hides the tag, and so does AppConfig.isFeatureEnabled() returning false;
     * the view is shown and styled only when both checks pass.
     */
    fun setText(text: String?, familyLevel: Int) {
        if (text.isNullOrEmpty()) {
            ViewUtils.hide(this)
            return
        }

        if (!AppConfig.isFeatureEnabled()) {
            ViewUtils.hide(this)
            return
        }

        ViewUtils.show(this)

        tagText.text = text
        // Levels 1 to 4 choose their matching background and icon drawables; any other value,
        // including 0 from the one-argument overload and negatives, falls back to the level-0
        // pair.
        when (familyLevel) {
            1 -> {
                tagText.setBackgroundResource(R.drawable.family_level_bg1)
                tagIcon.setImageResource(R.drawable.family_tag_view_icon1)
            }

            2 -> {
                tagText.setBackgroundResource(R.drawable.family_level_bg2)
                tagIcon.setImageResource(R.drawable.family_tag_view_icon2)
            }

            3 -> {
                tagText.setBackgroundResource(R.drawable.family_level_bg3)
                tagIcon.setImageResource(R.drawable.family_tag_view_icon3)
            }

            4 -> {
                tagText.setBackgroundResource(R.drawable.family_level_bg4)
                tagIcon.setImageResource(R.drawable.family_tag_view_icon4)
            }

            else -> {
                tagText.setBackgroundResource(R.drawable.family_level_bg0)
                tagIcon.setImageResource(R.drawable.family_tag_view_icon0)
            }
        }
    }
}
