/*
 * Shows a two-tab ranking screen: a pager holding a contributor page and a charmer page, with tab
 * titles taken from string resources. newInstance stores two integers in the fragment's arguments.
 * When the view is injected, initViewPager gives both child pages the third value and opens the
 * page chosen by the second. The binding is created in getBindingView and read in initViewPager,
 * so inflation must happen before injection.
 */
package com.telritix.quabevo.room.rank.famous

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.telritix.quabevo.common.base.LazyBindingFragment
import com.telritix.quabevo.room.R
import com.telritix.quabevo.room.binding.FragmentIndiaUserFamousBinding
import com.telritix.quabevo.room.home.MainBaseFragmentAdapter

class IndiaUserFamousFragments : LazyBindingFragment() {
    private lateinit var binding: FragmentIndiaUserFamousBinding


    override fun afterInject(view: View) {
        super.afterInject(view)
        if (view != null) {
            initViewPager(view)
        }
    }

    override fun getBindingView(): View {
        binding = FragmentIndiaUserFamousBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun lazyInit(view: View?) {

    }

    private fun initViewPager(view: View) {
        // getInt returns 0 when a key is missing, so these values are null only when no arguments
        // Bundle was set.
        val secondCurrentItem = arguments?.getInt("secondCurrentItem", 0)
        val thirdCurrentItem = arguments?.getInt("thirdCurrentItem", 0)

        val fragmentList: MutableList<Fragment> = ArrayList()

        // Both children get the same value; the null branch below covers a fragment built without
        // arguments, and then each child gets 0.
        if (thirdCurrentItem != null) {
            fragmentList.add(IndiaUserContributorFragment.newInstance(thirdCurrentItem))
            fragmentList.add(IndiaUserCharmerFragment.newInstance(thirdCurrentItem))
        }

        thirdCurrentItem ?: run {
            fragmentList.add(IndiaUserContributorFragment.newInstance(0))
            fragmentList.add(IndiaUserCharmerFragment.newInstance(0))
        }


        // Titles must stay in the same order as fragmentList: index 0 is the contributor page and
        // index 1 is the charmer page.
        val stringList: MutableList<String> = ArrayList()


        stringList.add(getString(R.string.str_contributor))
        stringList.add(getString(R.string.str_charmer))



        val mainBaseFragmentAdapter = MainBaseFragmentAdapter(
            childFragmentManager,
            fragmentList,
            stringList
        )
        val viewPager = binding.viewPager
        viewPager.adapter = mainBaseFragmentAdapter

        val tabLayout = binding.tabLayout
        tabLayout.setupWithViewPager(binding.viewPager)



        // For example, newInstance(1, 2) opens the charmer tab, and both children receive 2.
        secondCurrentItem?.let {
            viewPager.currentItem = it
        }
    }


    companion object {


        fun newInstance(
            secondCurrentItem: Int,
            thirdCurrentItem: Int
        ): Fragment {
            val fragment = IndiaUserFamousFragments()
            val args = Bundle()
            args.putInt("secondCurrentItem", secondCurrentItem)
            args.putInt("thirdCurrentItem", thirdCurrentItem)
            fragment.arguments = args
            return fragment
        }
    }
}
