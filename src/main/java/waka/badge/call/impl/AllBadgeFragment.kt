/*
 * Shows one category of badges in a three-column grid, fetched page by page from BadgeApi. The
 * category comes from the badge_type argument set by newInstance. The viewer and target come from
 * the hosting BadgeActivity, so the fragment must sit inside that activity. pageNo is the shared
 * cursor: refresh and the first lazy load reset it to 1, load-more raises it, and the request
 * callback lowers it again when a later page fails. Pages build up in allBeanList, which is handed
 * whole to the adapter after each success.
 */
package waka.badge.call.impl

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.telritix.quabevo.common.base.LazyBaseFragment
import com.telritix.quabevo.common.user.UserSession
import com.telritix.quabevo.common.widget.CustomLoadMoreView
import com.vidstatus.mobile.common.service.RetrofitCallback
import waka.badge.call.R

/**
 *全部徽章
 */
class AllBadgeFragment : LazyBaseFragment() {

    /**
     * The view lookup is lazy, so it waits until first use, after mRootView exists.
     */
    private val swipeRefreshLayout by lazy { mRootView.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh) }
    private val honorRv by lazy { mRootView.findViewById<RecyclerView>(R.id.honor_badge_rv) }
    private val badgeAdapter: BadgeListAdapter = BadgeListAdapter()

    private val allBeanList: MutableList<BadgeListBean> = mutableListOf()

    private var pageNo = 1
    private var pageSize = 20
    private var badgeType: Int? = 0

    companion object {
        fun newInstance(type: Int): Fragment {
            return AllBadgeFragment().apply {
                arguments = Bundle().apply { putInt("badge_type", type) }
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_honor_badge

    override fun afterInject(view: View?) {
        super.afterInject(view)
        badgeType = arguments?.getInt("badge_type", 0)
        swipeRefreshLayout.setOnRefreshListener {
            pageNo = 1
            getDataList()
        }

        honorRv.layoutManager = GridLayoutManager(mContext, 3)
        honorRv.adapter = badgeAdapter
        // Clicking a badge opens its detail dialog; targetUserId!! throws if the host activity has
        // no target user.
        badgeAdapter.setOnItemClickListener { adapter, view, position ->
            val honorBean: BadgeListBean? = badgeAdapter.data[position]
            if (honorBean != null) {
                BadgeDetailDialog(
                    mContext,
                    honorBean,
                    (mContext as BadgeActivity).self,
                    (mContext as BadgeActivity).targetUserId!!
                ).show()
            }
        }
        badgeAdapter.bindToRecyclerView(honorRv)
        badgeAdapter.setLoadMoreView(CustomLoadMoreView())
        badgeAdapter.setOnLoadMoreListener({
            pageNo++
            getDataList()
        }, honorRv)
    }

    override fun lazyInit(view: View?) {
        pageNo = 1
        getDataList()
    }

    private fun getDataList() {
        // Only the first page shows the pull-to-refresh spinner; later pages use the load-more
        // footer.
        if (pageNo == 1) {
            swipeRefreshLayout.isRefreshing = true
        }
        val ao = BadgeAo()
        ao.userId = UserSession.getUserId()
        ao.targetAppId = (mContext as BadgeActivity).targetAppId
        ao.targetUserId = (mContext as BadgeActivity).targetUserId
        ao.category = badgeType
        ao.pageNo = pageNo
        ao.pageSize = pageSize
        BadgeApi.getBadgeList(ao, object : RetrofitCallback<List<BadgeListBean>>() {
            // Only onSuccess sets this, so the code relies on onSuccess running before onFinish
            // when a request succeeds.
            private var succeeded = false

            override fun onFinish() {
                super.onFinish()
                swipeRefreshLayout.isRefreshing = false
                // Undoing the increment on a failed later page makes a retry ask for the same
                // page, so a failed page 3 leaves pageNo at 2.
                if (!succeeded && pageNo > 1) {
                    pageNo--
                    badgeAdapter.loadMoreFail()
                }
                if (pageNo == 1) {
                    if (badgeAdapter.data == null || badgeAdapter.data.isEmpty()) {
                        badgeAdapter.setEmptyView(R.layout.badge_empty)
                    }
                }
            }

            override fun onSuccess(response: List<BadgeListBean>?) {
                succeeded = true
                // Page 1 replaces earlier results and later pages append, so two full pages of 20
                // give 40 items.
                if (pageNo == 1) {
                    allBeanList.clear()
                }
                if (response != null) {
                    allBeanList.addAll(response)
                }
                badgeAdapter.updateData(allBeanList, false, (mContext as BadgeActivity).self)
                badgeAdapter.loadMoreComplete()
                // An empty or missing page stops further load-more requests.
                if (response == null || response.isEmpty()) {
                    badgeAdapter.loadMoreEnd(true)
                }
            }
        })
    }
}
