/*
 * Lays out a boss room's seats in two grids: the first two seats of the seat list go to a
 * two-column top grid and the rest to a lower grid, and every per-seat lookup maps an index below
 * 2 to the top grid and any other index to the lower grid at index minus 2. Each seat update is
 * gated on the second seat: when it holds a user, the pick is shown or fetched before the lists
 * are replaced; otherwise the pick state is cleared first. A running pick drives a one-second
 * countdown, and when it ends the client of the picked boss asks the listener for a seat and the
 * pick is cleared. Companion fields hold a shared count and tag that gate the gift bag query, plus
 * the live instance, which the constructor registers and release unregisters.
 */
package com.telritix.quabevo.room.room.micro

import android.annotation.SuppressLint
import android.content.Context
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.opensource.svgaplayer.SVGAImageView
import com.telritix.quabevo.common.bean.OpenGiftPopEvent
import com.telritix.quabevo.common.user.UserSession
import com.telritix.quabevo.room.room.WrapGridLayoutManager
import com.telritix.quabevo.message.pojo.BossPickInfo
import com.telritix.quabevo.message.pojo.BossPickTimeMsg
import com.telritix.quabevo.message.pojo.ChatResMessage
import com.telritix.quabevo.room.R
import com.telritix.quabevo.room.purchase.data.AccountAo
import com.telritix.quabevo.room.purchase.data.PurchaseRequests
import com.telritix.quabevo.room.room.RoomManager
import com.telritix.quabevo.room.room.data.BossPickAo
import com.telritix.quabevo.room.room.data.MemberBean
import com.telritix.quabevo.room.room.data.MicroBean
import com.telritix.quabevo.room.room.updateinfo.RoomApi
import com.vidstatus.mobile.common.service.RetrofitCallback
import com.telritix.quabevo.common.gift.GiftPlayer
import com.telritix.quabevo.common.ext.ViewUtils
import java.util.Collections
import org.greenrobot.eventbus.EventBus

class BossMicroImpl internal constructor(private val context: Context, private val listener: RoomMicroListener) : IMicroBaseImpl(), View.OnClickListener {
    /**
     * 普通麦位
     */
    private val microAdapter: MicroAdapter

    /**
     * 挂麦麦位
     */
    internal val bossMicroAdapter: BossMicroAdapter

    /**
     * view节点
     */
    override val contentView: View
    private val microRecyclerView: RecyclerView
    private val bossRecyclerView: RecyclerView
    private val pickInfoLayout: RelativeLayout
    private val pickEffect: SVGAImageView
    private val keepSeatLayout: LinearLayout
    private val bossTimeText: TextView
    /**
     * The current pick, where null means no pick is running; it decides whether seat updates reuse
     * the effect or fetch pick info, and whether time messages are accepted.
     */
    private var pickInfo: BossPickInfo? = null
    /**
     * Only one timer runs at a time, because startCountDown cancels the previous one before it
     * starts a new one.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * Time messages for another pick, or any that arrive while no pick is held, are ignored; a
     * matching one restarts the countdown from its tickTime.
     */
    fun bossPickTimeChange(bossPickTimeMsg: BossPickTimeMsg) {
        if (pickInfo == null || bossPickTimeMsg.pickId != pickInfo!!.pickId) {
            return
        }
        startCountDown(bossPickTimeMsg.tickTime)
    }

    /**
     * When the seat count differs from the held list (e.g. 5 to 10), the lower grid is rebuilt.
     * The second seat then decides whether a pick is shown before runnable replaces the seat
     * lists.
     */
    private fun updateMicroList(list: List<MicroBean>, runnable: Runnable) {
        if (list.size != microBeanList.size) {
            setupMicroRecycler(context, list.size)
        }
        try {
            // updateMicroData only passes 5 or 10 seats, so index 1 exists; any exception below is
            // swallowed and runnable is then not run.
            val micro2Bean = list[1]
            if (micro2Bean.isAtSeat && micro2Bean.userInfo != null) {
                //上麦就播放特效
                requestPickInfo(runnable)
            } else {
                // An empty second seat takes its light flag from whether the room reports another
                // boss on a seat, and any shown pick is cleared before the lists are replaced.
                micro2Bean.bossLight = RoomManager.getInstance().hasOtherBossOnMic()
                clearPickState(2)
                runnable.run()
            }
        } catch (ae: Throwable) {
        }
    }

    /**
     * Pre-decrements the shared count, and at zero or below pins it to 0 and nulls the tag, which
     * makes queryGiftBag return early; from the initial -1, one call gives -2, which is reset to
     * 0.
     */
    private fun decreaseActiveCount() {
        if (--activeCount <= 0) {
            activeCount = 0
            stateTag = null
        }
    }

    /**
     * The timer is cancelled but kept; startCountDown replaces it later.
     */
    private fun clearPickState(t: Int) {
        pickInfo = null
        ViewUtils.gone(pickInfoLayout)
        pickEffect.clear()
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
        }
    }

    /**
     * Runs at construction and again on every seat-count change. Ten seats give 4 columns and any
     * other count gives 3, so 10 seats put 8 in two rows of 4. Clicks are forwarded with type 0
     * and the adapter's current data.
     */
    private fun setupMicroRecycler(context: Context, size: Int) {
        microRecyclerView.setLayoutManager(WrapGridLayoutManager(context, if (size == 10) 4 else 3))
        microRecyclerView.setAdapter(microAdapter)
        microAdapter.setOnItemClickListener { _, view, position -> listener.onMicroListClick(view, microAdapter.data, position, 0) }
        microAdapter.setOnItemChildClickListener { _, view, position -> listener.onMicroClick(view, microAdapter.data, position) }
    }

    private fun setupBossRecycler(context: Context) {
        bossRecyclerView.setLayoutManager(WrapGridLayoutManager(context, 2))
        bossRecyclerView.setAdapter(bossMicroAdapter)
        // Before a top-grid click is forwarded with type 1, each occupied top seat is flagged
        // bossOnMic, so the listener receives data that already carries that flag.
        bossMicroAdapter.setOnItemClickListener { _, view, position ->
            for (microBean in bossMicroAdapter.data) {
                if (microBean.isAtSeat && microBean.userInfo != null) {
                    microBean.bossOnMic = true
                }
            }
            listener.onMicroListClick(view, bossMicroAdapter.data, position, 1)
        }
        bossMicroAdapter.setOnItemChildClickListener { _, view, position -> listener.onMicroClick(view, bossMicroAdapter.data, position) }
    }

    /**
     * Returns true only when the current user's id is in the pick details and the pick panel is
     * visible; no pick, no details or no match gives false.
     */
    private fun isCurrentUserPicking(): Boolean {
        //判断当前用户是否在抽选列表
        if (pickInfo != null && pickInfo!!.pickDetails != null) {
            for (pickDetailBean in pickInfo!!.pickDetails) {
                if (TextUtils.equals(UserSession.getUserId(), pickDetailBean.userId)) {
                    return pickInfoLayout.visibility == View.VISIBLE
                }
            }
        }
        return false
    }

    /**
     * Returns early once the shared count is 0 or the tag is null, so after decreaseActiveCount
     * reaches zero no bag query is sent until a new instance resets both. The request asks for the
     * current user's properties with category 2 and flag 0.
     */
    fun queryGiftBag(before: Boolean) {
        if (activeCount == 0 || stateTag == null) {
            return
        }
        val ao = AccountAo()
        ao.category = 2
        ao.userId = UserSession.getUserId()
        ao.queryFlag = 0
        PurchaseRequests.getAccountProperties(ao, QueryGiftBagCallback(before, this))
    }

    /**
     * A held pick is shown again and runnable runs at once. Otherwise the pick is fetched, and
     * runnable runs only for a response that carries both a room id and pick details; that
     * response is stored, shown and counted down from tickTime, and any other response leaves the
     * seat lists unchanged.
     */
    private fun requestPickInfo(runnable: Runnable) {
        //已经有抽选信息，直接播放特效
        if (pickInfo != null) {
            showPickEffect(pickInfo!!, 1)
            runnable.run()
            return
        }
        if (pickInfo == null) {
            val ao = BossPickAo()
            ao.setUserId(UserSession.getUserId())
            ao.setRoomId(RoomManager.getInstance().currentRoomId)
            RoomApi.getBossPick(ao, object : RetrofitCallback<BossPickInfo>() {
                override fun onSuccess(bossPickInfo: BossPickInfo?) {
                    if (bossPickInfo == null) {
                        return
                    }
                    val roomId = bossPickInfo.roomId
                    val pickDetails = bossPickInfo.pickDetails
                    if (roomId == null || pickDetails == null) {
                        return
                    }
                    pickInfo = bossPickInfo
                    showPickEffect(pickInfo!!, 2)
                    startCountDown(bossPickInfo.tickTime)
                    runnable.run()
                }

            })
        }
    }

    /**
     * With no pick held, the new pick is stored, shown and counted down from pickTime. With one
     * held, only a larger pickId replaces it (7 replaces 6, another 6 is ignored), then the seats
     * are re-laid from the room's seat list and the countdown restarts.
     */
    fun setBossPickInfo(bossPickInfo: BossPickInfo) {
        if (pickInfo != null) {
            if (bossPickInfo.pickId > pickInfo!!.pickId) {
                pickInfo = bossPickInfo
                // A fresh list is passed, so the clear and addAll on microBeanList inside
                // updateMicroData work on this copy and not on the room's seat list.
                val microBeans: MutableList<MicroBean> = ArrayList()
                val microBeans1 = RoomManager.getInstance().roomData.microSeats
                microBeans.addAll(microBeans1)
                updateMicroData(microBeans)
                startCountDown(bossPickInfo.pickTime)
            }
        } else {
            pickInfo = bossPickInfo
            showPickEffect(pickInfo!!, 3)
            startCountDown(bossPickInfo.pickTime)
        }
    }

    /**
     * Shows the pick panel and its animation asset; the keep-seat button is shown only when the
     * pick's boss is the current user and is hidden otherwise.
     */
    private fun showPickEffect(pickInfo: BossPickInfo, state: Int) {
        ViewUtils.visible(pickInfoLayout)
        GiftPlayer.loadAssetsImage(context, "boss_pick_effect.svga", pickEffect)
        //被选中了 而且当前用户是boss
        if (TextUtils.equals(pickInfo.bossInfo?.userId, UserSession.getUserId())) {
            ViewUtils.show(keepSeatLayout)
        } else {
            ViewUtils.hide(keepSeatLayout)
        }
    }

    private fun startCountDown(pickTime: Long) {
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
            countDownTimer = null
        }
        // One extra second is added so the whole-second text starts at the full pick time: with
        // pickTime 5000 the timer runs 6000 ms, and its first tick, just under 6000 ms, reads 5s
        // after integer division.
        countDownTimer = object : CountDownTimer(pickTime + 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val number = millisUntilFinished / 1000
                bossTimeText.text = "${number}s"
            }

            // Only the client of the picked boss asks the listener to add a seat; every client
            // then drops the pick and clears its panel.
            override fun onFinish() {
                //挂麦逻辑
                if (pickInfo != null && TextUtils.equals(pickInfo!!.bossInfo?.userId, UserSession.getUserId())) {
                    listener.onMicroAdd()
                }
                pickInfo = null
                clearPickState(1)
            }
        }
        countDownTimer!!.start()
    }

    /**
     * Swaps the occupied seat of the pick's anchor into index 0, so the anchor lands in the first
     * top seat. For example, an anchor at index 3 trades places with seat 0, whose user moves to
     * lower-grid position 1. No anchor id, or no matching occupied seat, leaves the order as it
     * is.
     */
    private fun moveAnchorToFront(pickInfo: BossPickInfo?) {
        val anchorId = pickInfo?.anchorUserId
        if (anchorId.isNullOrEmpty()) {
            return
        }
        val len = microBeanList.size
        for (j in 0 until len) {
            val microBean = microBeanList[j]
            if (!microBean.isAtSeat) {
                continue
            }
            val userInfo = microBean.userInfo
            if (TextUtils.equals(anchorId, userInfo?.userId)) {
                Collections.swap(microBeanList, 0, j)
                return
            }
        }
    }

    /**
     * Handle "20" always returns the first top seat's avatar, whatever the user id. Otherwise the
     * user's index chooses the grid: index 1 maps to top position 1 and index 4 to lower position
     * 2. The top grid gives its avatar view and the lower grid its avatar frame, and a user
     * without a seat gives null.
     */
    override fun getTargetViewByUserId(userId: String, handle: String?): View? {
        if (TextUtils.equals(handle, "20")) {
            val holder = bossRecyclerView.findViewHolderForLayoutPosition(0) as BossMicroAdapter.MicroHolder
            return holder.avatarView
        }
        for ((index, bean) in microBeanList.withIndex()) {
            val userInfo: MemberBean? = bean.userInfo
            if (userInfo?.userId?.let { it == userId } == true) {
                if (index < 2) {
                    return (bossRecyclerView.findViewHolderForLayoutPosition(index) as BossMicroAdapter.MicroHolder).avatarView
                }
                return (microRecyclerView.findViewHolderForLayoutPosition(index - 2) as MicroAdapter.MicroHolder).avatarFrame
            }
        }
        return null
    }

    /**
     * Only 5- or 10-seat lists are accepted. Inside runnable the held list is replaced and the
     * anchor is moved to the front; the first two seats and the rest are then passed to the two
     * adapters as subList views of microBeanList.
     */
    override fun updateMicroData(microBeans: List<MicroBean>) {
        if (microBeans.size != 5 && microBeans.size != 10) return
        updateMicroList(microBeans, Runnable {
            try {
                if (microBeans.size > 2) {
                    microBeanList.clear()
                    microBeanList.addAll(microBeans)
                    moveAnchorToFront(pickInfo)
                    bossMicroAdapter.setNewData(microBeanList.subList(0, 2))
                    microAdapter.setNewData(if (microBeanList.size > 2) microBeanList.subList(2, microBeanList.size) else microBeanList)
                }
            } catch (ignored: Throwable) {
            }
        })
    }

    /**
     * Collects, in seat order, the avatar views of occupied seats whose user has an id, using the
     * same index split as getTargetViewByUserId.
     */
    override fun getTargetViewList(): MutableList<View> {
        val views = mutableListOf<View>()
        for ((i, microBean) in microBeanList.withIndex()) {
            if (microBean.isAtSeat) {
                val userInfo = microBean.userInfo
                userInfo?.userId?.let {
                    if (i < 2) {
                        val holder = bossRecyclerView.findViewHolderForLayoutPosition(i) as BossMicroAdapter.MicroHolder
                        views.add(holder.avatarView)
                    } else {
                        val holder = microRecyclerView.findViewHolderForLayoutPosition(i - 2) as MicroAdapter.MicroHolder
                        views.add(holder.avatarFrame)
                    }

                }
            }
        }
        return views
    }

    /**
     * Position is a seat-list index: values below 2 go to the top grid, and any other value goes
     * to the lower grid at position minus 2.
     */
    override fun playSmileEmoj(position: Int, message: ChatResMessage) {
        if (position < 2) {
            (bossRecyclerView.findViewHolderForLayoutPosition(position) as BossMicroAdapter.MicroHolder).playEffect(message)
        } else {
            (microRecyclerView.findViewHolderForLayoutPosition(position - 2) as MicroAdapter.MicroHolder).playEffect(message)
        }
    }

    override fun playWave(position: Int) {
        if (position < 2) {
            (bossRecyclerView.findViewHolderForLayoutPosition(position) as BossMicroAdapter.MicroHolder).startWave()
        } else {
            (microRecyclerView.findViewHolderForLayoutPosition(position - 2) as MicroAdapter.MicroHolder).startWaveAnim()
        }
    }

    /**
     * The keep-seat button posts a sticky OpenGiftPopEvent with type 5 and the first top seat's
     * uid as text, so subscribers that register later still receive it; a seat without a uid posts
     * nothing.
     */
    override fun onClick(v: View?) {
        if (v?.id == R.id.keep_seat_layout && bossMicroAdapter.data.size > 0) {
            val microBean = bossMicroAdapter.data[0]
            val userInfo = microBean.userInfo
            userInfo?.uid?.let {
                EventBus.getDefault().postSticky(OpenGiftPopEvent(5, it.toString()))
            }
        }
    }

    /**
     * The shared pointer is cleared only if it still refers to this instance, so releasing an
     * older instance after a newer one has registered leaves the newer one in place.
     */
    fun release() {
        countDownTimer?.cancel()
        countDownTimer = null
        if (bossMicro === this) bossMicro = null
    }

    /**
     * The pick ended: its effect and countdown go and the room's seats are laid out again.
     */
    fun switchMicro() {
        pickInfo = null
        clearPickState(3)
        updateMicroData(ArrayList(RoomManager.getInstance().roomData.microSeats))
    }

    fun isInBossPick(): Boolean {
        return pickInfo != null
    }

    fun getContext(): Context {
        return context
    }

    /**
     * Shared by all instances; each constructor resets the count to -1 and the tag to "a", so a
     * new instance can query the bag again.
     */
    companion object {
        var activeCount = -1
        var stateTag: String? = "a"
        /** The boss micro of the room shown now (null outside a boss room). */
        var bossMicro: BossMicroImpl? = null
        /** The bag prop the gift sheet preselects: the first boss gift in the user's bag. */
        val showBagId: String? get() = stateTag
    }

    /**
     * The first layout takes its seat count from room data, using 5 when there is none.
     * Registering as bossMicro and querying the bag come last, after every view field is set.
     */
    init {
        microAdapter = MicroAdapter(R.layout.haya_room_micro_item)
        microAdapter.setHasStableIds(true)
        bossMicroAdapter = BossMicroAdapter(R.layout.haya_room_micro_item_boss_top)
        bossMicroAdapter.setHasStableIds(true)
        contentView = LayoutInflater.from(context).inflate(R.layout.boss_micro_layout, null)
        microRecyclerView = contentView.findViewById(R.id.boss_micro)
        bossRecyclerView = contentView.findViewById(R.id.top_boss_micro)
        pickInfoLayout = contentView.findViewById(R.id.boss_pick_info_layout)
        pickEffect = contentView.findViewById(R.id.boss_pick_effect)
        keepSeatLayout = contentView.findViewById(R.id.keep_seat_layout)
        bossTimeText = contentView.findViewById(R.id.boss_time)
        keepSeatLayout.setOnClickListener(this)
        val roomData = RoomManager.getInstance().roomData
        val size = if (roomData?.microSeats == null) {
            5
        } else {
            roomData.microSeats.size
        }
        setupMicroRecycler(context, size)
        setupBossRecycler(context)
        activeCount = -1
        stateTag = "a"
        bossMicro = this
        queryGiftBag(true)
    }
}
