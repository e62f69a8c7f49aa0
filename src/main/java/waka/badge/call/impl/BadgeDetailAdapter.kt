/*
 * Pages over a caller-supplied list of ready-made views, using each view itself as its page key.
 */
package waka.badge.call.impl

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

class BadgeDetailAdapter() : PagerAdapter() {

    private val viewSourceList: MutableList<View>

    init {
        viewSourceList = mutableListOf()
    }

    /**
     * Attaches and returns the stored view, so isViewFromObject matches it by identity and
     * destroyItem removes that same view. addView rejects a view that already has another parent.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {

        val view = viewSourceList[position]
        container.addView(view)
        return view
    }

    @Synchronized
    fun setImgSourceList(sourceList: List<View>) {
        viewSourceList.clear()
        viewSourceList.addAll(sourceList)
        notifyDataSetChanged()
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(viewSourceList[position])
    }

    override fun getCount(): Int {
        return viewSourceList.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }


}
