/*
 * Loads the lucky gift ranking of the current room and shows it as a podium of three views plus a
 * list. Both the first lazy load and a pull-to-refresh reset pageNo to 1 and call getRankData,
 * which sends the user, the room, the page and a page size of 50 through GiftApi. On success the
 * first three entries fill the podium and the rest go to LuckyGiftRankAdapter, whose rows number
 * themselves from 4. The refresh spinner is turned on for page 1 and turned off in onFinish.
 */
package com.telritix.quabevo.room.gift_new

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telritix.quabevo.common.ext.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telritix.quabevo.common.base.LazyBaseFragment
import com.telritix.quabevo.common.user.UserSession
import com.telritix.quabevo.common.widget.UserLevelView
import com.telritix.quabevo.common.widget.WrapContentLinearLayoutManager
import com.telritix.quabevo.room.gift.GiftApi
import com.telritix.quabevo.room.R
import com.telritix.quabevo.room.room.RoomManager
import com.telritix.quabevo.room.widget.CustomSwipeRefreshLayout
import com.vidstatus.mobile.common.service.RetrofitCallback
import com.telritix.quabevo.common.gift.ImageLoader

class LuckyGiftRankFragment: LazyBaseFragment() {
    private val swipeRefreshLayout: CustomSwipeRefreshLayout by lazy {
        mRootView.findViewById(R.id.swipeRefresh)
    }
    private val rankRv: RecyclerView by lazy {
        mRootView.findViewById(R.id.lucky_gift_rank_rv)
    }
    private val rankOneLucky: LuckyGiftRankView by lazy {
        mRootView.findViewById(R.id.lucky_gift_rank_1)
    }
    private val rankTwoLucky: LuckyGiftRankView by lazy {
        mRootView.findViewById(R.id.lucky_gift_rank_2)
    }
    private val rankThreeLucky: LuckyGiftRankView by lazy {
        mRootView.findViewById(R.id.lucky_gift_rank_3)
    }

    private var pageNo = 1
    private val pageSize = 50

    private val luckyRankAdapter = LuckyGiftRankAdapter()

    override fun getLayoutId(): Int {
        return R.layout.fragment_lucky_gift_rank
    }

    private fun getRankData() {
        if (pageNo == 1)
            swipeRefreshLayout.isRefreshing = true
        val ao = LuckyGiftRankAo()
        ao.userId = UserSession.getUserId()
        ao.pageNo = pageNo
        ao.pageSize = pageSize
        ao.roomId = RoomManager.getInstance().currentRoomId
        GiftApi.getLuckyGiftRank(ao,object : RetrofitCallback<LuckyGiftRankBeans>() {
            override fun onSuccess(beans: LuckyGiftRankBeans?) {
                // the first three entries go to the podium views, the rest to the list
                if (beans?.rankList != null && beans.rankList.size > 3) {
                    // With 10 entries, subList(3, 10) gives the adapter 7 rows shown as ranks 4 to
                    // 10, and subList(0, 3) fills the podium.
                    luckyRankAdapter.setNewData(beans.rankList.subList(3,beans.rankList.size))
                    setTopRank(beans.rankList.subList(0,3))
                } else {
                    // With three or fewer entries, or none, the list is emptied and the podium
                    // gets whatever entries there are; all podium views stay hidden when the list
                    // is null.
                    luckyRankAdapter.setNewData(null)
                    setTopRank(beans?.rankList)
                }
            }

            override fun onFinish() {
                super.onFinish()
                swipeRefreshLayout.isRefreshing = false
            }
        })
    }

    /**
     * All three podium views are hidden first, so any place with no entry in this response stays
     * hidden.
     */
    private fun setTopRank(list: List<LuckyGiftListBean>?) {
        ViewUtils.hide(rankOneLucky)
        ViewUtils.hide(rankTwoLucky)
        ViewUtils.hide(rankThreeLucky)
        if (list == null)
            return
        // Indexes past 2 match no branch, so a longer list still fills only the three podium
        // views.
        for (i in 0 until list.size) {
            when(i) {
                0 -> rankOneLucky.setLuckyGiftRankInfo(list[0])
                1 -> rankTwoLucky.setLuckyGiftRankInfo(list[1])
                2 -> rankThreeLucky.setLuckyGiftRankInfo(list[2])
            }
        }
    }

    override fun afterInject(view: View) {
        super.afterInject(view)
        swipeRefreshLayout.setOnRefreshListener {
            pageNo = 1
            getRankData()
        }
        rankRv.layoutManager = WrapContentLinearLayoutManager(mContext)
        rankRv.adapter = luckyRankAdapter
        luckyRankAdapter.bindToRecyclerView(rankRv)
        // Load more is off, so the list holds only the single page that getRankData fetched.
        luckyRankAdapter.setEnableLoadMore(false)
    }

    override fun lazyInit(view: View?) {
        pageNo = 1
        getRankData()
    }

    companion object {
        /**
         * Because it is declared inside the companion object, the adapter holds no reference to
         * the fragment; it binds LuckyGiftListBean items into lucky_gift_rank_item rows.
         */
        class LuckyGiftRankAdapter: BaseQuickAdapter<LuckyGiftListBean,BaseViewHolder>(R.layout.lucky_gift_rank_item,null) {
            override fun convert(helper: BaseViewHolder, bean: LuckyGiftListBean?) {
                val rank = helper.getView<TextView>(R.id.tv_rank_sort)
                val headLayout = helper.getView<ImageView>(R.id.iv_rank_pic)
                val nickName = helper.getView<TextView>(R.id.tv_rank_name)
                val levelView = helper.getView<UserLevelView>(R.id.user_level_rank)
                val exp = helper.getView<TextView>(R.id.lucky_gift_rank_reward)
                bean?.let {
                    // list starts after the top three, so position 0 is rank 4
                    rank.text = (helper.getLayoutPosition() + 4).toString()
                    ImageLoader.loadImage(headLayout, bean.headImg)
                    nickName.text = bean.nickName
                    // A missing grade is passed on as -1.
                    levelView.setUserLevel(bean.grade ?: -1)
                    exp.text = bean.exp.toString()
                }
            }
        }
    }
}
