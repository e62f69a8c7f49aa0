/*
 * Shows a bottom gift panel for a chat room, where the user picks a gift, a count and a recipient
 * and then sends it to the server. initView builds the tab pages and the seat, boss-seat and count
 * lists. show() loads the wallet balance, rebinds the bag page and sets selectMode from
 * roomGiftHelper.showConfig. Selection state lives in selectMode and in flags on each adapter's
 * data, and sendGift reads all of it to build one GiftAo. Dismissing the dialog hides the
 * recipient views and clears showConfig, so each show() starts from the config set for that
 * opening.
 */
package com.telritix.quabevo.room.gift_new

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.telritix.quabevo.common.ext.ViewUtils

import com.dordeno.vivashow.library.commonutils.ClickUtils
import com.dordeno.vivashow.library.commonutils.SpUtils
import com.dordeno.vivashow.library.commonutils.ToastUtils
import com.telritix.quabevo.common.user.AppConfig
import com.telritix.quabevo.common.bean.GiftAo
import com.telritix.quabevo.room.mine.data.UserEditAo
import com.telritix.quabevo.common.user.UserSession
import com.telritix.quabevo.common.widget.AlertDialogs
import com.telritix.quabevo.common.widget.BaseCenterDialog
import com.telritix.quabevo.common.widget.WrapContentLinearLayoutManager
import com.telritix.quabevo.room.widget.RtlViewPager
import com.telritix.quabevo.room.RoomNavigator
import com.telritix.quabevo.room.R
import com.telritix.quabevo.room.gift.GiftBean
import com.telritix.quabevo.room.gift.GiftRuleDialog
import com.telritix.quabevo.room.gift.popbag.BagViewAdapter
import com.telritix.quabevo.room.gift_new.page.PagerGridLayoutManager
import com.telritix.quabevo.room.helper.RegisterHelper
import com.telritix.quabevo.room.mine.data.UserApi
import com.telritix.quabevo.room.purchase.data.AccountAo
import com.telritix.quabevo.room.purchase.data.AccountDetail
import com.telritix.quabevo.room.room.RoomManager
import com.telritix.quabevo.room.room.data.MemberBean
import com.telritix.quabevo.room.room.data.MicroBean
import com.telritix.quabevo.room.room.data.PropDetailBean
import com.telritix.quabevo.room.room.main.RoomActivity
import com.telritix.quabevo.room.room.micro.BossMicroImpl
import com.telritix.quabevo.room.utils.GiftUtils
import com.telritix.service.activity.IActivityService
import com.telritix.service.room.RoomService
import com.vidstatus.mobile.common.service.RetrofitCallback

import com.dynamicload.framework.context.AppContextHolder
import com.telritix.quabevo.room.purchase.data.PurchaseRequests
import com.telritix.quabevo.common.api.ApiRequests
import com.telritix.quabevo.common.toast.ToastUtils2
import com.telritix.quabevo.common.EventBus2
import com.telritix.quabevo.common.ActivityTracker
import com.telritix.service.locator.ServiceLocator
import com.telritix.quabevo.common.gift.ImageLoader
import com.telritix.quabevo.common.util.StringUtils

/**
 * Registered as its own click listener in initView. roomGiftHelper supplies the tab gift lists,
 * the selected gift per tab title and showConfig, whose fields (inRoom, memberbean, vsId,
 * bagGiftId, roomType) decide how the recipient is chosen.
 */
class GiftDialog(context: Context, val roomGiftHelper: RoomGiftHelper) : BaseCenterDialog(context, R.style.bottom_dialog), View.OnClickListener {
    /**
     * Each view is found on first access, not when the dialog is built, so the layout must already
     * be set on the dialog by the time any of these is read.
     */
    private val bossIcon by lazy { findViewById<ImageView>(R.id.gift_boss_icon) }
    private val selectMicroIcon by lazy { findViewById<ImageView>(R.id.iv_select_micro) }
    private val wallet by lazy { findViewById<View>(R.id.ll_wallet) }
    private val helpIcon by lazy { findViewById<ImageView>(R.id.iv_help) }
    private val giftSendButton by lazy { findViewById<ImageView>(R.id.tv_gift_send) }
    private val giftRecyclerView by lazy { findViewById<RecyclerView>(R.id.recyclerView) }
    private val bossRecyclerView by lazy { findViewById<RecyclerView>(R.id.boss_recyclerView) }
    /**
     * In mode 5 these show the single recipient's name and avatar; in mode 1 selectedText shows
     * the all-in-the-room label instead.
     */
    val selectedText by lazy { findViewById<TextView>(R.id.tv_selected) }
    val headImage by lazy { findViewById<ImageView>(R.id.headImage) }
    private val coinsText by lazy { findViewById<TextView>(R.id.tv_coins) }
    private val diamondText by lazy { findViewById<TextView>(R.id.tv_diamond) }
    /**
     * Page order here matches pageTitles, which sendGift and show() index with
     * viewPager.currentItem.
     */
    private val viewPager by lazy { findViewById<RtlViewPager>(R.id.view_pager) }
    private val tabLayout by lazy { findViewById<GiftTabLayout>(R.id.level_tl_gift) }
    private val bubbleLayout by lazy { findViewById<RelativeLayout>(R.id.gift_bubble_layout) }
    private val giftTagIcon by lazy { findViewById<ImageView>(R.id.gift_tag_icon) }
    private val giftTagGo by lazy { findViewById<ImageView>(R.id.gift_tag_go) }
    private val giftTagName by lazy { findViewById<TextView>(R.id.gift_tag_name) }
    private val giftTagDesc by lazy { findViewById<TextView>(R.id.gift_tag_desc) }
    private val giftTagRank by lazy { findViewById<LinearLayout>(R.id.gift_tag_rank) }
    /**
     * Count chips; they are hidden while a boss gift is shown, because boss gifts are sent from
     * bossIcon instead.
     */
    private val giftNumberRecycler by lazy { findViewById<RecyclerView>(R.id.gift_number_rv) }
    private val backgroundView by lazy { findViewById<View>(R.id.gift_view_bg) }
    private val microLayout by lazy { findViewById<RelativeLayout>(R.id.micro_layout) }

    @SuppressLint("NotifyDataSetChanged")
    private val bagAdapter: BagViewAdapter = BagViewAdapter(R.layout.haya_popview_bag_item, null).apply {
        setOnItemClickListener { _, _, i ->
            if (!ClickUtils.isFastClick()) {
                // Only extendType and subType are copied into a fresh GiftBean, so showGift works
                // from those two fields plus GiftBean's own defaults for everything else.
                val b = GiftBean()
                this.data[i].let {
                    val item = it as PropDetailBean
                    if (!item.isSelected) {
                        // All flags are cleared first so that exactly one bag item stays selected.
                        this.data.forEach { i -> i.isSelected = false }
                        item.isSelected = true
                        notifyDataSetChanged()
                        b.extendType = item.giftExtendType
                        b.subType = item.giftSubType
                        showGift(b)
                    }
                }
            }
        }
    }
    /**
     * Parallel lists: index i of pageViews is the page whose tab title is pageTitles[i]; setupTabs
     * must add to both in the same order.
     */
    var pageViews: MutableList<View> = ArrayList()
    var pageTitles: MutableList<String> = ArrayList()

    @SuppressLint("NotifyDataSetChanged")
    private val microAdapter: GiftMicroAdapter = GiftMicroAdapter(R.layout.gift_micro_user_item, 0).apply {
        setOnItemClickListener { _, _, index ->
            if (!ClickUtils.isFastClick()) {
                selectMode = 3
                for (i in 0 until this.data.size) {
                    this.data[i].isSelected = index == i
                }
                notifyDataSetChanged()
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private val bossMicroAdapter: GiftMicroAdapter = GiftMicroAdapter(R.layout.gift_micro_user_item, 1).apply {
        setOnItemClickListener { _, _, index ->
            if (!ClickUtils.isFastClick()) {
                for (i in 0 until this.data.size) {
                    data[i].isBossSelect = index == i
                }
                notifyDataSetChanged()
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private val numberAdapter: GiftNumberAdapter = GiftNumberAdapter(R.layout.gift_number_item).apply {
        setOnItemClickListener { _, _, i ->
            if (!ClickUtils.isFastClick()) {
                data.forEach { it.isSelect = false }
                data[i].isSelect = true
                notifyDataSetChanged()
            }
        }
    }
    /**
     * The bag page and every bindBagGifts call get this same instance.
     */
    private val pagerLayoutManager: PagerGridLayoutManager = PagerGridLayoutManager(2, 4)

    /**
     * A getter with no backing field reads sendGiftListener at call time. A plain initializer
     * would run before sendGiftListener, which is declared further down, has been set.
     */
    val sendGiftCallback: GiftSendCallback
        get() = sendGiftListener

    // 1 是全房间， 2 是全麦上，3 是单个选中人。
    private var selectMode = 3

    /**
     * Shared by every gift page. A selection refreshes the whole panel through showGift, while a
     * click only refreshes the info bubble.
     */
    private val giftListener = object : GiftPageListener {
        override fun onGiftSelected(gift: GiftBean?) {
            showGift(gift)
        }

        override fun onDataChanged() {
        }

        override fun onGiftClick(view: View, gift: GiftBean?) {
            updateBubble(gift)
        }
    }
    /**
     * Runs after a successful send. It tracks the GiftAo, then calls the send listener from
     * showConfig if one was set.
     */
    private val sendGiftListener = GiftSendCallback { giftAo ->
        GiftTracker.track(giftAo)
        roomGiftHelper.showConfig.onSendGiftListener?.onSendGift()
    }

    /**
     * Lists and tabs are set up once here, and show() only refreshes their data. The dismiss
     * listener resets the recipient views and clears showConfig, so a later opening does not
     * inherit the previous target.
     */
    override fun initView() {
        setupMicroRecycler()
        setupBossRecycler()
        setupTabs()
        setupNumberRecycler()

        setOnDismissListener {
            ViewUtils.gone(bossRecyclerView)
            ViewUtils.gone(giftRecyclerView)
            ViewUtils.gone(selectMicroIcon)
            ViewUtils.gone(headImage)
            ViewUtils.gone(selectedText)
            roomGiftHelper.showConfig.clearConfig()
        }
        bossIcon.setOnClickListener(this)
        selectMicroIcon.setOnClickListener(this)
        wallet.setOnClickListener(this)
        helpIcon.setOnClickListener(this)
        giftSendButton.setOnClickListener(this)
        backgroundView.setOnClickListener(this)
    }

    private fun setupBossRecycler() {
        bossRecyclerView.layoutManager = WrapContentLinearLayoutManager(mContext).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        bossRecyclerView.adapter = bossMicroAdapter
    }


    private fun setupMicroRecycler() {
        giftRecyclerView.layoutManager = WrapContentLinearLayoutManager(mContext).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        giftRecyclerView.adapter = microAdapter
    }

    private fun setupNumberRecycler() {
        giftNumberRecycler.layoutManager = WrapContentLinearLayoutManager(mContext).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        giftNumberRecycler.adapter = numberAdapter
    }

    /**
     * The hot, box and event tabs are added only when their list is non-null and non-empty. The
     * bag tab is always added last. For example, with only hot gifts available the pages are [hot,
     * bag].
     */
    private fun setupTabs() {
        pageViews.clear()
        pageTitles.clear()

        roomGiftHelper.loadHotGifts()?.takeIf { it.isNotEmpty() }?.let { hot ->
            pageViews.add(createGiftPage(giftListener, mContext, hot))
            pageTitles.add(mContext.getString(R.string.str_hot))
        }

        roomGiftHelper.loadBoxGifts()?.takeIf { it.isNotEmpty() }?.let { box ->
            pageViews.add(createGiftPage(giftListener, mContext, box))
            pageTitles.add(mContext.getString(R.string.str_box))
        }

        roomGiftHelper.loadEventGifts()?.takeIf { it.isNotEmpty() }?.let { events ->
            pageViews.add(createGiftPage(giftListener, mContext, events))
            pageTitles.add(mContext.getString(R.string.str_events))
        }

        pageViews.add(createBagPage(giftListener, mContext, bagAdapter, pagerLayoutManager))
        // First binding at build time with no preferred prop. show() binds again once
        // RoomGiftHelper is ready. toList() passes a copy of the page list.
        bindBagGifts(
            bagAdapter,
            roomGiftHelper.selectPropById(null),
            pageViews.toList(),
            pagerLayoutManager
        )
        pageTitles.add(mContext.getString(R.string.str_bag))

        viewPager.adapter = GiftPagerAdapter(pageViews)
        tabLayout.setupWithViewPager(viewPager)

        // The bag page opens first when boss seats are active
        val defIndex = if (RoomManager.getInstance()
                .isTypeTwoRoom && BossMicroImpl.stateTag != null && BossMicroImpl.activeCount > 0
        ) {
            // The bag page is the last index, e.g. pages [hot, box, bag] give index 2.
            pageViews.size - 1
        } else {
            0
        }

        setupGiftTabs(giftListener, defIndex, viewPager, tabLayout, roomGiftHelper, pageTitles)
    }

    /**
     * Resolves the mode 5 recipient by vsId. With no vsId no recipient can be found, so the dialog
     * shows an error and closes. Otherwise the lookup runs asynchronously and
     * QueryMemberInfoCallback receives this dialog to handle the result.
     */
    private fun queryMemberByVsId(vsId: String?) {
        if (vsId == null) {
            ToastUtils2.show(mContext.getString(R.string.str_error))
            dismiss()
            return
        }
        val queryMemberInfoAo = UserEditAo().apply {
            this.vsId = vsId
        }
        UserApi.queryUserByVsid(queryMemberInfoAo, QueryMemberInfoCallback(vsId, this))

    }

    /**
     * For a boss gift the boss icon takes the place of the send button and the count chips, so
     * that gift can only be sent through the boss branch of onClick, which calls sendGift(0).
     */
    private fun updateBossViews(item: GiftBean?) {
        if (item != null && item.isBossGift) {
            ViewUtils.visible(bossIcon)
            ViewUtils.gone(giftSendButton)
            ViewUtils.gone(giftNumberRecycler)

        } else {
            ViewUtils.gone(bossIcon)
            ViewUtils.visible(giftSendButton)
            ViewUtils.visible(giftNumberRecycler)
        }
    }

    /**
     * Refreshes the panel for a newly selected gift, in this order: balance currency, recipient
     * area, send buttons, count chips, then the bubble. A null gift changes nothing.
     */
    private fun showGift(item: GiftBean?) {
        item ?: return

        // Gifts with extendType 14 show the diamond balance instead of coins. The wallet click
        // reads coinsText visibility to pick which pay page to open.
        if (item.extendType == 14) {
            coinsText.visibility = View.GONE
            diamondText.visibility = View.VISIBLE
        } else {
            coinsText.visibility = View.VISIBLE
            diamondText.visibility = View.GONE
        }
        updateMicroVisibility(item)
        updateBossViews(item)
        populateNumbers(item.explain)
        updateBubble(item)
    }

    /**
     * Hidden for gifts that GiftUtils does not treat as special. Otherwise the bubble is filled
     * from the gift, and tapping it opens the gift's activityUrl. The listener is replaced on each
     * call, so a tap always uses the most recently shown gift.
     */
    private fun updateBubble(item: GiftBean?) {
        item ?: return
        if (!GiftUtils.isSpecialGift(item)) {
            ViewUtils.gone(bubbleLayout)
            return
        }

        GiftUtils.setGiftTagIcon(giftTagIcon, item)
        GiftUtils.setActivityIconVisibility(giftTagGo, item)
        GiftUtils.setGiftTitle(giftTagName, item)
        GiftUtils.setGiftDescription(giftTagDesc, item)
        GiftUtils.bindLuckyGiftDetail(mContext, giftTagRank, item)
        bubbleLayout.setOnClickListener {
            RoomNavigator.openCommonWebPage(mContext, item.activityUrl, "")
        }
        ViewUtils.show(bubbleLayout)
    }


    /**
     * Builds the count chips from a comma-separated explain string. For example, "1,10,100" gives
     * three chips 1, 10 and 100. "5" (no comma), null, or "1,x" (not all numeric) fall back to the
     * defaults.
     */
    private fun populateNumbers(explain: String?) {
        val arr = try {
            // A single value without a comma is not used, so at least two counts come from explain
            // when it is used.
            if (TextUtils.isEmpty(explain) || !explain!!.contains(",")) {
                null
            } else {
                explain.split(",").toTypedArray().takeIf {
                    it.all { i -> StringUtils.isNumeric(i) }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

        // Default count lists differ by app flavor.
        val default = if (AppConfig.isMainFlavor()) {
            arrayOf("1", "9", "49", "99", "499")
        } else {
            arrayOf("1", "7", "17", "77", "777")
        }

        (arr ?: default).mapIndexed { index, it -> GiftNumBean(it, index == 0) }.apply {
            numberAdapter.setNewData(this)
        }
    }


    /**
     * Fetches the wallet for the logged-in user; userId stays unset if the session has no
     * userInfo. Only onSuccess is overridden. A non-null result updates both balance texts and
     * writes the account fields back into the cached register bean, which is then registered
     * again. A null result changes nothing.
     */
    private fun loadAccountBalance() {
        val ao = AccountAo().apply {
            UserSession.getRegisterBean(mContext).userInfo?.let {
                this.userId = it.userId
            }
        }

        PurchaseRequests.getAccountDetail(ao, object : RetrofitCallback<AccountDetail?>() {
            override fun onSuccess(result: AccountDetail?) {
                if (null != result) {
                    coinsText.text = result.gold.toString()
                    diamondText.text = result.diamonds.toString()
                    UserSession.getRegisterBean(AppContextHolder.getContext())?.let {
                        it.userInfo.apply {
                            this.starResource = result.starResource
                            this.userGrade = result.userGrade
                            this.score = result.score.toLong()
                            this.payStatus = result.payStatus
                            this.agentLimit = result.agentLimit
                            this.gold = result.gold
                            this.diamonds = result.diamonds
                        }
                        RegisterHelper.register(AppContextHolder.getContext(), it)
                    }
                }
            }
        })
    }

    /**
     * Builds and sends one GiftAo. type 0 uses the boss endpoint and any other value uses the
     * normal one. The recipient comes from the boss list when it is visible, and from selectMode
     * otherwise. Every early return shows a toast and sends nothing.
     */
    private fun sendGift(type: Int) {
        // Relies on pageTitles matching the ViewPager page order; the selected gift is stored per
        // tab title.
        val selectedTab = pageTitles[viewPager.currentItem]

        val selectedGift = roomGiftHelper.getGiftForTab(selectedTab)

        val giftAo = GiftAo()

        selectedGift ?: run {
            ToastUtils.showResShort(R.string.str_please_choose)
            return
        }

        giftAo.apply {
            goodsId = selectedGift.id
            goodsVersion = selectedGift.version
            price = selectedGift.price
            effectDuration = selectedGift.effectDuration
            entrance = selectedGift.entrance
        }

        // The gift may exist but have no id, which is rejected the same way as having no gift at
        // all.
        giftAo.goodsId ?: run {
            ToastUtils.showResShort(R.string.str_please_choose)
            return
        }

        // A visible boss list overrides selectMode. Only the first isBossSelect entry is used. If
        // none is selected the receiver stays null, and the check below stops the send.
        if ((bossRecyclerView.visibility == View.VISIBLE)) {
            giftAo.sendType = 2
            bossMicroAdapter.data.filter { it.isBossSelect }.takeIf { it.isNotEmpty() }?.get(0)?.let {
                giftAo.apply {
                    this.receiverUserId = it.userInfo.userId
                    this.receiverNickName = it.userInfo.userName
                    this.receiverAppId = it.userInfo.appId ?: AppConfig.getAppId()
                }
            }
        } else {
            // Modes map to sendType as 1→0, 2→1, 3 and 5→2. Only sendType 2 needs a named
            // receiver.
            when (selectMode) {
                1 -> giftAo.sendType = 0
                2 -> giftAo.sendType = 1

                3 -> {
                    giftAo.sendType = 2
                    // Takes the first selected seat user. In mode 2 every seat is flagged, but
                    // that mode never reaches this branch.
                    microAdapter.data.filter { it.isSelected }.takeIf { it.isNotEmpty() }?.get(0)?.let {
                            giftAo.apply {
                                this.receiverUserId = it.userInfo.userId
                                this.receiverNickName = it.userInfo.userName
                                this.receiverAppId = it.userInfo.appId ?: AppConfig.getAppId()
                            }
                    }
                }

                5 -> {
                    giftAo.sendType = 2
                    // Mode 5 targets the member given in showConfig.
                    val memberBean: MemberBean? = roomGiftHelper.showConfig.memberbean
                    if (null == memberBean) {
                        // The lookup runs asynchronously while this call continues with no
                        // receiver. The check below then rejects this attempt, so the user has to
                        // press send again.
                        queryMemberByVsId(roomGiftHelper.showConfig.vsId)
                    } else {
                        // A boss gift can go to this member only while that member is on a boss
                        // seat.
                        if (selectedGift.isBossGift && !RoomManager.getInstance().isBossOnMic(memberBean.userId)) {
                            ToastUtils2.show("the user can't receive this gift")
                            return
                        }
                        giftAo.apply {
                            this.receiverUserId = memberBean.userId
                            this.receiverAppId = memberBean.appId ?: AppConfig.getAppId()
                            this.receiverNickName = memberBean.userName
                        }
                    }
                }

                else -> ToastUtils2.show("unKnow Error")
            }
        }
        // Example: sendType 2 with receiverUserId set but receiverNickName null still shows the
        // choose prompt and returns.
        if (giftAo.sendType != null && giftAo.sendType == 2 && (giftAo.receiverUserId == null || giftAo.receiverNickName == null)) {
            ToastUtils.showResShort(R.string.str_please_choose)
            return
        }
        giftAo.apply {
            this.roomType = roomGiftHelper.showConfig.roomType
            this.sendGiftType = type
            // The count comes from the selected chip, read with the selected gift passed in.
            this.goodsNum = numberAdapter.getSelectNum(selectedGift)
            this.userId = UserSession.getUserId()
            this.age = RoomManager.getSelfMemberBean().age
            this.genderFlag = RoomManager.getSelfMemberBean().gender
            this.identification = RoomManager.getInstance().roomData.identification
            this.senderNickName = RoomManager.getSelfMemberBean().userName
            // roomId is set only when the dialog was opened inside a room.
            if (roomGiftHelper.showConfig.inRoom) {
                this.roomId = RoomManager.getInstance().currentRoomId
            }
            this.nobleLevel = UserSession.getNobleLevel()
        }

        val callBack = object : RetrofitCallback<com.telritix.quabevo.common.bean.GiftBean>() {
            override fun onSuccess(sendGiftResultBean: com.telritix.quabevo.common.bean.GiftBean?) {
                // The dialog closes on every successful response, before the result is checked.
                dismiss()
                if (sendGiftResultBean != null) {
                    // In the main flavor, the first successful send per user is stored under a
                    // per-user preference key and reported to RoomActivity if it is on top. The
                    // flag is written once, so later sends skip this block.
                    if (AppConfig.isMainFlavor() && !SpUtils.getBoolean(
                            mContext,
                            "firstSendGift_" + UserSession.getUserId(),
                            false
                        )
                    ) {
                        SpUtils.putBoolean(
                            mContext, "firstSendGift_" + UserSession.getUserId(),
                            true
                        )
                        val topActivity = ActivityTracker.getInstance().getTopActivity()
                        if (topActivity is RoomActivity) {
                            topActivity.setFirstGiftSent(true)
                        }
                    }
                    // When the server returns the sender's diamond count, the cached value is
                    // updated and a refresh event is posted.
                    if (sendGiftResultBean.senderDiamond != null) {
                        UserSession.setDiamonds(
                            mContext,
                            sendGiftResultBean.senderDiamond?.toLong()!!
                        )
                        EventBus2.getDefault().post("refreshGiftNum")
                    }
                    // The sent callback is skipped only when showMode is 1. A null result body
                    // still counts as sent.
                    if (sendGiftResultBean.showMode != 1) {
                        sendGiftListener.onGiftSent(giftAo)
                    }
                } else {
                    sendGiftListener.onGiftSent(giftAo)
                }
            }

            // super.onError runs first, then the code picks the follow-up. The three listed codes
            // open pay page 0 for users whose isPay is true and the activity center otherwise.
            // Code 3002084 does the same with pay page 1. Any other code shows the server message.
            // The try block catches anything thrown here, including the Activity casts, and prints
            // it.
            override fun onError(code: Int, msg: String) {
                super.onError(code, msg)
                try {
                    when (code) {
                        3002003, 3002009, 103041061 -> {
                            Toast.makeText(
                                mContext, mContext.getString(
                                    R.string.str_insufficient_balance_recharge_now
                                ), Toast.LENGTH_SHORT
                            ).show()
                            if (UserSession.getRegisterBean(mContext).userInfo.isPay) {
                                ServiceLocator.getService(RoomService::class.java).openPayPage(mContext as Activity, 0)
                            } else {
                                ServiceLocator.getService(IActivityService::class.java)
                                    .showActivityCenter((mContext as Activity))
                            }
                        }

                        3002084 -> {
                            Toast.makeText(
                                mContext, mContext.getString(
                                    R.string.str_insufficient_balance_recharge_now
                                ), Toast.LENGTH_SHORT
                            ).show()

                            if (UserSession.getRegisterBean(mContext).userInfo.isPay) {
                                ServiceLocator.getService(RoomService::class.java).openPayPage(mContext as Activity, 1)
                            } else {
                                ServiceLocator.getService(IActivityService::class.java)
                                    .showActivityCenter((mContext as Activity))
                            }
                        }

                        else -> {
                            ToastUtils.showMessage(mContext, msg, Toast.LENGTH_SHORT)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // Only the boss icon passes type 0. The send button passes 1.
        if (type == 0) {
            ApiRequests.sendBossGift(giftAo, callBack)
        } else {
            ApiRequests.sendGift(giftAo, callBack)
        }
    }

    /**
     * Any click that comes too fast after the previous one is ignored.
     */
    override fun onClick(v: View?) {
        if (ClickUtils.isFastClick()) {
            return
        }
        when (v?.id) {
            R.id.iv_select_micro -> {
                showMicroSelector()
            }

            R.id.tv_gift_send -> sendGift(1)


            // The boss gift works only inside a room for which isTypeTwoRoom is true. Unless the
            // dialog targets one member, at least one boss seat must be listed.
            R.id.gift_boss_icon -> {
                if (!roomGiftHelper.showConfig.inRoom || !RoomManager.getInstance().isTypeTwoRoom) {
                    ToastUtils.showText("Only for boss seat use")
                    return
                }
                if (!roomGiftHelper.showConfig.isMemberGift() && (bossMicroAdapter.data == null || bossMicroAdapter.data.isEmpty())) {
                    ToastUtils.showText("No one can receive this gift")
                    return
                }
                sendGift(0)
            }

            // The page argument follows the currency currently shown: 0 while coins are visible, 1
            // while diamonds are visible.
            R.id.ll_wallet -> {
                if ((coinsText.visibility == View.VISIBLE)) {
                    ServiceLocator.getService(RoomService::class.java).openPayPage(mContext as Activity, 0)
                } else {
                    ServiceLocator.getService(RoomService::class.java).openPayPage(mContext as Activity, 1)
                }
            }

            // Does nothing while the hosting Activity is finishing. The main flavor shows its own
            // rule dialog, and other flavors show a plain alert with the configured description
            // text.
            R.id.iv_help -> {
                if (mContext != null) {
                    if (mContext is Activity) {
                        if ((mContext as Activity).isFinishing) {
                            return
                        }
                    }

                    if (AppConfig.isMainFlavor()) {
                        GiftRuleDialog(mContext).show()
                    } else {
                        AlertDialogs.AlertBuilder(mContext).setTitle(mContext.getString(R.string.str_gift_system_description))
                            .setMessage(AppConfig.getGiftSystemDescription())
                            .setPositiveButton(mContext.getString(R.string.str_ok)) { dialog, _ -> dialog.dismiss() }.create()
                            .show()
                    }
                }
            }

            R.id.gift_view_bg -> dismiss()
        }
    }

    /**
     * With no boss seats the whole recipient area is hidden. Otherwise the area and the boss list
     * are both shown, which sends gifts through the boss branch of sendGift.
     */
    private fun updateMicroLayout() {
        if (bossMicroAdapter.data == null || bossMicroAdapter.data.isEmpty()) {
            ViewUtils.gone(microLayout)
        } else {
            ViewUtils.visible(microLayout)
            ViewUtils.visible(bossRecyclerView)
        }
    }

    /**
     * super.show() runs first so the dialog is showing before any view is read. After that come
     * the balance, the bag contents, the seat data, the choice of selectMode, and finally the
     * recipient visibility.
     */
    override fun show() {
        super.show()

        loadAccountBalance()

        // Deferred until RoomGiftHelper is ready. The bag is rebound with the requested prop, or
        // with the default prop when none is given. When a bag gift was requested, the pager jumps
        // to the last page, which is always the bag, and shows that gift.
        RoomGiftHelper.runWhenReady {
            val bagGiftId = roomGiftHelper.showConfig.bagGiftId
            bindBagGifts(
                bagAdapter,
                roomGiftHelper.selectPropById(
                    bagGiftId
                        ?: RoomGiftHelper.defaultPropId()
                ), pageViews.toList(), pagerLayoutManager
            )
            if (roomGiftHelper.showConfig.bagGiftId != null) {
                viewPager.currentItem = pageViews.lastIndex
                showGift(roomGiftHelper.getGiftForTab(pageTitles[viewPager.currentItem]))
            }
        }
        val defaultMicroList: List<MicroBean> = defaultMicroList()
        microAdapter.setNewData(defaultMicroList)

        // Boss seat data is loaded only for rooms where isTypeTwoRoom is true; otherwise
        // bossMicroAdapter keeps whatever data it already had.
        if (RoomManager.getInstance().isTypeTwoRoom) {
            val bossMicros: List<MicroBean> = RoomManager.getInstance()
                .bossMicros

            bossMicroAdapter.setNewData(bossMicros)
        }

        // In a room with no single member target: a boss gift on the current tab gives mode 1,
        // otherwise any seat users give mode 3, otherwise mode 1. Every other case targets one
        // member with mode 5.
        if (roomGiftHelper.showConfig.inRoom && !roomGiftHelper.showConfig.isMemberGift()) {
            val giftBean = roomGiftHelper.getGiftForTab(pageTitles[viewPager.currentItem])
            if (giftBean != null && giftBean.isBossGift) {
                selectMode = 1
                selectedText.setText(R.string.str_all_in_the_room)
                roomGiftHelper.getGiftForTab(pageTitles[viewPager.currentItem])
                    ?.let { updateMicroVisibility(it) }
            } else if (defaultMicroList.size > 0) {
                selectMode = 3
            } else {
                selectMode = 1
                selectedText.setText(R.string.str_all_in_the_room)
            }
        } else {
            selectMode = 5
            // The avatar and name are reset first so the previous recipient is not shown while a
            // lookup is pending.
            ImageLoader.loadAvatar(headImage, "")
            headImage.setImageResource(R.drawable.quabevo_default_avatar)
            selectedText.setText("")
            val memberBean = roomGiftHelper.showConfig.memberbean
            // A memberbean that matches vsId is used directly, and any other vsId is looked up.
            // With no vsId the name stays empty.
            roomGiftHelper.showConfig.vsId?.let {
                if (memberBean?.vsId == it) {
                    selectedText.setText(memberBean?.userName)
                    ImageLoader.loadAvatar(headImage, memberBean?.avatarUrl)
                } else {
                    queryMemberByVsId(it)
                }
            }
        }
        updateViewVisibility()
    }

    /**
     * Toggles the arrow icon with the popup. Only modes 1 and 2 have a radio button to preselect.
     */
    private fun showMicroSelector() {
        showMicroPopup(object : MainThreadUtil {
            override fun onDismiss() {
                selectMicroIcon.setImageResource(R.drawable.gift_select_micro_arrow_down)
            }

            override fun onShow(radioGroup: RadioGroup) {
                selectMicroIcon.setImageResource(R.drawable.gift_select_micro_arrow_up)
                if (selectMode == 1) {
                    radioGroup.check(R.id.tv_all_in_room)
                } else if (selectMode == 2) {
                    radioGroup.check(R.id.tv_all_on_micro)
                }
            }

            // Choosing all-on-seats (2) is refused when the room data shows no one on a seat. In
            // that case selectMode stays as it was.
            override fun onSelect(compoundButton: RadioButton, index: Int) {
                if (index == 2 && RoomManager.getInstance()
                        .roomData != null && !RoomManager.getInstance()
                        .roomData.hasOnSeatUsers()
                ) {
                    ToastUtils.showRes(mContext, R.string.str_micro_no_body, Toast.LENGTH_SHORT)
                    return
                }
                // The popup index is used directly as the mode, so its radio indices must match
                // mode numbers 1 and 2.
                selectMode = index
                if (selectMode == 2) {
                    // Mode 2 flags every seat user as selected, so the list shows them all as
                    // chosen.
                    for (model in microAdapter.data) model.isSelected = true
                    microAdapter.notifyDataSetChanged()
                } else if (selectMode == 1) {
                    selectedText.text = mContext.getString(R.string.str_all_in_the_room)
                }
                updateViewVisibility()
            }
        }, mContext, selectMicroIcon)
    }

    /**
     * Recipient widgets per mode: 1 shows the label only, 2 and 3 show the seat list, and 5 shows
     * the avatar and name with no selector.
     */
    private fun updateViewVisibility() {
        when (selectMode) {
            1 -> {
                ViewUtils.gone(giftRecyclerView)
                ViewUtils.gone(headImage)
                ViewUtils.visible(selectMicroIcon)
                ViewUtils.visible(selectedText)
            }

            2, 3 -> {
                ViewUtils.visible(giftRecyclerView)
                ViewUtils.gone(headImage)
                ViewUtils.visible(selectMicroIcon)
                ViewUtils.gone(selectedText)
            }

            5 -> {
                ViewUtils.gone(giftRecyclerView)
                ViewUtils.visible(headImage)
                ViewUtils.gone(selectMicroIcon)
                ViewUtils.visible(selectedText)
            }
        }
    }

    /**
     * In mode 5 the recipient area is left alone. For a non-boss gift the boss list is hidden,
     * which also makes sendGift use selectMode instead of the boss list.
     */
    private fun updateMicroVisibility(item: GiftBean) {
        if (selectMode == 5) {
            return
        }
        if (item.isBossGift) {
            updateMicroLayout()
        } else {
            ViewUtils.visible(microLayout)
            ViewUtils.gone(bossRecyclerView)
        }
    }


    override fun getLayoutId(): Int = R.layout.haya_popview_gift_new

    override fun getGravity(): Int = -1

    override fun getDimAmount(): Float = 0f

    /**
     * Opens through show(). Whether the bag page opens, and which bag item is preselected, is
     * decided there from roomGiftHelper.showConfig.bagGiftId.
     */
    fun showWithBagGift(bagGiftId: String) {
        show()
    }
}
