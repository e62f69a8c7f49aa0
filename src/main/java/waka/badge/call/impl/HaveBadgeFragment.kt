/*
 * A paged grid of the badges a user owns (inBag = 1) in one category, read from the badge_type
 * argument. lazyInit and swipe-refresh load page 1, and the adapter's load-more increments pageNo
 * before each later fetch. The host must be a BadgeActivity, which supplies the target ids and the
 * self flag. When self is true, tapping a badge toggles whether it is worn and then reloads the
 * activity's badge wall. Otherwise, tapping shows a detail dialog.
 */
package waka.badge.call.impl

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.dordeno.vivashow.library.commonutils.ClickUtils
import com.dordeno.vivashow.library.commonutils.ToastUtils
import com.telritix.quabevo.common.base.LazyBaseFragment
import com.telritix.quabevo.common.user.UserSession
import com.telritix.quabevo.common.widget.CustomLoadMoreView
import com.vidstatus.mobile.common.service.RetrofitCallback

import waka.badge.call.R

class HaveBadgeFragment : LazyBaseFragment() {
    private val swipeRefreshLayout: SwipeRefreshLayout by lazy {
        mRootView.findViewById<SwipeRefreshLayout>(
            R.id.swipeRefresh
        )
    }
    private val honorRv: RecyclerView by lazy {
        mRootView.findViewById<RecyclerView>(
            R.id.honor_badge_rv
        )
    }
    val badgeAdapter = BadgeListAdapter()
    private val haveBeanList = mutableListOf<BadgeListBean>()
    /**
     * pageNo is shared by refresh, load-more and the error rollback; page 1 means a full reload.
     */
    private var pageNo = 1
    private var pageSize = 20
    private var badgeType: Int? = 0

    private fun getDataList() {
        if (pageNo == 1) {
            swipeRefreshLayout.isRefreshing = true
        }

        val ao = BadgeAo()
        ao.userId = UserSession.getUserId()
        // These casts throw ClassCastException if the fragment is hosted by anything other than
        // BadgeActivity.
        ao.targetAppId = (mContext as BadgeActivity).targetAppId
        ao.targetUserId = (mContext as BadgeActivity).targetUserId
        ao.category = badgeType
        ao.inBag = 1
        ao.pageNo = pageNo
        ao.pageSize = pageSize
        BadgeApi.getBadgeList(ao, object : RetrofitCallback<MutableList<BadgeListBean>?>() {
            override fun onSuccess(badge: MutableList<BadgeListBean>?) {
                // A page-1 result replaces the list, while later pages append. For example, page 2
                // with 20 items grows 20 to 40.
                if (pageNo == 1) {
                    haveBeanList.clear()
                }
                badge?.let { haveBeanList.addAll(it) }
                badgeAdapter.updateData(haveBeanList, true, (mContext as BadgeActivity).self)
                badgeAdapter.loadMoreComplete()
                // A null or empty page ends load-more, and pageNo is left at that empty page's
                // number.
                if (badge.isNullOrEmpty()) {
                    badgeAdapter.loadMoreEnd(true)
                }

            }

            override fun onError(code: Int, msg: String?) {
                super.onError(code, msg)
                // A failed later page rolls pageNo back so a retry fetches the same page.
                if (pageNo > 1) {
                    pageNo--
                    badgeAdapter.loadMoreFail()
                }
            }

            override fun onFinish() {
                super.onFinish()
                swipeRefreshLayout.isRefreshing = false
                // The empty view is set only when a first-page load leaves the adapter without
                // data.
                if (pageNo == 1) {
                    if (badgeAdapter.data.isNullOrEmpty()) {
                        badgeAdapter.setEmptyView(R.layout.badge_empty)
                    }
                }
            }
        })
    }

    private fun wearBadge(bean: BadgeListBean, position: Int) {
        val ao = BadgeAo()
        ao.groupId = bean.groupId
        ao.userId = UserSession.getUserId()
        // The request asks for the opposite of the current state: a worn badge sends 0 and an
        // unworn one sends 1.
        ao.state = if (bean.isWear()) 0 else 1
        BadgeApi.wearBadge(ao, object : RetrofitCallback<Any>() {
            override fun onSuccess(data: Any?) {
                // The local flag flips only after the server accepts the change; a failure only
                // shows a toast.
                bean.inWear = !bean.isWear()
                badgeAdapter.setData(position, bean)
                (mContext as BadgeActivity).loadBadgeWall()
            }

            override fun onError(code: Int, msg: String?) {
                super.onError(code, msg)
                ToastUtils.show(msg)
            }
        })
    }

    override fun afterInject(view: View?) {
        super.afterInject(view)
        // With no arguments bundle at all, badgeType becomes null rather than 0.
        badgeType = arguments?.getInt("badge_type", 0)
        swipeRefreshLayout.setOnRefreshListener {
            pageNo = 1
            getDataList()
        }

        honorRv.layoutManager = GridLayoutManager(mContext, 3)
        honorRv.adapter = badgeAdapter
        badgeAdapter.setOnItemClickListener { _, _, position ->
            if (ClickUtils.isFastClick(1000)) return@setOnItemClickListener
            val bean = badgeAdapter.data[position]
            // On your own badges a tap toggles wearing. On someone else's it opens the detail
            // dialog, and the !! throws if targetUserId is null.
            if ((mContext as BadgeActivity).self) {
                wearBadge(bean, position)
            } else {
                bean?.let {
                    BadgeDetailDialog(
                        mContext,
                        it,
                        (mContext as BadgeActivity).self,
                        (mContext as BadgeActivity).targetUserId!!
                    ).show()
                }
            }
        }

        badgeAdapter.bindToRecyclerView(honorRv)
        badgeAdapter.setLoadMoreView(CustomLoadMoreView())
        badgeAdapter.setOnLoadMoreListener({
            // pageNo is raised before the fetch, and onError lowers it again if that page fails.
            pageNo++
            getDataList()
        }, honorRv)
    }

    override fun lazyInit(view: View?) {
        // The first visible load always starts from page 1.
        pageNo = 1
        getDataList()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_honor_badge
    }

    companion object {
        fun newInstance(badgeType: Int): Fragment {
            val fragment = HaveBadgeFragment()
            val bundle = Bundle()
            bundle.putInt("badge_type", badgeType)
            fragment.arguments = bundle
            return fragment
        }
    }
}
