/*
 * Waits about five minutes after a start call with identification 0, then shows RoomJoinDialog for
 * the given room unless tvRoomJoin is hidden, and calls presenter.onMicroRefresh when the dialog's
 * join action fires. A call with a nonzero identification cancels the pending timer, and so does
 * the activity's ON_DESTROY.
 */
package com.telritix.quabevo.room.room.join

import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.telritix.quabevo.common.bean.RoomBean
import com.telritix.quabevo.room.room.main.RoomPresenter

/**
 * 房间加入倒计时
 */
class RoomJoinCountDown(
    val tvRoomJoin: TextView,
    val activity: FragmentActivity,
    val presenter: RoomPresenter?
) : LifecycleObserver {

    /**
     * Holds the pending timer; cancelCountDown cancels it and sets it back to null.
     */
    private var mCountDownTimer: CountDownTimer? = null
    /**
     * Once set, it stays true, because cancelCountDown leaves it unchanged, so a later call with
     * identification 0 returns at the guard below.
     */
    var start = false

    init {
        activity.lifecycle.addObserver(object :LifecycleEventObserver{
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                // Cancelling here stops onFinish from opening a dialog on a destroyed activity's
                // fragment manager.
                if(event == Lifecycle.Event.ON_DESTROY){
                    cancelCountDown()
                }
            }

        })
    }

    /**
     *  开始倒计时
     *  identification != 0 时取消倒计时
     */
    fun startCountDown(roomBean: RoomBean, identification: Int) {
        if (identification != 0) {
            cancelCountDown()
            return
        }

        if (start) return
        start = true

        // The total is 300050 ms with 1000 ms ticks; onTick does nothing, so only onFinish
        // matters.
        mCountDownTimer = object : CountDownTimer(300050, 1000) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                // A GONE join view means the join entry is hidden, so the dialog is skipped.
                if (tvRoomJoin.visibility == View.GONE) return

                val fm = activity.supportFragmentManager
                val dialog = RoomJoinDialog.newInstance(roomBean)
                dialog.show(fm, "RoomJoinDialog")
                dialog.setJoinCallBack {
                    presenter?.onMicroRefresh()
                }
            }

        }
        mCountDownTimer?.start()
    }

    private fun cancelCountDown() {
        mCountDownTimer?.cancel()
        mCountDownTimer = null
    }

}
