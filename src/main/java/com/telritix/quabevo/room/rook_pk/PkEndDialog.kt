/*
 * Shows the result of a room PK once it has ended. afterInject finds this room's entry in the PK
 * message and sets the win, lose or draw badge and the signed coin change. It loads the room cover
 * and up to three supporter avatars, then schedules the dialog to close itself after five seconds.
 * The view fields are looked up lazily, so the layout named by getLayoutId must already be in
 * place when afterInject reads them.
 */
package com.telritix.quabevo.room.rook_pk

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.telritix.quabevo.common.widget.BaseDialog
import com.telritix.quabevo.common.widget.RadiusImageView
import com.telritix.quabevo.message.pojo.RoomPkInfoMsg
import com.telritix.quabevo.room.R
import com.telritix.quabevo.room.room.RoomManager
import com.telritix.quabevo.common.gift.ImageLoader
import java.util.Timer
import java.util.TimerTask

/**
 * info is read only in afterInject and is never changed here.
 */
class PkEndDialog(context: Context, private val info: RoomPkInfoMsg) : BaseDialog(context) {

    /**
     * Each view is resolved by findViewById on first access rather than at construction, so
     * afterInject is the first code to look them up.
     */
    private val ivState: ImageView by lazy {
        findViewById(R.id.pk_end_state)
    }
    private val ivCover: RadiusImageView by lazy {
        findViewById(R.id.pk_end_my_avatar)
    }
    private val ivSupport1: ImageView by lazy {
        findViewById(R.id.pk_end_support1)
    }
    private val ivSupport2: ImageView by lazy {
        findViewById(R.id.pk_end_support2)
    }
    private val ivSupport3: ImageView by lazy {
        findViewById(R.id.pk_end_support3)
    }
    private val llLayout: LinearLayout by lazy {
        findViewById(R.id.pk_end_win_layout)
    }
    private val tvWinNum: TextView by lazy {
        findViewById(R.id.pk_end_win_num)
    }

    override fun afterInject() {
        // This may be null when no entry matches the current room id, in which case the cover gets
        // a null source and the state falls through to the draw branch.
        val myRoomPkInfoBean = info.getSelfRoomBean(RoomManager.getInstance().getCurrentRoomId())
        // pkMode 0 hides the coin row but keeps its space in the layout, because INVISIBLE is used
        // rather than GONE.
        llLayout.visibility = if (info.pkMode ==0) View.INVISIBLE else View.VISIBLE
        ImageLoader.loadImage(ivCover, myRoomPkInfoBean?.cover)
        // States 1 and 2 pick win and lose; any other value, including null, shows the draw image
        // with "+0".
        when (myRoomPkInfoBean?.state) {
            1 -> {
                // win
                ivState.setImageResource(R.drawable.room_pk_end_win)
                // winCoins is shown with a sign, so a winCoins of 50 reads "+50" here and "-50" in
                // the lose branch.
                tvWinNum.text = "+${info.winCoins}"
            }
            2 -> {
                // lose
                ivState.setImageResource(R.drawable.room_pk_end_lose)
                tvWinNum.text = "-${info.winCoins}"
            }
            else -> {
                // draw
                ivState.setImageResource(R.drawable.room_pk_end_draw)
                tvWinNum.text = "+0"
            }
        }
        // With no entry or no records the method returns here, and the auto-close timer below is
        // not scheduled.
        val list = myRoomPkInfoBean?.records ?: return
        // Only indexes 0 to 2 fill a slot, and later records match no branch and are skipped. With
        // fewer than three records the remaining slots keep whatever the layout set.
        list.forEachIndexed { index, records ->
            when (index) {
                0 -> {
                    ImageLoader.loadAvatar(ivSupport1, records.headImg)
                }
                1 -> {
                    ImageLoader.loadAvatar(ivSupport2, records.headImg)
                }
                2 -> {
                    ImageLoader.loadAvatar(ivSupport3, records.headImg)
                }
            }
        }
        val timer = Timer()
        // After 5000 ms the task cancels its own timer, which ends that timer's thread, and then
        // dismisses the dialog.
        timer.schedule(object : TimerTask() {
                override fun run() {
                    timer.cancel()
                    dismiss()
                }
            }, 5000)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_pk_end
    }
}
