/*
 * Pages over a fixed list of prebuilt views. instantiateItem adds the view at the position and
 * returns that same view as the page key, so isViewFromObject matches by identity.
 */
package com.telritix.quabevo.room.gift_new

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/**
 * vp适配器
 */
class GiftPagerAdapter(private val viewLists: List<View>) : PagerAdapter() {

    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        try {
            // Any failure while removing the view is swallowed.
            container.removeView(any as View?)
        } catch (throwable: Throwable) {
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = viewLists[position]
        container.addView(view)
        return view
    }

    override fun getCount(): Int {
        return viewLists.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

}
