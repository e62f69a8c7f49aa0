/*
 * A TabLayout that gives each tab a custom view with a label and an indicator image, and restyles
 * it when the selection changes. setGiftTabView must run after the tabs are added, because it only
 * walks the current tabCount. It sets each tab's view, styles the tab at selectPosition as
 * selected, then registers a listener that restyles tabs through updateTabTextView on later
 * selection changes.
 */
package com.telritix.quabevo.room.gift_new

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.google.android.material.tabs.TabLayout
import com.telritix.quabevo.room.R

class GiftTabLayout @JvmOverloads constructor(
    val mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    TabLayout(mContext, attrs, defStyleAttr) {

    private fun getTabView(content: String): View {
        val layoutInflater = LayoutInflater.from(mContext)
        // Inflated with no parent, so layout attributes on the item's root are not applied at
        // inflation.
        val rootView = layoutInflater.inflate(R.layout.gift_pop_list_tab_item, null)
        val textView = rootView.findViewById<TextView>(R.id.rank_tab_item_text)
        textView.text = content
        return rootView
    }

    private fun updateTabTextView(tab: Tab?, isSelect: Boolean) {
        tab ?: return
        // Tabs without a custom view, such as tabs added after setGiftTabView ran, are skipped.
        val view: View = tab.customView ?: return
        val mImageView = view.findViewById<ImageView>(R.id.rank_tab_item_image)
        if (isSelect) {
            mImageView.visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the image's space, so the label does not shift when
            // the selection changes.
            mImageView.visibility = View.INVISIBLE
        }
        val textView = view.findViewById<TextView>(R.id.rank_tab_item_text)
        val textColor =
            if (isSelect) context.resources.getColor(R.color.color_25d4d0) else Color.parseColor("#88ffffff")
        textView.setTextColor(textColor)
    }

    fun setGiftTabView(selectPosition: Int, titles: List<String>) {
        for (i in 0 until tabCount) {
            val tabAt = getTabAt(i)
            // titles must hold at least tabCount entries, or this index throws.
            tabAt?.customView = getTabView(titles[i])
            // selectPosition only sets the styling; it does not select the tab.
            if (i == selectPosition) {
                updateTabTextView(tabAt, true)
            } else {
                updateTabTextView(tabAt, false)
            }
        }

        addOnTabSelectedListener(object : OnTabSelectedListener {
            override fun onTabSelected(tab: Tab) {
                updateTabTextView(tab, true)
            }

            override fun onTabUnselected(tab: Tab) {
                updateTabTextView(tab, false)
            }

            override fun onTabReselected(tab: Tab) {
            }
        })
    }

}
