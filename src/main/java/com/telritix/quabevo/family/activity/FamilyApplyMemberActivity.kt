/*
 * Shows the paged list of membership applications for the family whose id comes from the
 * "familyId" intent extra, and lets the viewer approve or reject each one or open the applicant's
 * profile. Pull-to-refresh, retry and load-more all call queryFamilyApplyList, which asks the view
 * model for page pageNo. The observers in initObserve apply each delivered page, advance pageNo,
 * and react to request state and to approval results. The click handlers store the tapped row in
 * indexPosition so that those observers know which row to update.
 */
package com.telritix.quabevo.family.activity

import android.graphics.Color
import android.view.View
import androidx.activity.viewModels
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dynamicload.framework.context.AppContextHolder
import com.dordeno.vivashow.library.commonutils.ClickUtils
import com.dordeno.vivashow.library.commonutils.PreferenceUtils
import com.telritix.quabevo.common.base.BaseBindingActivity
import com.telritix.quabevo.common.extensions.clickN
import com.telritix.quabevo.common.user.UserSession
import com.telritix.quabevo.common.widget.CustomLoadMoreView
import com.telritix.quabevo.common.widget.WrapContentLinearLayoutManager
import com.telritix.quabevo.family.R
import com.telritix.quabevo.family.adapter.FamilyApplyMembersAdapter
import com.telritix.quabevo.family.bean.FamilyMemberBean
import com.telritix.quabevo.family.bean.RefreshFamilyEvent
import com.telritix.quabevo.family.binding.FamilyApplyMemberBinding
import com.telritix.quabevo.family.helper.LoadFinishHelper
import com.telritix.quabevo.family.http.FamilyMemberViewModel
import com.telritix.service.locator.ServiceLocator
import com.telritix.service.room.RoomService
import org.greenrobot.eventbus.EventBus

/**
 * @des 新成员申请页
 */
class FamilyApplyMemberActivity : BaseBindingActivity(),
    BaseQuickAdapter.OnItemChildClickListener,
    BaseQuickAdapter.OnItemClickListener {
    val model by viewModels<FamilyMemberViewModel>()
    private val mAdapter by lazy {
        FamilyApplyMembersAdapter(this)
    }
    /**
     * Defaults to 0 when the extra is missing.
     */
    private val familyId by lazy { intent.getLongExtra("familyId", 0) }
    /**
     * Next page to request: reset to 1 on refresh and incremented after every delivered page.
     */
    var pageNo = 1
    val userId by lazy { UserSession.getUserId() }
    /**
     * Stays -1 until a row is tapped, and the approval-result observer ignores results while it is
     * negative.
     */
    var indexPosition = -1

    lateinit var binding: FamilyApplyMemberBinding

    override fun setBindingView() {
        binding = FamilyApplyMemberBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun afterInject() {
        super.afterInject()
        binding.includeTop.ivBack.clickN { onBackPressed() }
        binding.includeTop.tvTop.text = getString(R.string.str_new_members)

        binding.recyclerView.layoutManager = WrapContentLinearLayoutManager(mContext)
        mAdapter.setOnItemChildClickListener(this)
        mAdapter.setOnItemClickListener(this)
        binding.recyclerView.adapter = mAdapter

        binding.statusLayout.setOnRetryClickListener {
            queryFamilyApplyList()
        }

        binding.swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#25D4D0"))
        binding.swipeRefreshLayout.setOnRefreshListener {
            // Resetting to 1 makes the familyMembers observer replace the list instead of
            // appending to it.
            pageNo = 1
            queryFamilyApplyList()
        }
        mAdapter.setLoadMoreView(CustomLoadMoreView())
        mAdapter.setOnLoadMoreListener({
            queryFamilyApplyList()
        }, binding.recyclerView)

        binding.statusLayout.setEmptyText(getString(R.string.str_no_application_yet))
        // The blocking loader is dismissed once responseStateLiveData reports httpFinish.
        showWaitLoading()
        queryFamilyApplyList()
        initObserve()
    }

    fun queryFamilyApplyList() {
        model.queryFamilyApplyList(userId, familyId, pageNo)
    }

    private fun initObserve() {
        model.familyMembers.observe(this, {
            binding.statusLayout.showContent()
            // On the first page the first item's id is saved under the key userId +
            // "family_max_readId", or an empty string if the page is empty, and the list is
            // replaced; later pages are appended.
            if (pageNo == 1) {
                // Remember the newest application id as read
                PreferenceUtils.putString(
                    AppContextHolder.getContext(),
                    UserSession.getUserId() + "family_max_readId",
                    it?.firstOrNull()?.id ?: ""
                )
                mAdapter.setNewData(it)
            } else {
                mAdapter.addData(it)
            }
            mAdapter.loadMoreComplete()
            // A page of at least 20 items counts as full, so more may follow. For example, 20
            // items keeps load-more on, while 7 items turns it off and ends loading.
            if ((it?.size ?: 0) >= 20) {
                mAdapter.setEnableLoadMore(true)
            } else {
                mAdapter.setEnableLoadMore(false)
                mAdapter.loadMoreEnd(true)
            }
            // Incremented after handling, so the next load-more asks for the following page;
            // LoadFinishHelper below therefore gets the already-advanced value.
            pageNo++
        })
        model.responseStateLiveData.observe(this, {
            if (it.httpFinish) {
                binding.swipeRefreshLayout.isRefreshing = false
                disMissWaitLoading()
            }
            LoadFinishHelper.loadFinish(
                it,
                binding.statusLayout,
                mAdapter,
                pageNo
            )
            // For this error code, the row last tapped (indexPosition) is set to state 3 and
            // redrawn.
            if (it.errorCode == 3021040) {
                (mAdapter.data[indexPosition] as FamilyMemberBean).state = 3
                mAdapter.notifyItemChanged(indexPosition)
            }
        })
        model.processApplyResult.observe(
            this, {
                // Ignores results that arrive before any row has been tapped.
                if (indexPosition < 0) {
                    return@observe
                }
                // Broadcasts a refresh request on the default EventBus, then marks the tapped row
                // state 1 if the result is true and 2 otherwise.
                val refreshEvent = RefreshFamilyEvent()
                refreshEvent.refresh = true
                EventBus.getDefault().post(refreshEvent)
                ToastUtils.showShort(R.string.str_success)
                (mAdapter.data[indexPosition] as FamilyMemberBean).state =
                    if (it) 1 else 2
                mAdapter.notifyItemChanged(indexPosition)
            }
        )
    }

    override fun onItemChildClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // Rapid repeat taps are dropped so one tap sends a single request.
        if (ClickUtils.isFastDoubleClick()) {
            return
        }
        // Remembered so the result and error observers can update this row later.
        indexPosition = position
        val familyMemberBean = mAdapter.data[indexPosition] as FamilyMemberBean
        // Approve passes action 1 and reject passes 2, along with the applicant's appId, userId
        // and id.
        if (view.id == R.id.iv_approved) {
            showWaitLoading()
            model.processApply(
                userId,
                familyMemberBean.appId,
                familyMemberBean.userId,
                1,
                familyMemberBean.id
            )
        }
        if (view.id == R.id.iv_reject) {
            showWaitLoading()
            model.processApply(
                userId,
                familyMemberBean.appId,
                familyMemberBean.userId,
                2,
                familyMemberBean.id
            )
        }
    }

    override fun onItemClick(
        adapter: BaseQuickAdapter<*, *>?,
        view: View?,
        position: Int
    ) {
        if (ClickUtils.isFastDoubleClick()) return
        // Also overwrites indexPosition, so a result arriving later is applied to this row.
        indexPosition = position
        ServiceLocator.getService(RoomService::class.java)
            .openUserProfile(
                this,
                (mAdapter.data[position] as FamilyMemberBean).uid
            )
    }
}
