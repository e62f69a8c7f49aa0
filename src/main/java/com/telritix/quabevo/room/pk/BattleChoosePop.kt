/*
 * Shows a bottom popup where the user picks a battle mode, a duration and two mic members, then
 * asks the server to create a PK game. Modes are built locally and durations come from RoomApi;
 * every pick runs updateConfirmState, which keeps the confirm button dimmed and unclickable until
 * all four choices are set. Both avatars share one PkMicroDialog, told by a flag of 1 or 2 which
 * side it fills, and that flag comes back as the pick type. The popup stays registered on
 * EventBus2 from construction until dismiss, so mic-list updates can refresh the picker and drop
 * members who left their mic.
 */
package com.telritix.quabevo.room.pk

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telritix.quabevo.common.user.AppConfig
import com.telritix.quabevo.common.user.UserSession
import com.telritix.quabevo.common.widget.BasePopup
import com.telritix.quabevo.message.pojo.PkInfoMessage
import com.telritix.quabevo.room.R
import com.telritix.quabevo.room.event.MsgRoomMicroList
import com.telritix.quabevo.room.pk.bean.BattleModeBean
import com.telritix.quabevo.room.pk.bean.BattleTimeBean
import com.telritix.quabevo.room.room.RoomManager
import com.telritix.quabevo.room.room.data.MemberBean
import com.telritix.quabevo.room.room.data.MicroBean
import com.telritix.quabevo.room.room.updateinfo.RoomApi
import com.vidstatus.mobile.common.service.RetrofitCallback
import com.telritix.quabevo.common.toast.ToastUtils2
import com.telritix.quabevo.common.EventBus2
import org.greenrobot.eventbus.Subscribe
import com.telritix.quabevo.common.stats.Analytics
import com.telritix.quabevo.common.gift.ImageLoader
import com.telritix.quabevo.common.util.TimeUtils
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList
import java.util.HashMap

/**
 * Handles its own clicks through View.OnClickListener, dispatching on view id in onClick.
 */
class BattleChoosePop(context: Context) : BasePopup(context), View.OnClickListener {

    override fun getLayoutId(): Int = R.layout.pop_battle_chooose

    /**
     * These lookups are property initializers, so they run before the init block and need
     * mContentView to already hold the inflated layout.
     */
    private val closeButton: ImageView = mContentView.findViewById(R.id.battle_close)
    private val leftAvatar: ImageView = mContentView.findViewById(R.id.battle_left_avatar)
    private val rightAvatar: ImageView = mContentView.findViewById(R.id.battle_right_avatar)
    private val timeRecycler: RecyclerView = mContentView.findViewById(R.id.battle_time_rv)
    private val modeRecycler: RecyclerView = mContentView.findViewById(R.id.battle_mode_rv)
    private val ruleButton: ImageView = mContentView.findViewById(R.id.battle_mode_rule)
    private val confirmButton: TextView = mContentView.findViewById(R.id.battle_confirm)

    private val modeAdapter = BattleModeAdapter()
    private val timeAdapter = BattleTimeAdapter()

    /**
     * All four stay null until chosen; confirming requires every one of them to be non-null.
     */
    private var selectedMode: BattleModeBean? = null
    private var selectedTime: BattleTimeBean? = null
    private var leftMember: MemberBean? = null
    private var rightMember: MemberBean? = null
    /**
     * Created on the first avatar tap and reused for both sides afterwards.
     */
    private var memberPop: PkMicroDialog? = null

    init {
        // The isRegistered check prevents registering the same instance twice.
        if (!EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().register(this)
        }
        // Unregistering on dismiss pairs with the registration above, so the bus stops delivering
        // mic updates to a closed popup.
        setOnDismissListener { EventBus2.getDefault().unregister(this) }
        closeButton.setOnClickListener(this)
        leftAvatar.setOnClickListener(this)
        rightAvatar.setOnClickListener(this)
        ruleButton.setOnClickListener(this)
        confirmButton.setOnClickListener(this)
        initModeList()
        initTimeList()
        // Nothing is chosen yet, so this first call sets alpha 0.4 and makes confirm unclickable.
        updateConfirmState()
    }

    private fun initModeList() {
        modeRecycler.layoutManager = GridLayoutManager(mContext, 3)
        modeRecycler.adapter = modeAdapter
        val modes = ArrayList<BattleModeBean>()
        // The first constructor argument becomes ao.channel in confirmPk and picks the analytics
        // type there.
        modes.add(BattleModeBean(0, "Number of votes", false))
        modes.add(BattleModeBean(1, "Number of coins", false))
        if (AppConfig.isTakeAllIncomeEnabled()) {
            modes.add(BattleModeBean(2, "Take all income", false))
        }
        modeAdapter.setNewData(modes)
        // Single choice: every flag is cleared, only the tapped item is checked, and a full notify
        // redraws all cells with their new state.
        modeAdapter.setOnItemClickListener { _, _, position ->
            val list = modeAdapter.data
            for (item in list) {
                item.isCheck = false
            }
            list[position].isCheck = true
            selectedMode = list[position]
            modeAdapter.notifyDataSetChanged()
            updateConfirmState()
        }
    }

    private fun initTimeList() {
        timeRecycler.layoutManager = GridLayoutManager(mContext, 3)
        timeRecycler.adapter = timeAdapter
        timeAdapter.setOnItemClickListener { _, _, position ->
            val list = timeAdapter.data
            for (item in list) {
                item.isCheck = false
            }
            list[position].isCheck = true
            selectedTime = list[position]
            timeAdapter.notifyDataSetChanged()
            updateConfirmState()
        }
        // Durations load asynchronously; until onSuccess delivers a non-null list the grid is
        // empty, no time can be picked and confirm stays disabled. A failure only shows the server
        // message.
        RoomApi.queryBattleTimes(object : RetrofitCallback<List<BattleTimeBean>>() {
            override fun onSuccess(data: List<BattleTimeBean>?) {
                if (data != null) {
                    timeAdapter.setNewData(data)
                }
            }

            override fun onError(code: Int, msg: String?) {
                super.onError(code, msg)
                ToastUtils2.show(msg)
            }
        })
    }

    /**
     * Returns the same flag it applies so confirmPk can reuse it as a guard. Example: mode and
     * time picked, left member set, right member null gives false, alpha 0.4, not clickable.
     */
    private fun updateConfirmState(): Boolean {
        val enabled = selectedMode != null && selectedTime != null &&
            leftMember != null && rightMember != null
        confirmButton.alpha = if (enabled) 1f else 0.4f
        confirmButton.isClickable = enabled
        return enabled
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.battle_close -> {
                dismiss()
            }
            R.id.battle_left_avatar -> {
                // 1 marks the left side and 2 the right; the dialog hands this value back as
                // pickType in onMemberPicked.
                showMemberPicker(1)
            }
            R.id.battle_right_avatar -> {
                showMemberPicker(2)
            }
            R.id.battle_mode_rule -> {
                val modePop = BattleModePop(mContext)
                // The cast requires mContext to be an Activity; any other Context throws
                // ClassCastException here and in showMemberPicker.
                modePop.showAtLocation((mContext as Activity).window.decorView, Gravity.BOTTOM, 0, 0)
            }
            R.id.battle_confirm -> {
                confirmPk()
            }
        }
    }

    private fun showMemberPicker(which: Int) {
        if (memberPop == null) {
            memberPop = PkMicroDialog(mContext)
            // The listener is attached only once, when the shared dialog is created.
            memberPop!!.setListener{ bean, type -> onMemberPicked(bean, type) }
        }
        val pop = memberPop ?: return
        pop.setFlag(which)
        // Both current picks, left first, are given to the dialog on every opening.
        val selected = ArrayList<MemberBean>()
        leftMember?.let { selected.add(it) }
        rightMember?.let { selected.add(it) }
        pop.setMembers(selected)
        pop.showAtLocation((mContext as Activity).window.decorView, Gravity.BOTTOM, 0, 0)
    }

    private fun onMemberPicked(bean: MemberBean?, pickType: Int) {
        // A member already chosen on either side is ignored, so both sides never share a userId;
        // re-choosing the current member for the same side also does nothing.
        if (isSameMember(bean)) {
            return
        }
        // Any pickType other than 1 or 2 is dropped. A null bean passes the duplicate check,
        // clears that side and disables confirm.
        when (pickType) {
            1 -> {
                leftMember = bean
                ImageLoader.load(leftAvatar, bean?.avatarUrl)
                updateConfirmState()
            }
            2 -> {
                rightMember = bean
                ImageLoader.load(rightAvatar, bean?.avatarUrl)
                updateConfirmState()
            }
        }
    }

    /**
     * Matches by userId through TextUtils.equals, which also counts two null ids as equal.
     */
    private fun isSameMember(bean: MemberBean?): Boolean {
        if (bean != null) {
            if (leftMember != null && TextUtils.equals(leftMember!!.userId, bean.userId)) {
                return true
            }
            if (rightMember != null && TextUtils.equals(rightMember!!.userId, bean.userId)) {
                return true
            }
        }
        return false
    }

    private fun confirmPk() {
        // Re-checks the four choices, so a click arriving while the button is disabled creates
        // nothing.
        if (!updateConfirmState()) {
            return
        }
        val ao = CreatePkGameAo()
        // The non-null assertions hold because updateConfirmState just returned true.
        ao.channel = selectedMode!!.mode
        ao.durationTime = selectedTime!!.timeOption
        ao.roomId = RoomManager.getInstance().myRoomId
        ao.userId = UserSession.getUserId()
        val users = ArrayList<CreatePkGameAo.JoinedUserAo>()
        // Both players are sent with the same app id, left member first, then right.
        users.add(CreatePkGameAo.JoinedUserAo(AppConfig.getAppId(), leftMember!!.userId))
        users.add(CreatePkGameAo.JoinedUserAo(AppConfig.getAppId(), rightMember!!.userId))
        ao.users = users
        RoomApi.createPkGame(ao, object : RetrofitCallback<PkInfoMessage>() {
            override fun onSuccess(data: PkInfoMessage?) {
                if (data != null) {
                    val params = HashMap<String, String>()
                    // Channel 0 maps to "vote", 1 to "coin", and every other value, including mode
                    // 2, to "win-lose".
                    val type = when (ao.channel) {
                        0 -> "vote"
                        1 -> "coin"
                        else -> "win-lose"
                    }
                    params["type"] = type
                    params["roomid"] = RoomManager.getInstance().myRoomId
                    Analytics.getInstance().trackEvent(mContext, "Quabevo_room_pk_start", params)
                    // The popup closes only when the server returns a non-null PkInfoMessage; a
                    // null body leaves it open.
                    this@BattleChoosePop.dismiss()
                }
            }

            override fun onError(code: Int, errorMessage: String) {
                super.onError(code, errorMessage)
                // Two codes show localized strings, and 3015065 also posts the plain string
                // "refresh seat" on EventBus2; any other code shows the server's message.
                when (code) {
                    3015064 -> {
                        ToastUtils2.show(mContext.getString(R.string.str_pk_in_progress))
                    }
                    3015065 -> {
                        ToastUtils2.show(mContext.getString(R.string.str_left_seat))
                        EventBus2.getDefault().post("refresh seat")
                    }
                    else -> {
                        ToastUtils2.show(errorMessage)
                    }
                }
            }
        })
    }

    /**
     * Delivered on the main thread because it changes the avatar views and the confirm button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshMicroInfos(msgRoomMicroList: MsgRoomMicroList) {
        // The picker gets the new mic list even while hidden, so its next opening shows current
        // seats.
        memberPop?.setNewData(msgRoomMicroList.microBeans)
        removeLeftMembers(msgRoomMicroList.microBeans)
    }

    // Clears a chosen member who is no longer on any mic.
    private fun removeLeftMembers(microBeans: List<MicroBean>) {
        // A linear scan by userId; a member missing from the new list is cleared and the avatar
        // returns to the add icon.
        if (leftMember != null) {
            var found = false
            for (micro in microBeans) {
                if (TextUtils.equals(leftMember?.userId, micro.userInfo.userId)) {
                    found = true
                    break
                }
            }
            if (!found) {
                leftMember = null
                leftAvatar.setImageResource(R.drawable.pk_add_icon)
            }
        }
        if (rightMember != null) {
            var found = false
            for (micro in microBeans) {
                if (TextUtils.equals(rightMember?.userId, micro.userInfo.userId)) {
                    found = true
                    break
                }
            }
            if (!found) {
                rightMember = null
                rightAvatar.setImageResource(R.drawable.pk_add_icon)
            }
        }
        // Example: left member "a", right member "b", list holds only "b"; left is cleared, so
        // confirm is disabled.
        updateConfirmState()
    }

    companion object {
        /**
         * Nested in the companion, so neither adapter can reach the popup's state; selection lives
         * only in each bean's isCheck flag.
         */
        class BattleModeAdapter : BaseQuickAdapter<BattleModeBean, BaseViewHolder>(R.layout.battle_mode_item, null) {
            override fun convert(helper: BaseViewHolder, item: BattleModeBean?) {
                if (item == null) {
                    return
                }
                val textView = helper.getView<TextView>(R.id.battle_item_tv)
                textView.text = item.modeName
                if (item.isCheck) {
                    textView.setBackgroundResource(R.drawable.shape_5r_ffffff)
                    textView.setTextColor(Color.parseColor("#25D4D0"))
                } else {
                    textView.setBackgroundResource(R.drawable.shape_5r_20ffffff)
                    textView.setTextColor(Color.parseColor("#FFFFFF"))
                }
            }
        }

        /**
         * Reuses the mode cell layout and colours; the label is timeOption passed through
         * TimeUtils.formatHmsDuration.
         */
        class BattleTimeAdapter : BaseQuickAdapter<BattleTimeBean, BaseViewHolder>(R.layout.battle_mode_item, null) {
            override fun convert(helper: BaseViewHolder, item: BattleTimeBean?) {
                if (item == null) {
                    return
                }
                val textView = helper.getView<TextView>(R.id.battle_item_tv)
                textView.text = TimeUtils.formatHmsDuration(item.timeOption)
                if (item.isCheck) {
                    textView.setBackgroundResource(R.drawable.shape_5r_ffffff)
                    textView.setTextColor(Color.parseColor("#25D4D0"))
                } else {
                    textView.setBackgroundResource(R.drawable.shape_5r_20ffffff)
                    textView.setTextColor(Color.parseColor("#FFFFFF"))
                }
            }
        }
    }
}
