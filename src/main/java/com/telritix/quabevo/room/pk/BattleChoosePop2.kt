/*
 * Sets up a two-member PK battle in a bottom popup. The user picks a left and a right member
 * through PkMicroDialog, a mode from a local list and a duration loaded from RoomApi, then
 * confirms to create the game. The four choices live in leftMember, rightMember, selectedMode and
 * selectedTime, and every change to them calls checkConfirm to enable or disable the confirm
 * button. The popup is registered on EventBus while it is shown. Each MicroList event refreshes
 * the open picker and clears any chosen member who is no longer in the seat list.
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
import com.telritix.quabevo.common.toast.ToastUtils2
import com.telritix.quabevo.common.stats.Analytics
import com.telritix.quabevo.common.user.AppConfig
import com.telritix.quabevo.common.user.UserSession
import com.telritix.quabevo.common.util.ImageLoadUtils
import com.telritix.quabevo.common.util.TimeUtils
import com.telritix.quabevo.common.widget.AlphaPopupWindow
import com.telritix.quabevo.message.pojo.PkInfoMessage
import com.telritix.quabevo.room.R
import com.telritix.quabevo.room.event.MicroList
import com.telritix.quabevo.room.pk.bean.BattleModeBean
import com.telritix.quabevo.room.pk.bean.BattleTimeBean
import com.telritix.quabevo.room.room.RoomManager
import com.telritix.quabevo.room.room.data.MemberBean
import com.telritix.quabevo.room.room.data.MicroBean
import com.telritix.quabevo.room.room.updateinfo.RoomApi
import com.vidstatus.mobile.common.service.RetrofitCallback
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList
import java.util.HashMap

/**
 * Implements View.OnClickListener so that clicks on both avatars, the rule icon and the confirm
 * button all go through onClick.
 */
class BattleChoosePop2(context: Context) : AlphaPopupWindow(context, false), View.OnClickListener {

    override fun getLayoutId(): Int {
        return R.layout.pop_battle_chooose_india
    }

    /**
     * These views are looked up once, during construction, from the popup's inflated content view.
     */
    private val ivLeftAvatar: ImageView = mContentView.findViewById<ImageView>(R.id.battle_left_avatar)
    private val ivRightAvatar: ImageView = mContentView.findViewById<ImageView>(R.id.battle_right_avatar)
    private val rvTime: RecyclerView = mContentView.findViewById<RecyclerView>(R.id.battle_time_rv)
    private val rvMode: RecyclerView = mContentView.findViewById<RecyclerView>(R.id.battle_mode_rv)
    private val ivModeRule: ImageView = mContentView.findViewById<ImageView>(R.id.battle_mode_rule)
    private val tvConfirm: TextView = mContentView.findViewById<TextView>(R.id.battle_confirm)
    private val detailsLayout: RoomDetailsLayout = mContentView.findViewById(R.id.battle_details_layout)

    /**
     * The adapters are created here, before the init block below, because Kotlin runs property
     * initializers and init blocks in textual order and initModeRv and initTimeRv use them.
     */
    private val modeAdapter = BattleModeAdapter()
    private val timeAdapter = BattleTimeAdapter()

    /**
     * Each stays null until a member is picked for that side, and is reset to null when that
     * member no longer appears in a MicroList update.
     */
    private var leftMember: MemberBean? = null
    private var rightMember: MemberBean? = null

    /**
     * Created on the first avatar tap and then reused, so its listener is set only once.
     */
    private var pkMicroDialog: PkMicroDialog? = null
    /**
     * Holds the bean that was tapped last; the highlight comes from the isCheck flag on the bean
     * itself.
     */
    private var selectedMode:BattleModeBean? = null
    private var selectedTime:BattleTimeBean? = null


    /**
     * The isRegistered check avoids a double registration, and the dismiss listener below undoes
     * it.
     */
    init {
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }
        setOnDismissListener { EventBus.getDefault().unregister(this) }
        ivLeftAvatar.setOnClickListener(this)
        ivRightAvatar.setOnClickListener(this)
        ivModeRule.setOnClickListener(this)
        tvConfirm.setOnClickListener(this)
        detailsLayout.setMode(2)
        initModeRv()
        initTimeRv()
        // Nothing is selected yet, so this starts the confirm button dimmed to 0.4 and not
        // clickable, overriding the clickable state set by setOnClickListener above.
        checkConfirm()

    }

    private fun initTimeRv() {
        rvTime.setLayoutManager(GridLayoutManager(mContext,3))
        rvTime.setAdapter(timeAdapter)
        // Single selection: every isCheck is cleared, the tapped item is set, and the whole list
        // is redrawn.
        timeAdapter.setOnItemClickListener { _, _, position ->
            val data = timeAdapter.data
            if (data != null) {
                for (bean in data) {
                    bean.isCheck = false
                }
                data[position].isCheck = true
                selectedTime = data[position]
                timeAdapter.notifyDataSetChanged()
                checkConfirm()
            }
        }

        /** be used to init time recyclerView
         */
        RoomApi.queryBattleTimes(object : RetrofitCallback<List<BattleTimeBean?>?>() {

            // A null list leaves the grid empty, so no time can be chosen and confirm stays
            // disabled.
            override fun onSuccess(list: List<BattleTimeBean?>?) {
                if (list != null) {
                    timeAdapter.setNewData(list)
                }
            }

            override fun onError(errorCode: Int, s: String?) {
                super.onError(errorCode, s)
                ToastUtils2.showToast(s)
            }
        })
    }

    private fun initModeRv() {
        rvMode.setLayoutManager(GridLayoutManager(mContext,3))
        rvMode.setAdapter(modeAdapter)
        // The mode ids are 0, 1 and, only in the India app, 3. The id is sent later as the game's
        // channel.
        val list: MutableList<BattleModeBean> = ArrayList()
        list.add(BattleModeBean(0, "Votes", false))
        list.add(BattleModeBean(1, "Coins", false))
        if (AppConfig.isIndiaApp()) {
            list.add(BattleModeBean(3, "Earning", false))
        }
        modeAdapter.setNewData(list)
        modeAdapter.setOnItemClickListener { _, _, position ->
            val data = modeAdapter.data
            if (data != null) {
                for (bean in data) {
                    bean.isCheck = false
                }
                data[position].isCheck = true
                selectedMode = data[position]
                modeAdapter.notifyDataSetChanged()
                checkConfirm()
            }
        }
    }

    companion object {
        /**
         * Draws a mode cell in its selected or unselected style, and shows the icon only for mode
         * 3.
         */
        class BattleModeAdapter : BaseQuickAdapter<BattleModeBean, BaseViewHolder>(R.layout.battle_mode_item, null) {

            override fun convert(helper: BaseViewHolder?, item: BattleModeBean?) {
                bindMode(helper, item)
            }

            protected fun bindMode(helper: BaseViewHolder?, bean: BattleModeBean?) {
                if (bean != null) {
                    val tvMode: TextView? = helper?.getView(R.id.battle_item_tv)
                    val ivMode: ImageView? = helper?.getView(R.id.battle_item_icon)
                    tvMode?.setText(bean.modeName)
                    if (bean.isCheck) {
                        tvMode?.setBackgroundResource(R.drawable.shape_5r_f00d8d1_s_1)
                        tvMode?.setTextColor(mContext.getResources().getColor(R.color.color_FFFFFF))
                    } else {
                        tvMode?.setBackgroundResource(R.drawable.shape_5r_15_ffffff)
                        tvMode?.setTextColor(mContext.getResources().getColor(R.color.white_p80))
                    }
                    ivMode?.setVisibility(if (bean.mode == 3) View.VISIBLE else View.GONE)
                }
            }
        }

        /**
         * Uses the same item layout as the mode grid. The label comes from
         * TimeUtils.formatSecondsOrMinutes applied to timeOption.
         */
        class BattleTimeAdapter : BaseQuickAdapter<BattleTimeBean, BaseViewHolder>(R.layout.battle_mode_item, null) {

            override fun convert(helper: BaseViewHolder?, item: BattleTimeBean?) {
                bindTime(helper, item)
            }

            protected fun bindTime(helper: BaseViewHolder?, bean: BattleTimeBean?) {
                if (bean != null) {
                    val tvTime: TextView = helper!!.getView(R.id.battle_item_tv)
                    tvTime.setText(TimeUtils.formatSecondsOrMinutes(bean.timeOption))
                    if (bean.isCheck) {
                        tvTime.setBackgroundResource(R.drawable.shape_5r_f00d8d1_s_1)
                        tvTime.setTextColor(mContext.getResources().getColor(R.color.color_FFFFFF))
                    } else {
                        tvTime.setBackgroundResource(R.drawable.shape_5r_15_ffffff)
                        tvTime.setTextColor(mContext.getResources().getColor(R.color.white_p80))
                    }
                }
            }
        }
    }

    /**
     * Returns true only if all four choices are non-null. confirmPk reuses this result as its
     * guard, and the same check also sets the button's alpha and clickability.
     */
    private fun checkConfirm():Boolean{
        var canConfirm = true
        if(null == selectedMode){
            canConfirm = false
        }
        if(null == selectedTime){
            canConfirm = false
        }
        if(null == leftMember){
            canConfirm = false
        }
        if(null == rightMember){
            canConfirm = false
        }
        tvConfirm.setAlpha(if (canConfirm) 1f else 0.4f)
        tvConfirm.setClickable(canConfirm)
        return canConfirm
    }

    override fun onClick(view: View?) {
        when (view?.getId()) {
            com.telritix.quabevo.room.R.id.battle_left_avatar -> {
                createPkUserPop(1)
            }
            com.telritix.quabevo.room.R.id.battle_right_avatar -> {
                createPkUserPop(2)
            }
            com.telritix.quabevo.room.R.id.battle_mode_rule -> {
                val pop = RulePop(mContext, 1)
                // The cast needs mContext to be an Activity, or it throws ClassCastException. The
                // same holds in createPkUserPop.
                pop.showAtLocation((mContext as Activity).window.decorView, Gravity.BOTTOM, 0, 0)
            }
            com.telritix.quabevo.room.R.id.battle_confirm -> {
                confirmPk()
            }
        }
    }

    private fun confirmPk() {
        // Passing this guard means the four fields below are non-null, so the !! operators do not
        // throw on them.
        if (!checkConfirm()) {
            return
        }
        val ao = CreatePkGameAo()
        ao.channel = selectedMode!!.mode
        ao.durationTime = selectedTime!!.timeOption
        ao.roomId = RoomManager.getInstance().myRoomId
        ao.userId = UserSession.getUserId()
        val list: MutableList<CreatePkGameAo.JoinedUserAo> = ArrayList()
        // Both joined users get the same app id as the caller.
        list.add(CreatePkGameAo.JoinedUserAo(AppConfig.getAppId(), leftMember!!.userId))
        list.add(CreatePkGameAo.JoinedUserAo(AppConfig.getAppId(), rightMember!!.userId))
        ao.users = list
        RoomApi.createPkGame(ao, object : RetrofitCallback<PkInfoMessage?>() {

            override fun onSuccess(message: PkInfoMessage?) {
                if(null != message){
                    val map: MutableMap<String, String> = HashMap()
                    // Maps the channel for analytics: 0 becomes vote, 1 becomes coin, and any
                    // other value, such as 3, becomes win-lose.
                    map["type"] = if(ao.channel == 0) "vote" else if(ao.channel == 1) "coin" else "win-lose"
                    map["roomid"] = RoomManager.getInstance().myRoomId
                    Analytics.getInstance().onKVEvent(mContext, "Quabevo_room_pk_start", map)
                    // The popup closes only on a non-null message; a null success leaves it open
                    // with the choices kept.
                    dismiss()
                }
            }

            override fun onError(errorCode: Int, errorMessage: String) {
                super.onError(errorCode, errorMessage)
                // Code 3015064 shows the in-progress string and stops. Code 3015065 shows the
                // left-seat string and posts a "refresh seat" string event. Any other code shows
                // the server message.
                if (3015064 == errorCode) {
                    ToastUtils2.showToast(mContext.getString(R.string.str_pk_in_progress))
                    return
                }
                if (3015065 == errorCode) {
                    ToastUtils2.showToast(mContext.getString(R.string.str_left_seat))
                    EventBus.getDefault().post("refresh seat")
                } else {
                    ToastUtils2.showToast(errorMessage)
                }
            }
        })
    }

    /** flag: 1 picks the left member, 2 the right one */
    private fun createPkUserPop(flag: Int) {
        // pickFlag in the listener is the flag last passed to setFlag below, so the one listener
        // serves both sides.
        if (null == pkMicroDialog) {
            pkMicroDialog = PkMicroDialog(mContext)
            pkMicroDialog?.setListener { member, pickFlag ->
                if (!isMemberPicked(member)) {
                    when (pickFlag) {
                        1 -> {
                            leftMember = member
                            ImageLoadUtils.loadImage(ivLeftAvatar, member?.avatarUrl)
                            checkConfirm()
                        }
                        2 -> {
                            rightMember = member
                            ImageLoadUtils.loadImage(ivRightAvatar, member?.avatarUrl)
                            checkConfirm()
                        }
                    }
                }
            }
        }
        pkMicroDialog?.let {
            it.setFlag(flag)
            // Collects the current picks, left first and then right, so the dialog can show who is
            // already chosen. An empty list means nobody is picked yet.
            val list: MutableList<MemberBean?> = ArrayList()
            if (null != leftMember) {
                list.add(0, leftMember)
            }
            if (null != rightMember) {
                list.add(list.size, rightMember)
            }
            it.setMembers(list)
            it.showAtLocation((mContext as Activity).window.decorView, Gravity.BOTTOM, 0, 0)
        }
    }

    /**
     * Delivered on the main thread, so the dialog and the avatars can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshMicroInfos(msgRoomMicroList: MicroList) {
        pkMicroDialog?.setNewData(msgRoomMicroList.micros) //刷新弹窗
        refreshPickUserUI(msgRoomMicroList.micros) //UI回显
    }

    /**
     * For example, with A on the left and B on the right, a seat list holding only A keeps A,
     * resets the right avatar to pk_add_icon and nulls rightMember. Confirm is then disabled. An
     * empty list clears both sides.
     */
    private fun refreshPickUserUI(list: List<MicroBean>) {
        if (null != leftMember) {
            var isLeftUserLeftSeat = true
            for (bean in list) {
                if (TextUtils.equals(leftMember?.userId, bean.userInfo.userId)) {
                    isLeftUserLeftSeat = false
                    break
                }
            }
            if (isLeftUserLeftSeat) {
                leftMember = null
                ivLeftAvatar.setImageResource(R.drawable.pk_add_icon)
            }
        }
        if (null != rightMember) {
            var isRightUserLeftSeat = true
            for (bean in list) {
                if (TextUtils.equals(rightMember?.userId, bean.userInfo.userId)) {
                    isRightUserLeftSeat = false
                    break
                }
            }
            if (isRightUserLeftSeat) {
                rightMember = null
                ivRightAvatar.setImageResource(R.drawable.pk_add_icon)
            }
        }
        checkConfirm()
    }

    /**
     * Compares by userId, so a different MemberBean instance for the same user still counts as
     * picked. A null bean is never treated as picked.
     */
    private fun isMemberPicked(bean: MemberBean?): Boolean {
        if (null != bean) {
            if (null != leftMember && TextUtils.equals(leftMember?.userId, bean.userId)) {
                return true
            }
            if (null != rightMember && TextUtils.equals(rightMember?.userId, bean.userId)) {
                return true
            }
        }
        return false
    }
}
