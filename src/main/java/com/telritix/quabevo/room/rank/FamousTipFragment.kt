/*
 * Shows a two-tab pager whose pages are TipRankFragment instances, each given one of the two image
 * addresses in the companion object. getBindingView must run before afterInject, because
 * afterInject reads the binding it creates. The tab strip is then filled from the pager, and
 * lazyInit does nothing.
 */
package com.telritix.quabevo.room.rank

import android.view.View
import androidx.fragment.app.Fragment
import com.telritix.quabevo.common.base.LazyBindingFragment
import com.telritix.quabevo.room.R
import com.telritix.quabevo.room.binding.FragmentIndiaFamousTipBinding
import com.telritix.quabevo.room.home.MainBaseFragmentAdapter

class FamousTipFragment : LazyBindingFragment() {

    companion object {
        fun newInstance(): Fragment = FamousTipFragment()
        /**
         * The first tab's TipRankFragment gets this address, and charmerTips goes to the second
         * tab.
         */
        const val contributorTips =
            "http://images.example/rank/tip_2.png"
        const val charmerTips =
            "http://images.example/rank/tip_1.png"
    }

    /**
     * Reading this before getBindingView assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentIndiaFamousTipBinding

    override fun getBindingView(): View {
        binding = FragmentIndiaFamousTipBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun lazyInit(view: View?) {
    }

    override fun afterInject(view: View) {
        super.afterInject(view)
        initViewPager(view)
    }

    /**
     * The page and title lists are matched by index, so a new tab needs an entry in both at the
     * same position.
     */
    private fun initViewPager(view: View?) {
        val fragments = ArrayList<Fragment>()
        fragments.add(TipRankFragment.newInstance(contributorTips))
        fragments.add(TipRankFragment.newInstance(charmerTips))

        val titles = ArrayList<String>()
        titles.add(getString(R.string.str_contributor))
        titles.add(getString(R.string.str_charmer))
        binding.viewPager.adapter =
            MainBaseFragmentAdapter(childFragmentManager, fragments, titles)
        // This comes after the adapter is assigned, so the tab strip is built from the pager's
        // pages.
        binding.tabLayout.setupWithViewPager(binding.viewPager)
    }

}
