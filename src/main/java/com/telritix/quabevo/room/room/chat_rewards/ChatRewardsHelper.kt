/*
 * Runs a chat-rewards flow for one activity. requestReward sends a join-activity request, parses
 * the returned award list and picks the first award whose recStatus is 0 or 1. A status-0 award is
 * reported as ready, and a status-1 award starts a countdown. The countdown rewrites the shared
 * countDown field once per second and pushes it to the observer and to any open dialog. The
 * dialog's callbacks send claims back into requestReward and read the live time. Results go to
 * whichever observer is set when the response arrives, and ON_DESTROY clears the state.
 */
package com.telritix.quabevo.room.room.chat_rewards

import android.os.CountDownTimer
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.dynamicload.framework.context.AppContextHolder
import com.dordeno.vivashow.library.commonutils.ClickUtils
import com.telritix.quabevo.common.user.AppConfig
import com.telritix.quabevo.common.user.UserSession
import com.vidstatus.mobile.common.service.RetrofitCallback
import com.telritix.quabevo.common.JsonUtils
import kotlin.math.ceil
import org.cocos2dx.javascript.bean.ActivityExtraBean
import org.cocos2dx.javascript.bean.GameAo
import org.cocos2dx.javascript.http.GameHttpHelper
import org.json.JSONObject

class ChatRewardsHelper(val activity: FragmentActivity) {
    private var observer: ChatRewardsObserver? = null
    var rewards: ArrayList<ChatRewardsBean>? = null
    private var countDownTimer: CountDownTimer? = null
    var currentReward: ChatRewardsBean? = null
    /**
     * Remaining seconds for the current reward, written by requestReward and by each timer tick;
     * time exposes it to the dialog.
     */
    var countDown = 0
    val time: Int
        get() = countDown
    var dialog: ChatRewardsDialog? = null

    init {
        activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                resetState()
            }
        })
    }

    /**
     * Cancels the timer and drops the observer, rewards and current reward; countDown and dialog
     * keep their values.
     */
    fun resetState() {
        countDownTimer?.cancel()
        observer = null
        rewards = null
        countDownTimer = null
        currentReward = null
    }

    fun setObserver(observer: ChatRewardsObserver) {
        this.observer = observer
    }

    fun requestReward(opeType: Int, userRecAwardId: String? = null, goodsId: String? = null) {
        val gameAo = GameAo()
        gameAo.appId = AppConfig.getAppId()
        gameAo.userId = UserSession.getUserId()
        gameAo.activityType = 66
        val extra = JSONObject()
        extra.put("opeType", opeType)
        // goodsId is not sent; it is only handed to receivedReward when opeType is 1.
        userRecAwardId?.let { extra.put("userRecAwardId", userRecAwardId) }
        gameAo.extra = extra.toString()
        GameHttpHelper.joinActivity(gameAo, object : RetrofitCallback<ActivityExtraBean>() {
            override fun onError(errorCode: Int, message: String?) {
                super.onError(errorCode, message)
                Toast.makeText(AppContextHolder.getContext(), message, Toast.LENGTH_SHORT).show()
            }

            override fun onSuccess(t: ActivityExtraBean?) {
                // The dialog is closed on every successful response, whatever opeType was.
                dialog?.dismiss()
                if (opeType == 1) {
                    observer?.receivedReward(goodsId)
                }
                t?.extra?.let { bean ->
                    rewards = JsonUtils.fromJson(bean, ChatRewardsExtraBean::class.java).awards
                    // A null or empty award list reports noReward(true) and returns before any
                    // countdown starts, leaving currentReward as it was.
                    if ((rewards?.size ?: 0) == 0) {
                        observer?.noReward(true)
                        return
                    } else {
                        observer?.noReward(false)
                    }
                    // Only the first award with recStatus 0 or 1 is used; if none matches,
                    // currentReward, countDown and any running timer are left untouched.
                    for (i in rewards!!.indices) {
                        if (rewards!![i].recStatus == 0) {
                            currentReward = rewards!![i]
                            countDown = currentReward?.recCountDown ?: 0
                            observer?.timeFinish(currentReward)
                            break
                        } else if (rewards!![i].recStatus == 1) {
                            currentReward = rewards!![i]
                            val expireTime = currentReward?.expireTime ?: 0L
                            val recCountDown = currentReward?.recCountDown ?: 0
                            // Uses the time left until expireTime in whole seconds, for example
                            // 30,500 ms ahead gives 30; an unset or past expiry falls back to
                            // recCountDown.
                            countDown = if (expireTime != 0L && expireTime - System.currentTimeMillis() > 0) {
                                ((expireTime - System.currentTimeMillis()) / 1000).toInt()
                            } else {
                                recCountDown
                            }
                            // Caps the countdown at recCountDown, so an expiry 120 s ahead with
                            // recCountDown 60 gives 60.
                            if (recCountDown != 0 && countDown > recCountDown) {
                                countDown = recCountDown
                            }
                            observer?.initRewardView(currentReward)
                            startCountDown(countDown, recCountDown)
                            break
                        }
                    }
                }
            }
        })
    }

    fun showRewardDialog(activity: FragmentActivity?) {
        // Ignores rapid repeat taps so only one dialog is created.
        if (ClickUtils.isFastDoubleClick()) return
        if (activity != null) {
            dialog = ChatRewardsDialog.create(rewards, currentReward)
            // Dismissal clears the reference, claims call requestReward, and the third callback
            // lets the dialog read the current countdown.
            dialog?.setCallBack({
                dialog = null
            }, { opeType: Int, userRecAwardId: String?, goodsId: String? ->
                requestReward(opeType, userRecAwardId, goodsId)
            }, {
                time
            })

            dialog?.show(activity.supportFragmentManager, "RoomChatRewardsDialog")
        }
    }

    fun startCountDown(countDown: Int, countDownMax: Int) {
        countDownTimer?.cancel()
        // Fraction of the full countdown still left, for example 30 of 60 gives 0.5; with no
        // maximum it is 1.
        val process = if (countDownMax > 0) countDown.toFloat() / countDownMax else 1f
        // One extra second so the last tick still shows before finishing
        val millisIntime = (countDown * 1000 + 1000).toLong()
        countDownTimer =
            object : CountDownTimer(millisIntime, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    // The division is on Long values, so the seconds are already truncated before
                    // ceil, for example 29,400 ms gives 29.
                    this@ChatRewardsHelper.countDown =
                        ceil((millisUntilFinished / 1000).toFloat())
                            .toInt()
                    dialog?.timeChanged(this@ChatRewardsHelper.countDown)
                    observer?.timeChanged(this@ChatRewardsHelper.countDown)
                }

                override fun onFinish() {
                    // Marks the reward as ready locally, the same status requestReward treats as
                    // claimable, before telling the dialog and observer.
                    currentReward?.recStatus = 0
                    dialog?.timeFinish()
                    observer?.timeFinish(currentReward)
                }
            }
        countDownTimer?.start()
        observer?.startProgressTime(millisIntime, process)
    }
}
