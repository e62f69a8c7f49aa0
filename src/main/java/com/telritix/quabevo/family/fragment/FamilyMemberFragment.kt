/*
 * Shows a family's members as a paged list with pull-to-refresh. lazyInit fetches the first page,
 * and scrolling fetches later pages through FamilyMemberViewModel. Tapping a row opens that
 * member's room. Tapping the more icon opens a pop menu, based on the viewer's identity and the
 * member's role, that can promote, demote or remove the member. LiveData observers handle the
 * results: they merge pages by pageNo, stop the spinner, drop removed rows and update changed
 * roles. Click handlers, queries and observers all share pageNo, indexPosition and
 * pendingRemoveBean.
 */
package com.telritix.quabevo.family.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.dordeno.vivashow.library.commonutils.ClickUtil
import com.telritix.PopupPositionHelper
import com.telritix.quabevo.common.base.LazyBindingFragment
import com.telritix.quabevo.common.user.UserManager
import com.telritix.quabevo.common.widget.ConfirmDialog
import com.telritix.quabevo.common.widget.LoadMoreFooterView
import com.telritix.quabevo.common.widget.WrapContentLinearLayoutManager
import com.telritix.quabevo.family.FamilyPopMenu
import com.telritix.quabevo.family.R
import com.telritix.quabevo.family.adapter.FamilyMemberNewAdapter
import com.telritix.quabevo.family.bean.FamPopMenuBean
import com.telritix.quabevo.family.bean.FamilyInfoBean
import com.telritix.quabevo.family.bean.FamilyMemberBean
import com.telritix.quabevo.family.bean.FamilyRefreshEvent
import com.telritix.quabevo.family.databinding.FragmentFamilyMemberBinding
import com.telritix.quabevo.family.http.FamilyMemberViewModel
import com.telritix.quabevo.family.util.FamilyHttpStateHandler
import com.telritix.service.locator.ServiceLocator
import com.telritix.service.room.RoomService
import org.greenrobot.eventbus.EventBus

class FamilyMemberFragment : LazyBindingFragment() {

    lateinit var binding: FragmentFamilyMemberBinding

    /**
     * Read from arguments once, on first access. If the bean is absent, identity falls to 0 and
     * familyId to 0L. Identity 0 matches no menu branch, so no row gets a menu.
     */
    private val infoBean by lazy {
        arguments?.getParcelable<FamilyInfoBean>("Family_info_bean")
    }

    private val identity by lazy {
        infoBean?.identity ?: 0
    }

    val familyId by lazy {
        infoBean?.familyId ?: 0L
    }

    /**
     * Built on first access from initRv, so identity and familyLevel are fixed from that point on.
     */
    private val mAdapter by lazy {
        FamilyMemberNewAdapter(identity, infoBean?.familyLevel ?: 0)
    }

    /**
     * Row of the last tap. The role-change observer acts on this index, so it must still point at
     * the same member when its result arrives.
     */
    var indexPosition = -1

    /**
     * Holds the exact object confirmed for removal. The removal observer matches it by reference,
     * so if a refresh has swapped in new row objects, no local row is removed.
     */
    private var pendingRemoveBean: FamilyMemberBean? = null

    /**
     * Next page to request. A refresh resets it to 1, and each page result raises it by one, so
     * after the first load it is 2 and load-more asks for page 2.
     */
    var pageNo = 1

    val model by viewModels<FamilyMemberViewModel>()

    override fun getBindingView(): View {
        binding = FragmentFamilyMemberBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun afterInject(view: View?) {
        super.afterInject(view)
        initRv()
        binding.refreshLayout.setColorSchemeColors(Color.parseColor("#25D4D0"))
        // Resetting to 1 makes the members observer replace the list instead of appending to it.
        binding.refreshLayout.setOnRefreshListener {
            binding.refreshLayout.isRefreshing = true
            pageNo = 1
            queryFamilyMembers()
        }
        initObserve()
    }

    override fun lazyInit(view: View) {
        // First fetch, run from lazyInit with the spinner shown; pageNo is still 1 here.
        binding.refreshLayout.isRefreshing = true
        queryFamilyMembers()
    }


    private fun initRv() {
        binding.recyclerView.layoutManager = WrapContentLinearLayoutManager(mContext)
        mAdapter.setOnItemChildClickListener { _, view, position ->
            if (ClickUtil.isFastDoubleClick()) return@setOnItemChildClickListener
            // Recorded before the menu opens, so a later role-change result updates this row.
            indexPosition = position
            when (view?.id) {
                R.id.iv_more -> {
                    // The cast assumes every adapter item is a FamilyMemberBean.
                    val bean = mAdapter.data[indexPosition] as FamilyMemberBean
                    showMenuPop(view, bean)
                }
            }
        }
        mAdapter.setOnItemClickListener { _, _, position ->
            if(ClickUtil.isFastDoubleClick()) return@setOnItemClickListener
            indexPosition = position
            // 进房间
            ServiceLocator.getService(RoomService::class.java).openUserRoom(
                mContext,
                (mAdapter.data[indexPosition] as FamilyMemberBean).uid
            )
        }
        mAdapter.setLoadMoreView(LoadMoreFooterView())
        mAdapter.bindToRecyclerView(binding.recyclerView)
        // Requests whatever pageNo the last result left behind.
        mAdapter.setOnLoadMoreListener({
            queryFamilyMembers()
        }, binding.recyclerView)
    }

    private fun initObserve() {
        // Page 1 replaces the list; later pages are appended only when non-null. A result of 10 or
        // more rows keeps load-more on, and a shorter one ends it: 10 rows keep paging, 7 rows
        // call loadMoreEnd(true).
        model.membersData.observe(this, Observer {
            if (pageNo == 1) {
                mAdapter.setNewData(it)
            } else {
                if (it != null) {
                    mAdapter.addData(it)
                }
            }
            mAdapter.loadMoreComplete()
            if ((it?.size ?: 0) >= 10) mAdapter.setEnableLoadMore(true)
            else {
                mAdapter.setEnableLoadMore(false)
                mAdapter.loadMoreEnd(true)
            }
            // Raised after every result, including empty or short pages.
            pageNo += 1
        })
        model.httpStateData.observe(this, Observer {
            // The spinner stops only once the request has finished. FamilyHttpStateHandler
            // receives the adapter and the current pageNo.
            if (it.httpFinish) {
                binding.refreshLayout.isRefreshing = false
            }
            FamilyHttpStateHandler.handle(it, mAdapter, pageNo)
        })
        model.removeMemberData.observe(this, Observer {
            // The refresh event is posted whether or not a local row matches.
            val refreshEvent = FamilyRefreshEvent()
            refreshEvent.isRefresh = true
            EventBus.getDefault().post(refreshEvent)

            // Matched by identity (===), not equality, so an equal but distinct row is never
            // removed.
            val removeIndex = mAdapter.data.indexOfFirst { row -> row === pendingRemoveBean }
            pendingRemoveBean = null
            if (removeIndex >= 0) {
                mAdapter.data.removeAt(removeIndex)
                mAdapter.notifyItemRemoved(removeIndex)
            }
        })

        // Only a result of 2 marks the row admin; any other value sets it to 1. The row is found
        // through indexPosition.
        model.roleChangeData.observe(this, Observer {
            // 2 :设置为管理员， 1:为群成员
            if (it == 2) {
                (mAdapter.data[indexPosition] as FamilyMemberBean).role = 2
            } else {
                (mAdapter.data[indexPosition] as FamilyMemberBean).role = 1
            }
            mAdapter.notifyItemChanged(indexPosition)
        })
    }

    private fun queryFamilyMembers() {
        val userId = UserManager.getUserId()
        // Sends the current pageNo; the observer advances it when the result arrives.
        model.queryMembers(userId, familyId, pageNo)
    }


    private fun showMenuPop(view: View, bean: FamilyMemberBean) {
        val role = bean.role
        /**
         * 菜单选项：
         * identity 为 2 时：“移除群成员”
         * identity 为 3 查看群成员时：“设为管理、移除群成员”
         * identity 为 3 查看管理员时：“取消管理员、移除群成员”
         */
        val menuList = mutableListOf<FamPopMenuBean>()
        // Identity 2 offers only removal, whatever the role. Identity 3 offers promote or demote
        // by role 1 or 2. Any other combination leaves the list empty and the early return shows
        // nothing.
        if (identity == 2) {
            menuList.add(FamPopMenuBean(false, getString(R.string.str_remove_the_member)))
        } else if (identity == 3 && role == 1) {
            menuList.add(FamPopMenuBean(false, getString(R.string.str_set_as_admin)))
            menuList.add(FamPopMenuBean(false, getString(R.string.str_remove_the_member)))
        } else if (identity == 3 && role == 2) {
            menuList.add(FamPopMenuBean(false, getString(R.string.str_remove_admin)))
            menuList.add(FamPopMenuBean(false, getString(R.string.str_remove_the_member)))
        }
        if (menuList.isEmpty()) return
        //显示弹层
        val menu = FamilyPopMenu(mContext, menuList) {
            // The chosen label is compared with the same string resources used to build the menu,
            // so both must stay identical.
            if (it == getString(R.string.str_set_as_admin)) {
                val userId = UserManager.getUserId()
                model.changeRole(userId, familyId, bean.appId, bean.userId, 2)
            } else if (it == getString(R.string.str_remove_admin)) {
                val userId = UserManager.getUserId()
                model.changeRole(userId, familyId, bean.appId, bean.userId, 1)
            } else if (it == getString(R.string.str_remove_the_member)) {
                ConfirmDialog.Builder(mContext)
                    .setMessage(getString(R.string.str_are_you_sure_to_remove_the_family_member))
                    .setPositiveButton(getString(R.string.str_remove)) { dialog, _ ->
                        dialog.dismiss()
                        val userId = UserManager.getUserId()
                        // Set only after the user confirms, just before the request, so the
                        // removal observer knows which row to drop.
                        pendingRemoveBean = bean
                        model.removeMember(userId, familyId, bean.appId, bean.userId)
                    }
                    .setNegativeButton(getString(R.string.str_cancel)) { dialog, _ ->
                        dialog.dismiss()
                    }
                    .build().show()
            }
        }
        val contentView = menu.contentView
        // The popup is placed from the anchor view and the menu's content view, then shown at that
        // top-start offset.
        val location = PopupPositionHelper.calculatePosition(view, contentView, 15)
        menu.showAtLocation(view, Gravity.TOP or Gravity.START, location[0], location[1])
    }


    companion object {
        /**
         * Stores the bean under the key that infoBean reads; a null bean is allowed and gives the
         * fallback defaults.
         */
        fun newInstance(infoBean: FamilyInfoBean?): Fragment {
            val fragment = FamilyMemberFragment()
            val bundle = Bundle()
            bundle.putParcelable("Family_info_bean", infoBean)
            fragment.arguments = bundle
            return fragment
        }
    }
}
