/*
 * A full-screen, non-cancelable prompt for free random calls. Construction stops audio playback.
 * afterInject then configures a top-gravity, transparent window and sizes the background animation
 * to a square of screen width. It loads two SVGA assets and the current user's avatar, and shows
 * today's and tomorrow's free minutes. Tapping the container opens a random call through
 * RoomService from ServiceLocator and dismisses, while close only dismisses. Dismissals reach the
 * priority listener through DialogPriorityBase.
 */
package com.telritix.quabevo.room.widget.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.opensource.svgaplayer.SVGAImageView
import com.telritix.quabevo.common.gift.GiftPlayer
import com.telritix.quabevo.common.user.UserSession
import com.telritix.quabevo.common.util.DisplayUtils
import com.telritix.quabevo.common.util.ImageLoadUtils
import com.telritix.quabevo.common.voice_record.AudioPlayer
import com.telritix.quabevo.message.pojo.FreeCall
import com.telritix.quabevo.room.R
import com.telritix.service.locator.ServiceLocator
import com.telritix.service.room.RoomService

class FreeCallDialogA(context: Context, private val freeCall: FreeCall) :
    DialogPriorityBase(context), View.OnClickListener {

    /**
     * This runs at construction, so audio stops even if the dialog is never shown.
     */
    init {
        setCancelable(false)
        AudioPlayer.stop()
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_free_call_a
    }

    override fun show() {
        super.show()
    }

    override fun afterInject() {
        // The window is configured before the views are filled.
        setupWindow()
        val finger = findViewById<SVGAImageView>(R.id.free_call_a_finger)
        val playground = findViewById<SVGAImageView>(R.id.free_call_a_bg)
        val avatar = findViewById<ImageView>(R.id.free_call_user_avatar)
        val close = findViewById<ImageView>(R.id.free_call_a_close)
        val startCall = findViewById<LinearLayout>(R.id.free_call_a_container)
        val tomLayout = findViewById<RelativeLayout>(R.id.tom_layout)
        // The cast requires the animation's parent to be a RelativeLayout.
        val params = playground.layoutParams as RelativeLayout.LayoutParams
        // Width and height both use screen width, giving a square. For example, a 1080px-wide
        // screen gives 1080x1080.
        params.width = DisplayUtils.getScreenWidth(mContext)
        params.height = DisplayUtils.getScreenWidth(mContext)
        playground.layoutParams = params
        GiftPlayer.loadAssetsImage(context, "free_call_a_finger.svga", finger)
        GiftPlayer.loadAssetsImage(context, "roomloading.svga", playground)
        ImageLoadUtils.loadCircleImage(avatar, UserSession.getHeadImg())
        close.setOnClickListener(this)
        startCall.setOnClickListener(this)

        val freeTimesTodayTv : TextView = findViewById(R.id.free_times_today_tv)
        val freeTimesTomTv : TextView = findViewById(R.id.free_times_tom_tv)
        // For example, freeMinute 3 shows "3 min free".
        freeTimesTodayTv.text = """${freeCall.freeMinute} min free"""
        freeTimesTomTv.text = """${freeCall.tomorrowFreeMinute} min free"""
        // The tomorrow row is hidden when its minutes are zero or negative.
        tomLayout.visibility = if (freeCall.tomorrowFreeMinute > 0) View.VISIBLE else View.GONE
    }

    private fun setupWindow() {
        window?.apply {
            setGravity(Gravity.TOP)
            // A ColorDrawable with no color set is transparent, which removes the default dialog
            // background.
            setBackgroundDrawable(ColorDrawable())
            // Below KitKat the status bar is hidden with FLAG_FULLSCREEN. From KitKat on it is
            // made translucent so content draws beneath it.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
                )
            } else {
                setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                )
            }
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.free_call_a_close -> {
                dismiss()
            }
            R.id.free_call_a_container -> {
                // The call is opened with the dialog's context before the dialog dismisses.
                ServiceLocator.getService(RoomService::class.java).openRandomCall(
                    mContext, "RandomCall"
                )
                dismiss()
            }
        }
    }

    /**
     * MATCH_PARENT width and height together with setupWindow make the dialog fill the screen.
     */
    override fun getDialogWidth() = ViewGroup.LayoutParams.MATCH_PARENT

    override fun getDialogHeight() = ViewGroup.LayoutParams.MATCH_PARENT
}
