/*
 * Builds a daily, weekly and monthly pager of UserFamousDetailFragment pages, each created with 0
 * as its first argument, and starts on a caller-chosen tab. newInstance stores the index in the
 * arguments bundle, and afterInject wires the adapter and tab strip before moving to that index.
 * It mirrors IndiaUserCharmerFragment, but its newInstance takes a non-null Int.
 */
package com.telritix.quabevo.room.rank.famous

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.telritix.quabevo.common.base.LazyBindingFragment
import com.telritix.quabevo.room.R
import com.telritix.quabevo.room.binding.FragmentIndiaUserContributorBinding
import com.telritix.quabevo.room.home.MainBaseFragmentAdapter

class IndiaUserContributorFragment : LazyBindingFragment() {

    companion object {
        /**
         * thirdItem is the starting page index, from 0 to 2.
         */
        fun newInstance(thirdItem: Int) = IndiaUserContributorFragment().apply {
            arguments = Bundle().apply {
                putInt("thirdCurrentItem", thirdItem)
            }
        }
    }

    private lateinit var binding: FragmentIndiaUserContributorBinding
    override fun getBindingView(): View {
        binding = FragmentIndiaUserContributorBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun lazyInit(view: View?) {
    }

    override fun afterInject(view: View) {
        super.afterInject(view)
        // The result is null only when the arguments bundle is missing. A missing key falls back
        // to the daily page at 0.
        val thirdItem = arguments?.getInt("thirdCurrentItem", 0)
        val fragments = ArrayList<Fragment>()
        // The second argument matches the page position, so reordering the titles needs the same
        // change here.
        fragments.add(UserFamousDetailFragment.newInstance(0, 0))
        fragments.add(UserFamousDetailFragment.newInstance(0, 1))
        fragments.add(UserFamousDetailFragment.newInstance(0, 2))

        val titles = ArrayList<String>()
        titles.add(getString(R.string.str_daily))
        titles.add(getString(R.string.str_weekly))
        titles.add(getString(R.string.str_monthly))
        binding.viewPager.adapter = MainBaseFragmentAdapter(childFragmentManager, fragments, titles)
        binding.tabLayout.setupWithViewPager(binding.viewPager)

        // This runs after setupWithViewPager, so the selected tab follows the pager;
        // newInstance(1) opens on weekly.
        if (thirdItem != null) {
            binding.viewPager.currentItem = thirdItem
        }
    }

}
