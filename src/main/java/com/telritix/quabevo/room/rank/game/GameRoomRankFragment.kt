/*
 * Shows a two-tab pager of GameRoomDetailFragment pages, daily and weekly, and opens on the tab
 * index passed to newInstance. The index travels in the arguments bundle under "thirdCurrentItem".
 * afterInject reads it back after getBindingView has inflated the binding, then builds the pages
 * and links the tabs. lazyInit does nothing, so all setup happens in afterInject.
 */
package com.telritix.quabevo.room.rank.game

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.telritix.quabevo.common.base.LazyBindingFragment
import com.telritix.quabevo.common.base.MainBaseFragmentAdapter
import com.telritix.quabevo.room.R
import databinding.GameRoomRankBinding

class GameRoomRankFragment  : LazyBindingFragment(){
    private lateinit var binding: GameRoomRankBinding
    companion object {
        fun newInstance(viewPagerCurrentIndex: Int): GameRoomRankFragment {
            val fragment = GameRoomRankFragment()
            val bundle = Bundle()
            // Keeping the index in arguments rather than a field lets Android restore it when the
            // fragment is recreated.
            bundle.putInt("thirdCurrentItem", viewPagerCurrentIndex)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun lazyInit(view: View?) {
    }

    override fun afterInject(view: View?) {
        super.afterInject(view)
        val bundle = arguments
        // A missing key yields 0, while a null bundle yields null, and the null check below then
        // leaves the pager on its first page.
        val viewPagerCurrentIndex = bundle?.getInt("thirdCurrentItem", 0)

        val list: ArrayList<Fragment> = arrayListOf()
        // The second argument, 0 then 1, must line up with the daily and weekly titles added below
        // in the same order.
        list.add(GameRoomDetailFragment.newInstance(0, 0))
        list.add(GameRoomDetailFragment.newInstance(0, 1))
        val listTitle=ArrayList<String>()
        listTitle.add(getString(R.string.str_daily))
        listTitle.add(getString(R.string.str_weekly))
        binding.viewPager.adapter = MainBaseFragmentAdapter(childFragmentManager, list,listTitle)
        binding.tabLayout.setupWithViewPager(binding.viewPager)
        if (viewPagerCurrentIndex!=null){
            binding.viewPager.currentItem=viewPagerCurrentIndex
        }
    }

    override fun getBindingView(): View {
        // binding is lateinit, so afterInject only works if this has already run.
        binding = GameRoomRankBinding.inflate(layoutInflater)
        return binding.root
    }
}
