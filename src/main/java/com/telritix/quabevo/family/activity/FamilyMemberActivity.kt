/*
 * Shows a paged list of a family's members and, depending on the caller's identity value, offers a
 * popup menu to remove a member or change their role. queryFamilyMembers asks
 * FamilyMemberViewModel for page pageNo, and the LiveData observers set up in initObserve route
 * the results to onMembersLoaded, handleHttpState, onRoleChanged and onRemoveSuccess. pageNo is
 * shared paging state: refresh and retry reset it to 1, and every loaded page increments it, so
 * page 1 replaces the adapter data while later pages append to it. indexPosition remembers the
 * last clicked row so that role-change and removal results are applied to that row.
 */
package com.telritix.quabevo.family.activity

import android.graphics.Color
import android.view.Gravity
import android.view.View
import androidx.activity.viewModels
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dordeno.vivashow.library.commonutils.ClickUtils
import com.telritix.PopHelper
import com.telritix.quabevo.common.base.BaseBindingActivity
import com.telritix.quabevo.common.extensions.clickN
import com.telritix.quabevo.common.extensions.gone
import com.telritix.quabevo.common.extensions.visible
import com.telritix.quabevo.common.user.UserSession
import com.telritix.quabevo.common.widget.NewTipsDialog
import com.telritix.quabevo.common.widget.CustomLoadMoreView
import com.telritix.quabevo.common.widget.WrapContentLinearLayoutManager
import com.telritix.quabevo.family.FamilyMenuPop
import com.telritix.quabevo.family.R
import com.telritix.quabevo.family.adapter.FamilyMembersAdapter
import com.telritix.quabevo.family.bean.FamPopMenuBean
import com.telritix.quabevo.family.bean.FamilyInfoBean
import com.telritix.quabevo.family.bean.FamilyMemberBean
import com.telritix.quabevo.family.bean.HttpResponseState
import com.telritix.quabevo.family.bean.RefreshFamilyEvent
import com.telritix.quabevo.family.binding.FamilyMemberBinding
import com.telritix.quabevo.family.helper.LoadFinishHelper
import com.telritix.quabevo.family.http.FamilyMemberViewModel
import com.telritix.service.family.FamilyService
import com.telritix.service.locator.ServiceLocator
import com.telritix.service.room.RoomService
import org.greenrobot.eventbus.EventBus

class FamilyMemberActivity : BaseBindingActivity(), BaseQuickAdapter.OnItemChildClickListener,
    BaseQuickAdapter.OnItemClickListener {

    /**
     * Comes from the "FAMILYINFO" intent extra. If the extra is missing, familyId and identity
     * fall back to 0, the apply-list row is not made visible, and showMenuPop builds an empty menu
     * and returns early.
     */
    private val infoBean: FamilyInfoBean? by lazy { intent.getParcelableExtra<FamilyInfoBean>("FAMILYINFO")}
    lateinit var binding: FamilyMemberBinding
    /**
     * Holds the next page to request. It starts at 1 and is advanced only in onMembersLoaded.
     */
    var pageNo = 1
    val userId by lazy { UserSession.getUserId()}
    val familyId: Long by lazy { infoBean?.familyId ?: 0L}
    private val identity: Int by lazy { infoBean?.identity ?: 0}
    private val mAdapter by lazy { FamilyMembersAdapter(identity) }
    val model : FamilyMemberViewModel by viewModels()
    /**
     * Stays -1 until a row is clicked. onRoleChanged and onRemoveSuccess index adapter data with
     * it, so their results depend on an earlier click having set it.
     */
    var indexPosition:Int = -1

    override fun setBindingView() {
        binding = FamilyMemberBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }
    override fun afterInject() {
        super.afterInject()
        binding.includeTop.ivBack.clickN { onBackPressed() }
        binding.includeTop.tvTop.text = getString(R.string.str_family_members)
        // The unread badge is hidden as soon as the apply list is opened, before anything is known
        // about what was read there.
        binding.rlMember.clickN {
            binding.tvUnRead.gone()
            ServiceLocator.getService(FamilyService::class.java).openApplyList(mContext, familyId)
        }
        binding.rv.apply {
            layoutManager = WrapContentLinearLayoutManager(mContext)
            adapter = mAdapter
        }
        mAdapter.apply {
            setOnItemChildClickListener(this@FamilyMemberActivity)
            setOnItemClickListener(this@FamilyMemberActivity)
        }
        binding.statusLayout.setOnRetryClickListener { onRetryClick(it) }
        // Only identity 2 or 3 shows the apply-list row. The badge shows unreadNum only when it is
        // above zero.
        if (identity == 2 || identity == 3) {
            binding.rlMember.visible()
            if ((infoBean?.unreadNum ?: 0) > 0) {
                binding.tvUnRead.visible()
                binding.tvUnRead.text = infoBean?.unreadNum.toString()
            } else {
                binding.tvUnRead.gone()
            }
        }
        binding.srf.apply {
            setColorSchemeColors(Color.parseColor("#25D4D0"))
            setOnRefreshListener { onRefresh() }
        }
        mAdapter.apply {
            setLoadMoreView(CustomLoadMoreView())
            setOnLoadMoreListener({ onLoadMore() }, binding.rv)
        }
        // The loading indicator shown here is dismissed in handleHttpState once httpFinish is
        // true.
        showWaitLoading()
        queryFamilyMembers()
        // Observers are attached after the first request. LiveData gives a newly added active
        // observer its latest value, so a result set before this line still reaches the handlers.
        initObserve()
    }

    private fun onRetryClick(view: View) {
        pageNo = 1
        queryFamilyMembers()
    }

    private fun onRefresh() {
        pageNo = 1
        queryFamilyMembers()
    }

    /**
     * pageNo is not reset here, so the request uses the value already advanced by the previous
     * onMembersLoaded.
     */
    private fun onLoadMore() {
        queryFamilyMembers()
    }

    private fun initObserve() {
        model.familyMembers.observe(this){
            onMembersLoaded(it)
        }
        model.responseStateLiveData.observe(this) {
            handleHttpState(it)
        }

        model.updateRoleResult.observe(this){
            onRoleChanged(it)
        }

        model.removeMemberResult.observe(this){
            onRemoveSuccess(it)
        }
    }

    /**
     * Example: the first load runs with pageNo 1 and returns 20 items, so the data is replaced,
     * load-more is enabled and pageNo becomes 2. A load-more then returns 7 items, which are
     * appended; load-more is ended and pageNo becomes 3. A null list counts as size 0.
     */
    private fun onMembersLoaded(list:List<FamilyMemberBean>?){
        binding.statusLayout.showContent()
        if (pageNo == 1) {
            mAdapter.setNewData(list)
        } else {
            mAdapter.addData(list)
        }
        mAdapter.loadMoreComplete()

        // A page of 20 or more items is treated as full, meaning more may follow. A shorter page
        // ends paging.
        if ((list?.size ?: 0) >= 20) {
            mAdapter.setEnableLoadMore(true)
        } else {
            mAdapter.setEnableLoadMore(false)
            mAdapter.loadMoreEnd(true)
        }
        pageNo++
    }

    private fun handleHttpState(state: HttpResponseState) {
        if (state.httpFinish) {
            binding.srf.isRefreshing = false
            disMissWaitLoading()
        }
        // Updating the status layout and the load-more footer is handed to LoadFinishHelper
        // together with the current pageNo.
        LoadFinishHelper.loadFinish(state, binding.statusLayout, mAdapter, pageNo)
    }

    /**
     * Any emitted value, including false or null, removes the row. It also posts a
     * RefreshFamilyEvent so EventBus subscribers can reload family data.
     */
    private fun onRemoveSuccess(success: Boolean?) {
        disMissWaitLoading()
        val refreshFamilyEvent = RefreshFamilyEvent()
        refreshFamilyEvent.setRefresh(true)
        EventBus.getDefault().post(refreshFamilyEvent)
        mAdapter.data.removeAt(indexPosition)
        mAdapter.notifyItemRemoved(indexPosition)
    }

    /**
     * Only the value 2 sets role 2; any other value or null sets role 1. Example: an emission of 2
     * after "set as admin" turns the row's role to 2 and redraws that row.
     */
    private fun onRoleChanged(integer: Int?){
        if (integer != null){
            if (integer == 2){
                mAdapter.data[indexPosition].role = 2
            }else{
                mAdapter.data[indexPosition].role = 1
            }
        }else{
            mAdapter.data[indexPosition].role = 1
        }
        mAdapter.notifyItemChanged(indexPosition)
    }

    fun queryFamilyMembers() {
        model.loadMembers(userId, familyId, pageNo)
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
        // Quick repeated taps are ignored, so one tap cannot open two menus or two profile
        // screens.
        if (ClickUtils.isFastDoubleClick()) return
        // The position is saved before the menu opens because the ViewModel results arrive later
        // and need to know which row to update.
        indexPosition = position
        when (view.id) {
            R.id.iv_more -> {
                val bean = mAdapter.data[indexPosition]
                showMenuPop(view, bean)
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        if (ClickUtils.isFastDoubleClick()) return
        indexPosition = position
        ServiceLocator.getService(RoomService::class.java).openUserProfile(this, mAdapter.data[position].uid)
    }

    /**
     * The menu depends on identity and the member's role. Identity 2 gets only "remove". Identity
     * 3 gets "set as admin" plus "remove" for role 1, or "remove admin" plus "remove" for role 2.
     * Any other combination gives no popup.
     */
    private fun showMenuPop(view: View, bean: FamilyMemberBean) {
        val role = bean.role
        val list: MutableList<FamPopMenuBean> = ArrayList()
        if (identity == 2) {
            val str1 = getString((R.string.str_remove_the_member))
            list.add(FamPopMenuBean(false, str1))
        } else if (identity == 3 && role == 1) {
            val str1: FamPopMenuBean = FamPopMenuBean(false, getString((R.string.str_set_as_admin)))
            val str2: FamPopMenuBean =
                FamPopMenuBean(false, getString((R.string.str_remove_the_member)))
            list.add(str1)
            list.add(str2)
        } else if (identity == 3 && role == 2) {
            val str1: FamPopMenuBean = FamPopMenuBean(false, getString((R.string.str_remove_admin)))
            val str2: FamPopMenuBean =
                FamPopMenuBean(false, getString((R.string.str_remove_the_member)))
            list.add(str1)
            list.add(str2)
        }
        if (list.isEmpty()) return

        // The clicked entry is identified by comparing its text with the same string resources
        // used to build the menu. "Set as admin" requests role 2 and "remove admin" requests role
        // 1.
        val onMenuItemClick: (String) -> Unit = { str ->
            if (str == getString(R.string.str_set_as_admin)) {
                model.updateMemberRole(
                    userId,
                    familyId,
                    bean.appId,
                    bean.userId,
                    2
                )
            } else if (str == getString(R.string.str_remove_admin)) {
                model.updateMemberRole(
                    userId,
                    familyId,
                    bean.appId,
                    bean.userId,
                    1
                )
            } else if (str == getString(R.string.str_remove_the_member)) {
                // The cancel-slot button is labelled "remove" and performs the removal. The
                // confirm-slot button is labelled "cancel" and only closes the dialog.
                NewTipsDialog.NewTipsDialogBuilder(this)
                    .setContent(getString(R.string.str_are_you_sure_to_remove_the_family_member))
                    .setCancel(getString(R.string.str_remove)) { dialog, _ ->
                        dialog.dismiss()
                        // The loading indicator is dismissed by onRemoveSuccess, or by
                        // handleHttpState when the request finishes.
                        showWaitLoading()
                        model.removeMember(
                            userId,
                            familyId,
                            bean.appId,
                            bean.userId
                        )
                    }
                    .setConfirm(getString(R.string.str_cancel)) { dialog, _ ->
                        dialog.dismiss()
                    }
                    .create()
                    .show()
            }
        }
        val pop = FamilyMenuPop(mContext, list, onMenuItemClick)
        val contentView: View = pop.getContentView()
        // The popup position is calculated from the anchor view and the popup's content view, then
        // applied as TOP|START offsets.
        val location = PopHelper.calculatePopWindowPos(view, contentView, 15)
        pop.showAtLocation(view, Gravity.TOP or Gravity.START, location[0], location[1])
    }
}
