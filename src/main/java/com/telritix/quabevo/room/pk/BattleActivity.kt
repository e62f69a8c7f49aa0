/*
 * Sets up a PK (battle) between two seated room members: the host picks a rule, a duration and one
 * user for each of the left and right slots, then confirms. Picks arrive through shared dialog
 * callbacks that write the leftMember and rightMember fields, and each change ends in
 * setConfirmState, which keeps the confirm button disabled until both slots are filled. Seat-list
 * events from EventBus can clear a pick whose user has left the seats. confirmPk turns the
 * on-screen rule and time labels into a request for RoomApi.createPkGame and closes the screen
 * once a non-null result arrives.
 */
package com.telritix.quabevo.room.pk

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.Toast
import com.telritix.quabevo.common.base.BaseBindingActivity
import com.telritix.quabevo.common.stats.Analytics
import com.telritix.quabevo.common.user.AppConfig
import com.telritix.quabevo.common.user.UserSession
import com.telritix.quabevo.common.util.ImageLoadUtils
import com.telritix.quabevo.message.pojo.PkInfoMessage
import com.telritix.quabevo.room.R
import com.telritix.quabevo.room.binding.PkBinding
import com.telritix.quabevo.room.event.MsgRoomMicroList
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

class BattleActivity : BaseBindingActivity(), View.OnClickListener {

    private lateinit var binding: PkBinding
    private var selectRule: String? = null              //投票number_of_votes
    private var selectTime: String? = null              //时长场时间
    /**
     * The chosen users for the two sides; null means the slot is empty, which keeps the confirm
     * button disabled.
     */
    private var leftMember: MemberBean? = null
    private var rightMember: MemberBean? = null

    /**
     * Each dialog is created on first use and then reused, so its listener is registered only
     * once.
     */
    private var pkTimePop: PkTimeDialog? = null
    private var pkRulePop: PkRulesDialog? = null
    private var pkMicroDialog: PkMicroDialog? = null


    override fun setBindingView() {
        binding = PkBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun afterInject() {
        super.afterInject()
        // The guard avoids a double registration if afterInject runs again while still registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // These defaults must be set before initView, which copies them into the labels that
        // confirmPk later reads back.
        selectRule = this.getString(R.string.str_number_of_votes)
        selectTime = "15 S"
        initView()
        initListener()
    }

    private fun initView() {
        binding.pkRulesText.text = selectRule
        binding.pkTimeText.text = selectTime
    }

    private fun initListener() {
        binding.ivPkBack.setOnClickListener(this)
        binding.pkConfirm.setOnClickListener(this)
        binding.pkRulesLayout.setOnClickListener(this)
        binding.pkTimeLayout.setOnClickListener(this)
        binding.pkSelectLeftAvatar.setOnClickListener(this)
        binding.pkSelectRightAvatar.setOnClickListener(this)
        // Called here so the button starts dimmed and unclickable, because no members are picked
        // yet.
        setConfirmState()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.iv_pk_back -> {
                finish()
            }
            R.id.pk_confirm -> {
                confirmPk()
            }
            R.id.pk_time_layout -> {
                createTimePickerPop()
            }
            R.id.pk_rules_layout -> {
                createRulePickPop()
            }
            R.id.pk_select_left_avatar -> {
                createPkUserPop(1)
            }
            R.id.pk_select_right_avatar -> {
                createPkUserPop(2)
            }
        }
    }

    private fun confirmPk() {
        val request = CreatePkGameAo()
        // The rule is read back from the label: text equal to the votes string gives channel 0,
        // and any other text gives channel 1.
        request.channel = if (TextUtils.equals(binding.pkRulesText.text.toString(), this.getString(R.string.str_number_of_votes))) 0 else 1
        request.durationTime = calculateTimeByString(binding.pkTimeText.text.toString())
        request.roomId = RoomManager.getInstance().myRoomId
        request.userId = UserSession.getUserId()
        val users = ArrayList<CreatePkGameAo.JoinedUserAo>()
        // A slot that is still null sends a null userId; the disabled confirm button is what
        // normally stops this.
        users.add(CreatePkGameAo.JoinedUserAo(AppConfig.getAppId(), leftMember?.userId))
        users.add(CreatePkGameAo.JoinedUserAo(AppConfig.getAppId(), rightMember?.userId))
        request.users = users
        RoomApi.createPkGame(request, object : RetrofitCallback<PkInfoMessage>() {

            override fun onSuccess(message: PkInfoMessage?) {
                // A null result is ignored, so the screen stays open with no feedback.
                if (message != null) {
                    finish()
                    val params: MutableMap<String, String> = HashMap()
                    // The event type follows the channel chosen above: 0 is logged as "vote" and
                    // anything else as "coin".
                    params["type"] = if (request.channel == 0) "vote" else "coin"
                    params["roomid"] = RoomManager.getInstance().myRoomId
                    Analytics.getInstance().onKVEvent(this@BattleActivity, "Quabevo_room_pk_start", params)
                }
            }

            override fun onError(i: Int, errorMessage: String) {
                super.onError(i, errorMessage)
                when (i) {
                    // The code's own comments tie this code to a PK that is already running and
                    // the next code to an empty seat. Both show a string resource, and any other
                    // code shows the server's message.
                    3015064 -> {
                        //PK中
                        Toast.makeText(mContext, this@BattleActivity.getString(R.string.str_pk_in_progress), Toast.LENGTH_SHORT).show()
                    }
                    3015065 -> {
                        //有空麦位
                        Toast.makeText(mContext, this@BattleActivity.getString(R.string.str_left_seat), Toast.LENGTH_SHORT).show()
                        //刷新麦位
                        EventBus.getDefault().post("refresh seat")
                    }
                    else -> {
                        Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        })
    }

    /**
     * Turns the time label into seconds. Labels are matched exactly and case-sensitively, so "3
     * Mins" gives 3 * 60 = 180, while any other text, null included, falls to else and gives 15.
     */
    private fun calculateTimeByString(s: String?): Long {
        return when (s) {
            "15 s" -> {
                15
            }

            "1 Min" -> {
                60
            }
            "3 Mins" -> {
                (3 * 60).toLong()
            }
            "5 Mins" -> {
                (5 * 60).toLong()
            }
            "10 Mins" -> {
                (10 * 60).toLong()
            }
            "15 Mins" -> {
                (15 * 60).toLong()
            }
            else -> {
                15
            }
        }
    }

    private fun createRulePickPop() {
        if (null == pkRulePop) {
            pkRulePop = PkRulesDialog(this)
            pkRulePop?.setListener {
                selectRule = it
                binding.pkRulesText.text = selectRule
            }
        }
        pkRulePop?.showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)
    }

    private fun createPkUserPop(flag: Int) {
        if (null == pkMicroDialog) {
            pkMicroDialog = PkMicroDialog(this)
            // The dialog passes back the side it was opened for, so a single listener serves both
            // slots.
            pkMicroDialog?.setListener { memberBean, pickFlag ->
                if (!isMemberPicked(memberBean)) {
                    if (pickFlag == 1) {
                        leftMember = memberBean
                    } else {
                        rightMember = memberBean
                    }
                    setPickUserUI(pickFlag)
                }
            }
        }
        // Must be set before showing, so the next pick is routed to the avatar that was tapped: 1
        // for left, 2 for right.
        pkMicroDialog?.setFlag(flag)
        pkMicroDialog?.showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)
    }

    //显示选中用户UI
    private fun setPickUserUI(flag: Int) {
        if (flag == 1) {
            // If the dialog returned a null member, the labels are left as they were, but
            // setConfirmState still disables the button because the slot is now null.
            if (null != leftMember) {
                binding.pkSelectLeftName.text = leftMember?.userName ?: ""
                ImageLoadUtils.loadCircleImage(binding.pkSelectLeftAvatar, leftMember?.avatarUrl)
            }
        } else {
            if (null != rightMember) {
                binding.pkSelectRightName.text = rightMember?.userName ?: ""
                ImageLoadUtils.loadCircleImage(binding.pkSelectRightAvatar, rightMember?.avatarUrl)
            }
        }
        setConfirmState()
    }

    private fun setConfirmState() {
        if (null != leftMember && null != rightMember) {
            binding.pkConfirm.alpha = 1f
            binding.pkConfirm.isClickable = true
        } else {
            binding.pkConfirm.alpha = 0.4f
            binding.pkConfirm.isClickable = false
        }
    }

    //判断 用户 是否选中
    private fun isMemberPicked(memberBean: MemberBean?): Boolean {
        // A null candidate is never counted as picked, so it passes straight through to the slot
        // assignment.
        if (null != memberBean) {
            //判断是否已选中该用户
            if (null != leftMember && TextUtils.equals(leftMember?.userId, memberBean.userId)) {
                return true
            }
            if (null != rightMember && TextUtils.equals(rightMember?.userId, memberBean.userId)) {
                return true
            }
        }
        return false
    }

    private fun createTimePickerPop() {
        if (null == pkTimePop) {
            pkTimePop = PkTimeDialog(this)
            pkTimePop?.setListener {
                selectTime = it
                binding.pkTimeText.text = selectTime
            }
        }
        pkTimePop?.showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)
    }

    /**
     * Runs on the main thread because it touches views and the dialog's data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshMicroInfos(msgRoomMicroList: MsgRoomMicroList) {
        // Updates the picker even if it is not showing, so the next open lists the current seats.
        pkMicroDialog?.setNewData(msgRoomMicroList.microBeans)
        refreshPickUserUI(msgRoomMicroList.microBeans)
    }

    //刷新显示选中用户
    private fun refreshPickUserUI(microBeans: List<MicroBean>) {
        //判断原来的是否还在麦上
        if (null != leftMember) {
            // A pick stays only if some seat's user has the same userId. An empty seat list clears
            // both sides and puts back the placeholder text and icon.
            if (microBeans.none { (TextUtils.equals(leftMember?.userId, it.userInfo.userId)) }) {
                leftMember = null
                binding.pkSelectLeftName.text = getString(R.string.str_select_people)
                binding.pkSelectLeftAvatar.setImageResource(R.drawable.pk_add_icon)
            }
        }
        if (null != rightMember) {
            if (microBeans.none { (TextUtils.equals(rightMember?.userId, it.userInfo.userId)) }) {
                rightMember = null
                binding.pkSelectRightName.text = getString(R.string.str_select_people)
                binding.pkSelectRightAvatar.setImageResource(R.drawable.pk_add_icon)
            }
        }
        // Runs after both checks, so a cleared slot disables confirm again.
        setConfirmState()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Must match the registration in afterInject, or the bus would keep a reference to this
        // destroyed activity and keep delivering seat events to it.
        EventBus.getDefault().unregister(this)
    }


    companion object {

        val TAG = BattleActivity::class.java.simpleName

        /**
         * Helper method to start BattleActivity
         */
        @JvmStatic
        fun createActivity(context : Context){
            context.startActivity(Intent(context, BattleActivity::class.java))
        }

    }
}
