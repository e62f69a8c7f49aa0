/*
 * Shows a popup where the host picks two mic-seat members, a battle mode and a duration, then asks
 * the server to start a PK. The mode list is built locally, the duration list comes from RoomApi,
 * and both members come from one shared PkMicroDialog. Each selection is stored in a nullable
 * field and then calls updateConfirmButton, which enables confirming only when all four are set.
 * The popup listens on EventBus from construction until dismissal, so mic-list updates can drop
 * chosen members who have left their seats. confirmPk packs the selections into a CreatePkGameAo
 * and dismisses the popup once the server returns a game.
 */
package com.telritix.quabevo.room.pk

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quabevo.activitylib.RulePop
import com.telritix.quabevo.common.details.RoomDetailsLayout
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
import com.telritix.quabevo.common.stats.Analytics
import com.telritix.quabevo.common.gift.ImageLoader
import com.telritix.quabevo.common.util.TimeUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList
import java.util.HashMap

/**
 * Implements View.OnClickListener itself, so one onClick dispatches the two avatars, the rule icon
 * and the confirm button by view id.
 */
class BattleChoosePopIndia(context : Context) : BasePopup(context, false),View.OnClickListener {

    private val leftAvatar : ImageView = mContentView.findViewById(R.id.battle_left_avatar)
    private val rightAvatar : ImageView = mContentView.findViewById(R.id.battle_right_avatar)
    private val timeRv : RecyclerView = mContentView.findViewById(R.id.battle_time_rv)
    private val modeRv : RecyclerView = mContentView.findViewById(R.id.battle_mode_rv)
    private val modeRule : ImageView = mContentView.findViewById(R.id.battle_mode_rule)
    private val confirmButton : TextView = mContentView.findViewById(R.id.battle_confirm)
    private val detailsLayout : RoomDetailsLayout = mContentView.findViewById(R.id.battle_details_layout)
    private val modeAdapter = BattleModeAdapter()
    private val timeAdapter = BattleTimeAdapter()
    /**
     * Each stays null until a member is picked for that side, and clearAbsentMembers resets it to
     * null when that member leaves the mic seats.
     */
    private var leftMember : MemberBean? = null
    private var rightMember : MemberBean? = null
    private var selectedMode : BattleModeBean? = null
    private var selectedTime : BattleTimeBean? = null
    /**
     * Created on the first avatar tap and then reused for both sides, so its listener is attached
     * only once.
     */
    private var micSeatPicker : PkMicroDialog? = null

    init {
        // The guard avoids a second registration, which EventBus rejects with an exception for the
        // same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Unregistering on dismiss stops refreshMicroInfos from changing this popup's views after
        // it closes.
        setOnDismissListener { EventBus.getDefault().unregister(this) }
        leftAvatar.setOnClickListener(this)
        rightAvatar.setOnClickListener(this)
        modeRule.setOnClickListener(this)
        confirmButton.setOnClickListener(this)
        detailsLayout.setMode(2)
        initModeList()
        initTimeList()
        // Runs once at start, so the button begins at 0.4 alpha and unclickable because nothing is
        // selected yet.
        updateConfirmButton()
    }

    private fun initModeList(){
        modeRv.layoutManager = GridLayoutManager(mContext,3)
        modeRv.adapter = modeAdapter
        val modes = ArrayList<BattleModeBean>()
        // Mode ids go straight into CreatePkGameAo.channel. The third entry uses id 3 and is added
        // only when AppConfig.isPkIncomeEnabled() is true, so the grid shows two or three cells.
        modes.add(BattleModeBean(0, "Votes", false))
        modes.add(BattleModeBean(1, "Coins", false))
        if (AppConfig.isPkIncomeEnabled()) {
            modes.add(
                BattleModeBean(
                    3, "Earning", false))
        }
        modeAdapter.setNewData(modes)
        // Single choice: every bean is unchecked, the tapped one is checked, and the whole list is
        // rebound so the old highlight clears.
        modeAdapter.setOnItemClickListener { adapter, view, position ->
            for (bean in modeAdapter.data) {
                bean.isCheck = false
            }
            modeAdapter.data[position].isCheck = true
            selectedMode = modeAdapter.data[position]
            modeAdapter.notifyDataSetChanged()
            updateConfirmButton()
        }
    }

    private fun initTimeList(){
        timeRv.layoutManager = GridLayoutManager(mContext,3)
        timeRv.adapter = timeAdapter
        timeAdapter.setOnItemClickListener { adapter, view, position ->
            for (bean in timeAdapter.data) {
                bean.isCheck = false
            }
            timeAdapter.data[position].isCheck = true
            selectedTime = timeAdapter.data[position]
            timeAdapter.notifyDataSetChanged()
            updateConfirmButton()
        }
        // Only this request fills the duration list. On error or a null body the list stays empty,
        // so selectedTime can never be set and confirming stays disabled.
        RoomApi.queryBattleTimes(object : RetrofitCallback<List<BattleTimeBean>?>() {
            override fun onError(code: Int, errorMessage: String?) {
                super.onError(code, errorMessage)
                ToastUtils2.show(errorMessage)
            }

            override fun onSuccess(t: List<BattleTimeBean>?) {
                if (t != null) {
                    timeAdapter.setNewData(t)
                }
            }
        })
    }

    companion object {
        /**
         * Binding reads only isCheck to choose the highlighted or plain background and text
         * colour; the click listeners in the popup own those flags.
         */
        class BattleModeAdapter : BaseQuickAdapter<BattleModeBean, BaseViewHolder>(R.layout.battle_mode_item,null){
            override fun convert(helper: BaseViewHolder, item: BattleModeBean?) {
                if (item != null) {
                    val modeTv : TextView? = helper.getView(R.id.battle_item_tv)
                    val modeIcon : ImageView? = helper.getView(R.id.battle_item_icon)
                    modeTv?.text = item.modeName
                    if (item.isCheck){
                        modeTv?.setBackgroundResource(R.drawable.shape_5r_f00d8d1_s_1)
                        modeTv?.setTextColor(mContext.resources.getColor(R.color.color_FFFFFF))
                    }else{
                        modeTv?.setBackgroundResource(R.drawable.shape_5r_15_ffffff)
                        modeTv?.setTextColor(mContext.resources.getColor(R.color.white_p80))
                    }
                    // Only the earning mode (3) shows the extra icon
                    modeIcon?.visibility = if (item.mode == 3) View.VISIBLE else View.GONE
                }
            }
        }

        /**
         * Uses the same item layout as the mode grid but never touches battle_item_icon, which
         * keeps its layout default.
         */
        class BattleTimeAdapter : BaseQuickAdapter<BattleTimeBean, BaseViewHolder>(R.layout.battle_mode_item,null){
            override fun convert(helper: BaseViewHolder, item: BattleTimeBean?) {
                if (item != null) {
                    val modeTv : TextView = helper.getView(R.id.battle_item_tv)
                    // The same timeOption is shown here through TimeUtils and sent unchanged
                    // as durationTime.
                    modeTv.text = TimeUtils.formatDuration(item.timeOption)
                    if (item.isCheck){
                        modeTv.setBackgroundResource(R.drawable.shape_5r_f00d8d1_s_1)
                        modeTv.setTextColor(mContext.resources.getColor(R.color.color_FFFFFF))
                    }else{
                        modeTv.setBackgroundResource(R.drawable.shape_5r_15_ffffff)
                        modeTv.setTextColor(mContext.resources.getColor(R.color.white_p80))
                    }
                }
            }
        }
    }

    /**
     * Returns the same flag it applies, so confirmPk can use it as a guard. For example, with mode
     * and time chosen but rightMember null, canConfirm is false, alpha becomes 0.4 and the button
     * stops taking clicks.
     */
    private fun updateConfirmButton() : Boolean{
        val canConfirm = selectedMode != null && selectedTime != null && leftMember != null && rightMember != null
        confirmButton.alpha = if (canConfirm) 1.0f else 0.4f
        confirmButton.isClickable = canConfirm
        return canConfirm
    }

    private fun confirmPk(){
        if (!updateConfirmButton()) return
        val ao = CreatePkGameAo()
        // The !! calls here and below hold because the guard above has just checked all four
        // selections.
        ao.channel = selectedMode!!.mode
        ao.durationTime = selectedTime!!.timeOption
        ao.roomId = RoomManager.getInstance().myRoomId
        ao.userId = UserSession.getUserId()
        val list = ArrayList<CreatePkGameAo.JoinedUserAo>()
        // Left is always added first and right second. Both entries take the same
        // AppConfig.getAppId() value; only the member id differs.
        list.add(CreatePkGameAo.JoinedUserAo(AppConfig.getAppId(), leftMember!!.userId))
        list.add(CreatePkGameAo.JoinedUserAo(AppConfig.getAppId(), rightMember!!.userId))
        ao.users = list
        RoomApi.createPkGame(ao, object : RetrofitCallback<PkInfoMessage?>() {
            override fun onError(code: Int, errorMessage: String) {
                super.onError(code, errorMessage)
                when(code){
                    // Two server codes get their own string resources. Code 3015065 also posts the
                    // plain string "refresh seat" on EventBus for any subscriber of String events,
                    // and every other code shows the server's own text.
                    3015064 -> ToastUtils2.show(mContext.getString(R.string.str_pk_in_progress))
                    3015065 -> {
                        ToastUtils2.show(mContext.getString(R.string.str_left_seat))
                        EventBus.getDefault().post("refresh seat")
                    }
                    else -> ToastUtils2.show(errorMessage)
                }
            }

            override fun onSuccess(msg: PkInfoMessage?) {
                if (msg != null) {
                    val map = HashMap<String, String>()
                    // Maps the channel for analytics: 0 gives "vote", 1 gives "coin", and any
                    // other value, such as the earning mode 3, gives "win-lose".
                    map["type"] = if(ao.channel == 0 ) "vote" else if(ao.channel == 1) "coin" else "win-lose"
                    map["roomid"] = RoomManager.getInstance().myRoomId
                    Analytics.getInstance().onEvent(mContext, "Quabevo_room_pk_start", map)
                    // The popup closes only on a non-null response; a null body leaves it open
                    // with the selections kept.
                    dismiss()
                }
            }
        })
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.battle_left_avatar -> {
                showPicker(1)
            }
            R.id.battle_right_avatar -> {
                showPicker(2)
            }
            R.id.battle_mode_rule -> {
                // This rule popup and the picker both cast mContext to Activity to anchor at the
                // window's decor view, so the popup must be built with an Activity context.
                val rulePop = RulePop(mContext, 1)
                rulePop.showAtLocation((mContext as Activity).window.decorView, Gravity.BOTTOM, 0, 0)
            }
            R.id.battle_confirm -> {
                confirmPk()
            }
        }
    }

    /**
     * pickIndex 1 is the left avatar and 2 the right, matching the position values that
     * onMemberPicked handles.
     */
    private fun showPicker(pickIndex : Int){
        if (micSeatPicker == null){
            micSeatPicker = PkMicroDialog(mContext)
            micSeatPicker?.setListener(::onMemberPicked)
        }
        micSeatPicker?.apply {
            setFlag(pickIndex)
            // Hands the picker the zero, one or two members already chosen, left before right.
            val eventList = ArrayList<MemberBean>()
            leftMember?.apply { eventList.add(this) }
            rightMember?.apply { eventList.add(this) }
            setMembers(eventList)
            showAtLocation((mContext as Activity).window.decorView,Gravity.BOTTOM,0,0)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.pop_battle_chooose_india
    }

    // position 1 is the left seat, 2 the right seat
    private fun onMemberPicked(memberBean: MemberBean?, position : Int){
        // A member already on either side is ignored, even when picked again for the same side. A
        // null member passes this check and sets that side to null, which disables confirming.
        if (!isMemberSelected(memberBean)) {
            if(position == 1){
                leftMember = memberBean
                ImageLoader.load(leftAvatar,memberBean?.avatarUrl)
                updateConfirmButton()
            }else if(position == 2){
                rightMember = memberBean
                ImageLoader.load(rightAvatar,memberBean?.avatarUrl)
                updateConfirmButton()
            }
        }
    }

    /**
     * Matches by userId with TextUtils.equals, so two different MemberBean objects for the same
     * user count as one. A null argument always returns false.
     */
    private fun isMemberSelected(memberBean : MemberBean?) : Boolean{
        if (memberBean != null) {
            if (leftMember != null && TextUtils.equals(leftMember?.userId,memberBean.userId)) return true
            if (rightMember != null && TextUtils.equals(rightMember?.userId,memberBean.userId)) return true
        }
        return false
    }

    // Drops a chosen member who is no longer on any mic seat
    private fun clearAbsentMembers(microBeans : List<MicroBean>){
        // With an empty seat list any() is false, so both chosen members are dropped and both
        // avatars reset to pk_add_icon.
        val leftInMicro = leftMember != null && microBeans.any { TextUtils.equals(leftMember?.userId, it.userInfo.userId) }
        if (!leftInMicro && leftMember != null){
            leftMember = null
            leftAvatar.setImageResource(R.drawable.pk_add_icon)
        }
        val rightInMicro = rightMember != null && microBeans.any { TextUtils.equals(rightMember?.userId, it.userInfo.userId) }
        if (!rightInMicro && rightMember != null){
            rightMember = null
            rightAvatar.setImageResource(R.drawable.pk_add_icon)
        }
        updateConfirmButton()
    }

    /**
     * Runs on the main thread because clearAbsentMembers changes ImageViews. The picker, once
     * created, gets the new seat list before absent members are cleared.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshMicroInfos(msgRoomMicroList : MsgRoomMicroList){
        micSeatPicker?.setNewData(msgRoomMicroList.microBeans)
        clearAbsentMembers(msgRoomMicroList.microBeans)
    }
}
