/*
 * Invites the user into a room described by a RoomGuideEnterMsg. It shows the host's avatar, name,
 * age and sex, country and level, and counts down on the Chat Now button. Tapping Chat Now, or
 * letting the countdown end, dismisses the dialog and joins the room. Close and reject only
 * dismiss it. Every dismissal cancels the timer through the dismiss listener, so a manual choice
 * stops the automatic join.
 */
package com.telritix.quabevo.room.widget.dialog

import android.content.Context
import android.os.CountDownTimer
import android.widget.ImageView
import android.widget.TextView

import com.telritix.quabevo.common.widget.BaseDialog
import com.telritix.quabevo.common.widget.UserLevelView
import com.telritix.quabevo.common.widget.UserSexOrCountryView
import com.telritix.quabevo.message.pojo.RoomGuideEnterMsg
import com.telritix.quabevo.room.R
import com.telritix.quabevo.room.login.CountryHelper
import com.telritix.quabevo.room.room.data.EventBusBean.ApplyOnSeatInvite
import com.telritix.quabevo.room.room.RoomManager

import com.telritix.quabevo.common.gift.ImageLoader
import com.telritix.quabevo.common.ActivityTracker
import com.telritix.quabevo.common.EventBus2
class RoomGuideDialog2(context: Context, val roomBean: RoomGuideEnterMsg) : BaseDialog(context) {

    private val avatar by lazy<ImageView> { findViewById<ImageView>(R.id.room_guide_avatar) }
    private val close by lazy<ImageView> { findViewById<ImageView>(R.id.room_guide_close) }
    private val reject by lazy<TextView> { findViewById<TextView>(R.id.room_guide_reject) }
    private val chatNow by lazy<TextView> { findViewById<TextView>(R.id.room_guide_chat_now) }
    private val name by lazy<TextView> { findViewById<TextView>(R.id.room_guide_name) }
    private val userLevel by lazy { findViewById<UserLevelView>(R.id.mine_user_level_card) }
    private val userSex by lazy { findViewById<UserSexOrCountryView>(R.id.mine_user_sex_age_card) }
    private val userCountry by lazy { findViewById<UserSexOrCountryView>(R.id.mine_user_country_card) }

    // Enters the room automatically once the countdown runs out
    private val countDownTimer = object : CountDownTimer(5000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            val countdownSeconds = millisUntilFinished / 1000
            chatNow.text = "Chat Now (${countdownSeconds}s)"
        }

        override fun onFinish() {
            dismiss()
            enterRoom()
        }
    }

    override fun afterInject() {
        // Covers every way the dialog closes, including the button handlers and onFinish.
        setOnDismissListener {
            countDownTimer.cancel()
        }

        ImageLoader.loadAvatar(avatar, roomBean.avatarUrl, 0)
        name.text = roomBean.username
        // Age is turned into a string by concatenation.
        userSex.setAgeAndSex("" + roomBean.age, roomBean.sex)
        // The country code is resolved through CountryHelper before display.
        userCountry.setCountry(CountryHelper.getInstance().getCountry(roomBean.countryCode))
        userLevel.setUserLevel(roomBean.level)

        close.setOnClickListener {
            dismiss()
        }

        reject.setOnClickListener {
            dismiss()
        }

        chatNow.setOnClickListener {
            dismiss()
            enterRoom()
        }

        // Started last, after all views are filled and listeners set.
        countDownTimer.start()
    }

    private fun enterRoom() {
        // With no top activity it returns early, skipping both the join and the ApplyOnSeatInvite
        // event.
        val activity = ActivityTracker.getInstance().getTopActivity() ?: return
        // needPassword becomes true only for the value 1; any other value passes false.
        RoomManager.getInstance().confirmAndJoinRoom(activity, "", roomBean.roomId,
                roomBean.streamType, roomBean.needPassword == 1, "Room Guide")
        // Posted after the join request has been issued.
        EventBus2.getDefault().post(ApplyOnSeatInvite())
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_room_guide_2
    }

}
