/*
 * Shows a three-tab pager of daily, weekly and monthly UserFamousDetailFragment pages and opens on
 * the tab chosen by the caller. newInstance stores the starting index under "thirdCurrentItem",
 * and afterInject reads it back after the adapter is set. The first argument to
 * UserFamousDetailFragment is 1 here and 0 in IndiaUserContributorFragment.
 */
package com.telritix.quabevo.room.rank.famous

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.telritix.quabevo.common.base.LazyBindingFragment
import com.telritix.quabevo.room.R
import com.telritix.quabevo.room.binding.FragmentIndiaUserCharmerBinding
import com.telritix.quabevo.room.home.MainBaseFragmentAdapter

class IndiaUserCharmerFragment : LazyBindingFragment() {

    companion object {
        /**
         * The !! throws NullPointerException when item is null, so callers must pass a page index.
         */
        fun newInstance(item: Int?) = IndiaUserCharmerFragment().apply {
            arguments = Bundle().apply {
                putInt("thirdCurrentItem", item!!)
            }
        }
    }

    lateinit var binding: FragmentIndiaUserCharmerBinding
    override fun getBindingView(): View {
        binding = FragmentIndiaUserCharmerBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun lazyInit(view: View?) {
    }

    override fun afterInject(view: View) {
        super.afterInject(view)
        // With no arguments bundle this is null and no tab is selected. A bundle without the key
        // gives 0, the daily page.
        val thirdItem = arguments?.getInt("thirdCurrentItem", 0)
        val fragments = ArrayList<Fragment>()
        // The second argument equals the page's index: 0 daily, 1 weekly, 2 monthly.
        fragments.add(UserFamousDetailFragment.newInstance(1, 0))
        fragments.add(UserFamousDetailFragment.newInstance(1, 1))
        fragments.add(UserFamousDetailFragment.newInstance(1, 2))

        val titles = ArrayList<String>()
        titles.add(getString(R.string.str_daily))
        titles.add(getString(R.string.str_weekly))
        titles.add(getString(R.string.str_monthly))
        binding.viewPager.adapter = MainBaseFragmentAdapter(childFragmentManager, fragments, titles)
        binding.tabLayout.setupWithViewPager(binding.viewPager)

        // This selects the page only after the adapter exists. For example, newInstance(2) opens
        // on monthly.
        if (thirdItem != null) {
            binding.viewPager.setCurrentItem(thirdItem)
        }
    }

}
