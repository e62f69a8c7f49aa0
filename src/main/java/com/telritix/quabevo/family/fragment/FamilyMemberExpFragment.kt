/*
 * Shows a paged list of family members for a date picked in the time view, refreshable by
 * pull-down and extended by scroll-to-load. The shared pageNo and targetDate fields feed
 * queryMembers, which builds a FamilyAo request and routes the results into mAdapter.
 * getBindingView must run first, because every other method uses the lateinit binding. No request
 * is sent until the time view reports a date.
 */
package com.telritix.quabevo.family.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.telritix.quabevo.family.binding.FamilyMemberExpBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dordeno.vivashow.library.commonutils.ClickUtils
import com.telritix.quabevo.common.base.LazyBindingFragment
import com.telritix.quabevo.common.user.UserSession
import com.telritix.quabevo.common.widget.CustomLoadMoreView
import com.telritix.quabevo.common.widget.WrapContentLinearLayoutManager
import com.telritix.quabevo.family.FamilyRankTimeView
import com.telritix.quabevo.family.R
import com.telritix.quabevo.family.adapter.FamilyExpAdapter
import com.telritix.quabevo.family.bean.FamilyAo
import com.telritix.quabevo.family.bean.FamilyInfoBean
import com.telritix.quabevo.family.bean.FamilyMemberBean
import com.telritix.quabevo.family.http.FamilyProxy
import com.telritix.service.room.RoomService
import com.vidstatus.mobile.common.service.RetrofitCallback
import com.telritix.quabevo.common.toast.ToastUtils2
import com.telritix.service.locator.ServiceLocator

class FamilyMemberExpFragment : LazyBindingFragment() {

    /**
     * Stays null until onTimeSelected runs, so a pull-to-refresh before that only shows the date
     * error toast.
     */
    private var targetDate: String? = null
    private val infoBean by lazy { arguments?.getParcelable<FamilyInfoBean>("Family_info_bean") }
    private val mAdapter = FamilyExpAdapter()
    /**
     * Starts at 1; the load-more listener raises it before each request and onError lowers it
     * again.
     */
    private var pageNo = 1
    lateinit var binding: FamilyMemberExpBinding

    // 查询家族成员
    private fun queryMembers() {
        val date = targetDate
        if (date == null) {
            ToastUtils2.show("Date Error")
            binding.refreshLayout.isRefreshing = false
            return
        }
        // Only the first page shows the swipe spinner; later pages use the adapter's load-more
        // footer.
        if (pageNo == 1) {
            binding.refreshLayout.isRefreshing = true
        }
        binding.timeView.isRequesting = true
        val ao = FamilyAo().apply {
            userId = UserSession.getUserId()
            familyId = infoBean?.familyId
            queryType = 1
            targetDate = date
            // Inside apply, the bare name would mean the request's own pageNo, so the qualified
            // this reads the fragment's counter.
            pageNo = this@FamilyMemberExpFragment.pageNo
            pageSize = 20
        }
        FamilyProxy.queryFamilyMembers(ao, object : RetrofitCallback<List<FamilyMemberBean>>() {
            override fun onError(code: Int, message: String?) {
                super.onError(code, message)
                ToastUtils2.show(message)
                // Undoing the increment lets the next load-more ask for the same page; a failed
                // first page leaves the current list as it was.
                if (pageNo > 1) {
                    pageNo--
                    mAdapter.loadMoreFail()
                }
            }

            override fun onFinish() {
                super.onFinish()
                // Clears both busy indicators that were set before the request started.
                binding.refreshLayout.isRefreshing = false
                binding.timeView.isRequesting = false
            }

            override fun onSuccess(data: List<FamilyMemberBean>?) {
                if (pageNo == 1) {
                    mAdapter.setNewData(data)
                    // Only an empty first page shows the empty layout.
                    if (data != null && data.isEmpty()) {
                        mAdapter.setEmptyView(R.layout.family_empty, binding.recyclerView)
                    }
                } else {
                    data?.let {
                        mAdapter.addData(it)
                    }
                }
                mAdapter.loadMoreComplete()
                // With a page size of 20, a page of 15 rows keeps load-more on, while a page of 9
                // ends paging and shows the end footer.
                if ((data?.size ?: 0) >= 10) {
                    mAdapter.setEnableLoadMore(true)
                } else {
                    mAdapter.setEnableLoadMore(false)
                    mAdapter.loadMoreEnd(true)
                }
            }
        })
    }

    override fun afterInject(root: View?) {
        super.afterInject(root)
        mAdapter.run {
            bindToRecyclerView(binding.recyclerView)
            setLoadMoreView(CustomLoadMoreView())
            // Each scroll to the bottom asks for the next page, which onSuccess appends with
            // addData.
            setOnLoadMoreListener({
                // 上拉加载数据
                pageNo++
                queryMembers()
            }, binding.recyclerView)
            onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(
                    adapter: BaseQuickAdapter<*, *>?,
                    view: View?,
                    position: Int
                ) {
                    // Repeated taps in quick succession are dropped, so only one profile opens.
                    if (ClickUtils.isFastClick()) return
                    // The tapped row's uid is passed to the room service to open that user's
                    // profile.
                    ServiceLocator.getService(RoomService::class.java)
                        .openUserProfile(mActivity, (data[position] as FamilyMemberBean).uid)
                }
            }
        }
        binding.refreshLayout.apply {
            setColorSchemeColors(Color.parseColor("#25d4d0"))
            setOnRefreshListener {
                // Going back to page 1 makes onSuccess replace the list instead of appending to
                // it.
                pageNo = 1
                queryMembers()
            }
        }
        binding.recyclerView.layoutManager = WrapContentLinearLayoutManager(mContext)
    }

    override fun getBindingView(): View {
        binding = FamilyMemberExpBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun lazyInit(root: View?) {
        binding.timeView.setOnListener(object : FamilyRankTimeView.TimeListener {
            override fun onTimeSelected(time: String) {
                pageNo = 1
                targetDate = time
                // Clears the old date's rows before the new date's first page arrives.
                mAdapter.setNewData(null)
                queryMembers()
            }
        })
    }

    companion object {
        /**
         * Stores the bean under the key that infoBean reads, so a null bean gives a null familyId
         * in each request.
         */
        fun newInstance(bean: FamilyInfoBean?): Fragment =
            FamilyMemberExpFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("Family_info_bean", bean)
                }
            }
    }
}
