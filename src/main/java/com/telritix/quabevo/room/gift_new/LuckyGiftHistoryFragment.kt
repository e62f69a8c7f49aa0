/*
 * Lists the user's lucky-gift history in pages of 50, with pull-to-refresh and load-more on
 * scroll. pageNo is the shared cursor. lazyInit and a refresh reset it to 1, the load-more
 * listener raises it, and getHistoryData reads it to build the request. The same value decides
 * whether a result replaces the list or is appended. afterInject wires the views and adapter, and
 * lazyInit asks for the first page.
 */
package com.telritix.quabevo.room.gift_new

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telritix.quabevo.common.base.LazyBaseFragment
import com.telritix.quabevo.common.user.UserSession
import com.telritix.quabevo.common.widget.CustomLoadMoreView
import com.telritix.quabevo.common.widget.WrapContentLinearLayoutManager
import com.telritix.quabevo.room.R
import com.telritix.quabevo.room.gift.GiftApi
import com.telritix.quabevo.room.widget.CustomSwipeRefreshLayout
import com.vidstatus.mobile.common.service.RetrofitCallback

import com.telritix.quabevo.common.gift.ImageLoader

class LuckyGiftHistoryFragment : LazyBaseFragment() {
    override fun getLayoutId(): Int = R.layout.fragment_lucky_gift_history

    /**
     * Looked up on first use, which needs mRootView to be inflated by then.
     */
    private val swipeRefreshLayout by lazy { mRootView.findViewById<CustomSwipeRefreshLayout>(R.id.swipeRefresh) }

    private val historyRv by lazy { mRootView.findViewById<RecyclerView>(R.id.lucky_gift_history_rv) }

    private var pageNo = 1
    private val pageSize = 50

    private val luckyHistoryAdapter = LuckyGiftHistoryAdapter()

    private fun getHistoryData() {
        // The refresh spinner is shown only for the first page; later pages use the adapter's
        // load-more footer.
        if (pageNo == 1) {
            swipeRefreshLayout.isRefreshing = true
        }
        GiftApi.getLuckyGiftHistory(
            LuckyGiftRankAo().apply {
                userId = UserSession.getUserId()
                // The this@ qualifier is needed because the request's own pageNo and pageSize
                // would otherwise shadow the fragment's fields inside apply.
                pageNo = this@LuckyGiftHistoryFragment.pageNo
                pageSize = this@LuckyGiftHistoryFragment.pageSize
            }, object : RetrofitCallback<List<LuckyHistoryBean>>() {
                // Each request gets its own flag, so one call's outcome cannot leak into
                // another's.
                private var succeeded = false

                override fun onFinish() {
                    super.onFinish()
                    swipeRefreshLayout.isRefreshing = false
                    // If succeeded is still false on a later page, pageNo steps back: when page 3
                    // fails, it returns to 2, so the next load-more asks for page 3 again. A
                    // failed first page leaves pageNo at 1.
                    if (!succeeded && pageNo > 1) {
                        pageNo--
                        luckyHistoryAdapter.loadMoreFail()
                    }
                }

                override fun onSuccess(result: List<LuckyHistoryBean>?) {
                    succeeded = true
                    // Page 1 replaces the list, which covers both the first load and a
                    // pull-to-refresh.
                    if (pageNo == 1) {
                        luckyHistoryAdapter.setNewData(result)
                    } else {
                        luckyHistoryAdapter.loadMoreComplete()
                        // Loading ends only on an empty page, not a short one: with 120 records,
                        // pages 1 to 3 bring 50, 50 and 20, and page 4 ends it.
                        if (result.isNullOrEmpty()) {
                            luckyHistoryAdapter.loadMoreEnd(true)
                        } else {
                            luckyHistoryAdapter.addData(result)
                        }
                    }

                }
            })
    }

    override fun afterInject(view: View) {
        super.afterInject(view)

        swipeRefreshLayout.setOnRefreshListener {
            pageNo = 1
            getHistoryData()
        }

        historyRv.layoutManager = WrapContentLinearLayoutManager(mContext)
        historyRv.adapter = luckyHistoryAdapter
        luckyHistoryAdapter.bindToRecyclerView(historyRv)
        luckyHistoryAdapter.setLoadMoreView(CustomLoadMoreView())
        luckyHistoryAdapter.setOnLoadMoreListener({
            // pageNo is raised before the request, and the failure path in onFinish undoes this.
            pageNo++
            getHistoryData()
        }, historyRv)
    }

    override fun lazyInit(view: View?) {
        pageNo = 1
        getHistoryData()
    }

    companion object {
        /**
         * Declared inside the companion object, so it holds no reference to the fragment.
         */
        class LuckyGiftHistoryAdapter :
            BaseQuickAdapter<LuckyHistoryBean, BaseViewHolder>(R.layout.lucky_gift_history_item) {
            override fun convert(helper: BaseViewHolder, bean: LuckyHistoryBean?) {
                val giftIconIv = helper.getView<ImageView>(R.id.iv_gift_img)
                val giftNumTv = helper.getView<TextView>(R.id.tv_gift_num)
                val costNumTv = helper.getView<TextView>(R.id.tv_cost_num)
                val prizeNumTv = helper.getView<TextView>(R.id.tv_prize_num)

                // Alternate row background
                helper.convertView.setBackgroundColor(
                    if (helper.layoutPosition % 2 == 0) Color.TRANSPARENT else mContext.resources.getColor(
                        R.color.white_5
                    )
                )

                bean?.let {
                    ImageLoader.load(giftIconIv, bean.giftUrl)
                    giftNumTv.text = bean.giftNum.toString()
                    costNumTv.text = bean.cost.toString()
                    prizeNumTv.text = bean.prize.toString()
                }
            }
        }
    }
}
