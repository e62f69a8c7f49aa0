/*
 * Hosts two GameUserDetailFragment pages, daily and weekly, as tabs over a ViewPager and opens on
 * the page index given to newInstance. The pages are built in afterInject, and each child loads
 * its own data, so this fragment does no loading itself.
 */
package com.telritix.quabevo.room.rank.game

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.telritix.quabevo.common.base.LazyBindingFragment
import com.telritix.quabevo.common.base.MainBaseFragmentAdapter
import com.telritix.quabevo.room.R
import databinding.FragmentGameUserRankBinding

class GameUserRankFragment : LazyBindingFragment() {


    companion object {
        /**
         * Stores the start page index under "thirdCurrentItem"; afterInject reads it back with 0
         * as the default.
         */
        fun newInstance(postion: Int): GameUserRankFragment {
            val bundle = Bundle()
            bundle.putInt("thirdCurrentItem", postion)
            return GameUserRankFragment().apply {
                arguments = bundle
            }
        }
    }

    private lateinit var binding: FragmentGameUserRankBinding

    override fun afterInject(inflatedView: View?) {
        super.afterInject(inflatedView)
        val thirdCurrentItem = arguments?.getInt("thirdCurrentItem",0)
        val fragments = ArrayList<Fragment>()
        // The second argument, 0 or 1, becomes each page's listType. It selects that page's period
        // labels and is sent with its requests.
        fragments.add(GameUserDetailFragment.newInstance(0,0))
        fragments.add(GameUserDetailFragment.newInstance(0,1))

        val titles = ArrayList<String>().apply {
            add(getString(R.string.str_daily))
            add(getString(R.string.str_weekly))
        }

        binding.viewPager.adapter = MainBaseFragmentAdapter(childFragmentManager, fragments, titles)
        binding.tabLayout.setupWithViewPager(binding.viewPager)
        // Null only when no arguments were set, in which case the pager keeps its default page.
        thirdCurrentItem?.let { binding.viewPager.currentItem = it }

    }

    override fun getBindingView(): View {
        binding = FragmentGameUserRankBinding.inflate(layoutInflater)
        return binding.root
    }

    /**
     * Nothing to load here; each child page runs its own first query.
     */
    override fun lazyInit(inflatedView: View?) {
        // do nothing
    }
}
