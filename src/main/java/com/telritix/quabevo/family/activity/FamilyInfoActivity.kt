/*
 * Shows one family's page: afterInject wires the views and observers, then asks the view model for
 * the family's info, and each info response fills the header through initView and requests one
 * page of the family's rooms. Room pages arrive through familyRoomLD, where duplicates are dropped
 * against roomIds, page 1 replaces the grid and later pages append. The state pageNo, roomIds,
 * infoBean and needRefresh is shared by the observers, click handlers and onResume. Join, leave
 * and edit actions go through the view model or another activity. A RefreshFamilyEvent marks the
 * page stale so that the next onResume reloads it.
 */
package com.telritix.quabevo.family.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ClipboardUtils
import com.dordeno.vivashow.library.commonutils.ToastUtils
import com.telritix.PopHelper
import com.telritix.quabevo.common.base.BaseBindingActivity
import com.telritix.quabevo.common.bean.RoomBean
import com.telritix.quabevo.common.extensions.clickN
import com.telritix.quabevo.common.extensions.drawable
import com.telritix.quabevo.common.extensions.gone
import com.telritix.quabevo.common.extensions.visible
import com.telritix.quabevo.common.gift.ImageLoader
import com.telritix.quabevo.common.user.AppConfig
import com.telritix.quabevo.common.user.UserSession
import com.telritix.quabevo.common.util.DisplayUtils
import com.telritix.quabevo.common.widget.NewTipsDialog
import com.telritix.quabevo.common.widget.CustomLoadMoreView
import com.telritix.quabevo.family.FamilyAnnouncementPop
import com.telritix.quabevo.family.FamilyMenuPop
import com.telritix.quabevo.family.R
import com.telritix.quabevo.family.adapter.FamilyRoomListAdapter
import com.telritix.quabevo.family.bean.FamPopMenuBean
import com.telritix.quabevo.family.bean.FamilyInfoBean
import com.telritix.quabevo.family.bean.RefreshFamilyEvent
import com.telritix.quabevo.family.binding.FamilyInfoBinding
import com.telritix.quabevo.family.helper.LoadFinishHelper
import com.telritix.quabevo.family.http.FamilyInfoViewModel
import com.telritix.service.locator.ServiceLocator
import com.telritix.service.room.RoomService
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Description:家族入口页面
 */
class FamilyInfoActivity : BaseBindingActivity() {
    /**
     * Assigned in setBindingView, and every other method reads it, so they rely on that having run
     * first.
     */
    lateinit var binding: FamilyInfoBinding

    val viewModel: FamilyInfoViewModel by viewModels()
    private val mAdapter: FamilyRoomListAdapter by lazy { FamilyRoomListAdapter() }

    /**
     * Uses the configured app id when the launching intent carries none.
     */
    val targetAppId by lazy {
        intent.getStringExtra("targetAppId") ?: AppConfig.getAppId()
    }

    /**
     * Falls back to the signed-in user, and afterInject compares this id with that user to pick
     * the "my family" title.
     */
    val targetUserId by lazy {
        intent.getStringExtra("targetUserId") ?: UserSession.getUserId()
    }

    /** Set when the page opens a family by its id (FamilyService.openFamilyPage). */
    val familyId: Long? by lazy {
        // hasExtra keeps an absent id (null) apart from an id that is really 0.
        if (intent.hasExtra("familyId")) intent.getLongExtra("familyId", 0L) else null
    }

    /**
     * Stays null until the first info response reaches initView, so handlers that need it either
     * return early or fall back to 0.
     */
    private var infoBean: FamilyInfoBean? = null

    /**
     * Set by RefreshFamilyEvent and cleared by initView, so every resume in between queries again.
     */
    private var needRefresh: Boolean = false

    /**
     * Holds the next room page to request; the room observer advances it after each response and
     * treats 1 as "replace the list".
     */
    var pageNo = 1

    /**
     * Holds the room ids already shown, used by realList to skip repeats across pages; it is
     * cleared when page 1 arrives.
     */
    private val roomIds: MutableList<String> = mutableListOf()

    override fun setBindingView() {
        binding = FamilyInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun afterInject() {
        super.afterInject()
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)
        binding.includeTop.tvTop.text = getString(
            if (TextUtils.equals(
                    targetUserId,
                    UserSession.getUserId()
                )
            ) R.string.str_my_family else R.string.str_family
        )
        binding.includeTop.ivBack.clickN {
            onBackPressed()
        }
        binding.tvId.clickN {
            copyId()
        }
        binding.ivId.clickN {
            copyId()
        }
        //家族成员列表
        binding.llUser.clickN {
            // Before the info loads there is nothing to hand to the member screen.
            infoBean ?: return@clickN
            val intent = Intent(this, FamilyMemberActivity::class.java)
            intent.putExtra("FAMILYINFO", infoBean)
            startActivity(intent)
        }

        binding.statusLayout.setOnRetryClickListener {
            // Resetting to 1 makes the next room response replace the grid.
            pageNo = 1
            queryFamilyInfo()
        }

        binding.rv.apply {
            layoutManager = GridLayoutManager(mContext, 2)
            //设置间距
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    val position = parent.getChildAdapterPosition(view)
                    // Even positions are the left column and odd positions the right, so position
                    // 4 gets a 7dp right gap and position 5 a 7dp left gap, 14dp between columns;
                    // NO_POSITION (-1) gives -1 % 2 == -1 and takes the odd branch.
                    if (position % 2 == 0) {
                        outRect.left = 0
                        outRect.right = DisplayUtils.dp2px(mContext, 7)
                    } else {
                        outRect.left = DisplayUtils.dp2px(mContext, 7)
                        outRect.right = 0
                    }
                }
            })
            // i indexes mAdapter.data, which the room observer fills only with RoomBean items.
            mAdapter.setOnItemClickListener { _, _, i ->
                val roomBean = mAdapter.data[i] as RoomBean
                val roomService = ServiceLocator.getService(RoomService::class.java)
                roomService.openRoomWithId(
                    this@FamilyInfoActivity,
                    roomBean.roomId,
                    roomBean.userId,
                    roomBean.streamType,
                    roomBean.isNeedPwd,
                    "family"
                )
            }
            adapter = mAdapter
        }

        binding.srf.apply {
            setColorSchemeColors(Color.parseColor("#25D4D0"))
            // Pull to refresh reloads the info first, and the info observer then reloads page 1 of
            // the rooms.
            setOnRefreshListener {
                pageNo = 1
                queryFamilyInfo()
            }
        }

        mAdapter.setLoadMoreView(CustomLoadMoreView())
        mAdapter.setOnLoadMoreListener({
            // pageNo was already advanced by the previous room response; 0L is used when the info
            // has not loaded.
            val familyId = infoBean?.familyId ?: 0L
            viewModel.loadFamilyRooms(familyId, pageNo)
        }, binding.rv)


        binding.constraintLayout.clickN {
            val announcementPop = FamilyAnnouncementPop(this, binding.tvAnnouncement.text.toString())
            announcementPop.showAtLocation(this.window.decorView, Gravity.BOTTOM, 0, 0)
        }


        // Hidden again when responseStateLiveData reports httpFinish.
        showWaitLoading()
        // The observers are set before the first query so that its responses drive initView and
        // the room loading.
        initObserve()
        queryFamilyInfo()
    }

    private fun queryFamilyInfo() {
        // familyId is null unless the intent carried one.
        viewModel.loadFamilyInfo(familyId, targetAppId, targetUserId)
    }

    fun copyId() {
        // Nothing is copied before the info has loaded.
        val id = infoBean?.familyId ?: return
        ClipboardUtils.copyText(id.toString())
        ToastUtils.show("copy success")
    }

    override fun onResume() {
        super.onResume()
        // The event only sets the flag, and the reload waits until the page is visible again.
        if (needRefresh) {
            pageNo = 1
            queryFamilyInfo()
        }
    }

    // ==================== [3. 观察者模式初始化] ====================

    private fun initObserve() {
        /* 房间列表数据返回 */
        viewModel.familyRoomLD.observe(this) { list ->
            binding.statusLayout.showContent()
            // With pageNo 1 the deduped list replaces the grid and roomIds starts empty; otherwise
            // it is appended.
            if (pageNo == 1) {
                roomIds.clear()
                mAdapter.setNewData(realList(list))
            } else {
                mAdapter.addData(realList(list))
            }

            mAdapter.loadMoreComplete()
            // 20 is treated as a full page: 20 or more rooms keep load-more on, while 12 rooms, or
            // a null list counted as 0, end it.
            if ((list?.size ?: 0) >= 20) {
                mAdapter.setEnableLoadMore(true)
            } else {
                mAdapter.setEnableLoadMore(false)
                mAdapter.loadMoreEnd(true)
            }
            // Runs after every room response, so after page 1 the next load-more asks for page 2.
            pageNo++
        }
        /* 所属家族信息 */
        viewModel.familyInfoLD.observe(this) { bean ->
            bean?.let {
                // initView runs first so that infoBean holds this family's id before the rooms are
                // requested at the current pageNo.
                initView(it)
                viewModel.loadFamilyRooms(infoBean?.familyId ?: 0L, pageNo)
            }
        }
        /* 网络请求状态 */
        viewModel.responseStateLiveData.observe(this) { state ->
            if (state.httpFinish) {
                // Runs on every finished request, successful or not, so the spinner and loader
                // never stay up.
                binding.srf.isRefreshing = false
                disMissWaitLoading()
            }
            LoadFinishHelper.loadFinish(state, binding.statusLayout, mAdapter, pageNo)
        }
    }

    // ==================== [5. 辅助功能与菜单] ====================

    private fun realList(list: List<RoomBean>?): List<RoomBean> {
        // Keeps the first room for each roomId, both within this list and against earlier pages;
        // for example, a room from page 1 repeated on page 2 is dropped. The ids are added to
        // roomIds as a side effect.
        val mList: MutableList<RoomBean> = mutableListOf()
        list?.forEach { bean ->
            val room = bean
            if (!roomIds.contains(bean.roomId)) {
                roomIds.add(bean.roomId)
                mList.add(room)
            }
        }
        return mList
    }

    private fun initView(model: FamilyInfoBean) {
        // The fresh info satisfies any pending refresh.
        needRefresh = false
        ImageLoader.loadImage(binding.ivAvatar, model.cover)
        infoBean = model
        binding.tvName.text = model.name
        binding.tvTag.setText(model.tag ?: "")

        val announcement = model.announcement
        if (announcement.isNullOrEmpty()) {
            binding.tvAnnouncement.text = getString(R.string.str_welcome_to_join_my_family)
        } else {
            binding.tvAnnouncement.text = model.announcement
        }

        binding.tvNumber.text = "${model.memberCount}/${model.memberLimit}"
        binding.tvId.text = "ID:${model.familyId}"

        // The unread dot shows only when there is something unread and the member permission check
        // passes.
        if (model.unreadNum > 0 && model.hasMemberPermission()) {
            binding.vNew.visible()
        } else {
            binding.vNew.gone()
        }

        // Visitors get an enabled Join button, pending applicants a disabled in-review one, and
        // everyone else no button.
        if (infoBean?.isTourists == true) {
            setJoinBtn(true)
            binding.tvJoin.clickN {
                showWaitLoading()
                viewModel.joinFamily(model.familyId)
            }
            // A join response switches the button to its in-review state.
            viewModel.joinFamilyLiveData.observe(this) {
                setJoinBtn(false)
            }
        } else if (infoBean?.isApplying == true) {
            setJoinBtn(false)
        } else {
            binding.tvJoin.gone()
        }

        val popMenuBean: MutableList<FamPopMenuBean> = mutableListOf()
        // Identities 1 and 2 get a leave entry and 3 gets an edit entry; any other value leaves
        // ivMore's visibility unchanged and the menu empty.
        when (model.identity) {
            1 -> {
                binding.includeTop.ivMore.visible()
                popMenuBean.add(FamPopMenuBean(false, getString(R.string.str_leave_family)))
            }
            2 -> {
                binding.includeTop.ivMore.visible()
                popMenuBean.add(FamPopMenuBean(false, getString(R.string.str_leave_family)))
            }
            3 -> {
                binding.includeTop.ivMore.visible()
                popMenuBean.add(FamPopMenuBean(false, getString(R.string.str_family_info)))
            }
        }
        // Rebound on each initView, so the menu always reflects the latest identity.
        binding.includeTop.ivMore.clickN {
            showPopMenu(popMenuBean)
        }
    }

    /**
     * true gives an enabled teal Join; false gives a disabled grey in-review label, and both make
     * the button visible.
     */
    private fun setJoinBtn(joinIn: Boolean) {
        if (joinIn) {
            binding.tvJoin.visible()
            binding.tvJoin.isEnabled = true
            binding.tvJoin.background = drawable(R.drawable.shape_22r_25d4d0)
            binding.tvJoin.setText(R.string.str_join)
        } else {
            binding.tvJoin.visible()
            binding.tvJoin.isEnabled = false
            binding.tvJoin.background = drawable(R.drawable.shape_22r_bdbdbd)
            binding.tvJoin.setText(R.string.str_in_review)
        }
    }

    private fun showPopMenu(list: List<FamPopMenuBean>) {
        val pop: FamilyMenuPop = FamilyMenuPop(mContext, list) {
            operateMenu(it)
        }
        // PopHelper returns x and y in its first two entries, which place the menu from the
        // top-start of the window.
        val xyMenu = PopHelper.calculatePopWindowPos(binding.includeTop.ivMore, pop.contentView, 15)
        pop.showAtLocation(binding.includeTop.ivMore, Gravity.TOP or Gravity.START, xyMenu[0], xyMenu[1])
    }

    /**
     * Declared as a property initializer, so it is registered before the activity starts, as the
     * Activity Result API requires. An edit result patches the cover, name and announcement in
     * place, without a new request.
     */
    private val familyEditLaunch = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            // EditFamilyInfoActivity is expected to return the edited bean under the same
            // "FAMILYINFO" key used to send it.
            val bean: FamilyInfoBean? = result.data?.getParcelableExtra("FAMILYINFO")
            bean?.let { family ->
                infoBean?.cover = family.cover
                infoBean?.name = family.name
                infoBean?.announcement = family.announcement
                ImageLoader.loadImage(binding.ivAvatar, family.cover)
                binding.tvName.text = family.name
                binding.tvAnnouncement.text = if (family.announcement.isNullOrEmpty()) getString(R.string.str_welcome_to_join_my_family) else family.announcement
            }
        }
    }

    private fun operateMenu(s: String?) {
        // Menu entries are matched by their localized label, so these strings must equal the ones
        // used to build the menu in initView.
        if (s == getString(R.string.str_family_info)) {
            val intent = Intent(this, EditFamilyInfoActivity::class.java)
            intent.putExtra("FAMILYINFO", infoBean)
            familyEditLaunch.launch(intent)
        } else if (s == getString(R.string.str_leave_family)) {
            // The leave action sits on the dialog's cancel slot and dismissal on its confirm slot.
            NewTipsDialog.NewTipsDialogBuilder(this)
                .setTitle(String.format(getString(R.string.str_are_you_sure_to_leave_family), infoBean?.name))
                .setContent(getString(R.string.str_you_can_not_apply_for_other_families))
                .setCancel(getString(R.string.str_leave)) { dialog, _ ->
                    dialog.dismiss()
                    showWaitLoading()
                    val userId = UserSession.getUserId()
                    // 0L is sent when the info has not loaded.
                    val familyId = infoBean?.familyId ?: 0L
                    viewModel.leaveFamily(userId, familyId)
                }
                .setConfirm(getString(R.string.str_cancel)) { dialog, _ -> dialog.dismiss() }
                .create().show()
        }
    }

    /**
     * Delivered on the main thread, the same thread onResume reads needRefresh on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStringEventArrive(event: RefreshFamilyEvent?) {
        if (event?.refresh == true) {
            needRefresh = true
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering stops events from reaching the destroyed activity.
        EventBus.getDefault().unregister(this)
    }
}
