/*
 * Top-level game ranking page with two tabs, user ranking and room ranking, each starting on its
 * own first sub-tab (index 0). Nothing is built at inflation; the tabs and pages are created only
 * when the lazy loader calls lazyInit.
 */
package com.telritix.quabevo.room.rank.game

import android.view.View
import androidx.fragment.app.Fragment
import com.telritix.quabevo.common.base.LazyBindingFragment
import com.telritix.quabevo.common.base.MainBaseFragmentAdapter
import com.telritix.quabevo.room.R
import databinding.GameTypeBinding

class GameTypeFragment : LazyBindingFragment() {
    lateinit var binding: GameTypeBinding

    companion object {
        fun newInstance(): Fragment {
            return GameTypeFragment()
        }
    }

    override fun getBindingView(): View {
        binding = GameTypeBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun lazyInit(view: View?) {
        val listTitle=ArrayList<String>()
        listTitle.add(getString(R.string.str_top_winner))
        listTitle.add(getString(R.string.str_top_room))
        val list = ArrayList<Fragment>()
        list.add(GameUserRankFragment.newInstance(0))
        list.add(GameRoomRankFragment.newInstance(0))

        // The tabs are linked before the adapter is set. TabLayout's setupWithViewPager listens
        // for later adapter changes, so the tabs still fill in.
        binding.tabLayout.setupWithViewPager(binding.viewPager)
        binding.viewPager.adapter= MainBaseFragmentAdapter(childFragmentManager, list, listTitle)
    }
}
