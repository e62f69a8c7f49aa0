/*
 * Shows two TipRankFragment tabs, top winners and top rooms, built from the RankTipsUrlsBean given
 * to newInstance2. The bean is serialized into the arguments, and afterInject reads it back
 * through initViewPager to build the pager and tab layout. Without a bean, the pager gets no
 * adapter and no tabs are shown.
 */
package com.telritix.quabevo.room.rank.game

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.telritix.quabevo.common.base.LazyBindingFragment
import com.telritix.quabevo.common.base.MainBaseFragmentAdapter
import com.telritix.quabevo.room.R
import com.telritix.quabevo.room.rank.RankTipsUrlsBean
import com.telritix.quabevo.room.rank.TipRankFragment
import databinding.GameTipBinding

class GameTipFragment : LazyBindingFragment() {
    lateinit var binding: GameTipBinding
    companion object {
        fun newInstance2(rankTipsUrlsBean: RankTipsUrlsBean): Fragment {
            val fragment = GameTipFragment()
            val bundle = Bundle()
            bundle.putSerializable("GameTipFragment_rankTipsUrlsBean", rankTipsUrlsBean)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun lazyInit(view: View?) {
    }
    private fun initViewPager(view: View?){
        var urlsBean: RankTipsUrlsBean? = null
        val bundle: Bundle? = arguments
        if (bundle != null) {
            // A missing key gives null through the nullable cast. A stored value of any other type
            // would throw ClassCastException.
            urlsBean = bundle.getSerializable("GameTipFragment_rankTipsUrlsBean") as RankTipsUrlsBean?
        }
        // Returning here leaves the pager without an adapter and the tab layout unlinked.
        if (urlsBean==null)return
        var fragments=ArrayList<Fragment>()
        // gameUserTips goes with the top winner title and gameRoomTips with the top room title.
        // Their positions in both lists must match.
        fragments.add(TipRankFragment.newInstance(urlsBean.gameUserTips))
        fragments.add(TipRankFragment.newInstance(urlsBean.gameRoomTips))
        var titles=ArrayList<String>()
        titles.add(getString(R.string.str_top_winner))
        titles.add(getString(R.string.str_top_room))
        binding.viewPager.adapter = MainBaseFragmentAdapter(childFragmentManager, fragments,titles)
        binding.tabLayout.setupWithViewPager(binding.viewPager)

    }


    override fun afterInject(view: View?) {
        super.afterInject(view)
        initViewPager(view)
    }
    override fun getBindingView(): View {
        binding = GameTipBinding.inflate(layoutInflater)
        return binding.root
    }
}
