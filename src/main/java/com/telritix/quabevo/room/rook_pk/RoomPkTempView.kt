/*
 * Shows a draggable floating card with the current room's and the opposing room's covers and vote
 * counts. The layout is inflated once in init. setRoomPkInfoMsg fills the card from a
 * RoomPkInfoMsg, taking the current room id as the "self" side. onTouchEvent moves the card by
 * translation within the screen, and reports a tap (a release with no movement) to
 * onHandUpListener, using lastX, lastY and hasMove carried between events.
 */
package com.telritix.quabevo.room.rook_pk

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.dynamicload.framework.context.AppContextHolder
import com.opensource.svgaplayer.SVGAImageView
import com.telritix.quabevo.common.LayoutUtils
import com.telritix.quabevo.common.gift.GiftPlayer
import com.telritix.quabevo.common.util.DisplayUtils
import com.telritix.quabevo.common.util.ImageLoadUtils
import com.telritix.quabevo.common.widget.RadiusImageView
import com.telritix.quabevo.message.pojo.RoomPkInfoMsg
import com.telritix.quabevo.room.R
import com.telritix.quabevo.room.room.RoomManager
import kotlin.math.abs

class RoomPkTempView @JvmOverloads constructor(
    private val mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    FrameLayout(mContext, attrs, defStyleAttr) {



    /**
     * Screen size is read once at construction and used as the drag bounds for the rest of the
     * view's life.
     */
    private val screenWidth = DisplayUtils.getScreenWidth(mContext)
    private val screenHeight = DisplayUtils.getScreenHeight(mContext)
    /*** touch move param  */
    private var lastX = 0
    private var lastY = 0

    private val ivSelf: RadiusImageView
    private val ivOther: RadiusImageView
    private val tvSelf: TextView
    private val tvOther: TextView
    private val rlLeft: RelativeLayout
    private val rlRight: RelativeLayout
    /**
     * Set by any move with a nonzero delta and cleared on release, so it separates a tap from a
     * drag.
     */
    private var hasMove = false

    var onHandUpListener: OnHandUpListener? = null


    init {
        val view: View = LayoutInflater.from(mContext).inflate(R.layout.room_pk_drag_temp_layout, null)
        ivSelf = view.findViewById(R.id.room_pk_temp_self_cover)
        ivOther = view.findViewById(R.id.room_pk_temp_other_cover)
        tvSelf = view.findViewById(R.id.room_pk_temp_self_poll)
        tvOther = view.findViewById(R.id.room_pk_temp_other_poll)
        rlLeft = view.findViewById(R.id.left_bg)
        rlRight = view.findViewById(R.id.right_bg)
        val roomPkSmallEffect= view.findViewById<SVGAImageView>(R.id.room_pk_state_p)
        addView(view)
        GiftPlayer.loadAssetsImage(mContext, "room_pk_small_effect.svga",roomPkSmallEffect)

    }


    fun setRoomPkInfoMsg(pkInfoBean: RoomPkInfoMsg) {
        // Self and other are split by the current room id; a missing bean shows 0 votes and an
        // empty cover path.
        val selfBean = pkInfoBean.getSelfRoomBean(RoomManager.getInstance().currentRoomId)
        val otherBean = pkInfoBean.getOtherRoomBean(RoomManager.getInstance().currentRoomId)
        val msgType = pkInfoBean.msgType
        // When the message type is 2323, only the counts are refreshed. Any other type also
        // reloads covers and backgrounds.
        if (msgType == 2323) {
            setPkState(selfBean?.poll ?: 0L, otherBean?.poll ?: 0L)
        } else {
            ImageLoadUtils.loadImage(ivOther, otherBean?.cover ?: "")
            ImageLoadUtils.loadImage(ivSelf, selfBean?.cover ?: "")
            setPkState(selfBean?.poll ?: 0L, otherBean?.poll ?: 0L)

            // The two sides always get opposite drawables, and isRed decides which side gets the
            // first one.
            rlLeft.setBackgroundResource(
                if (pkInfoBean.isRed) R.drawable.shape_10r_l_ff00bf_ff0084 else R.drawable.shape_10r_r_1359ff_082dff
            )
            rlRight.setBackgroundResource(if (!pkInfoBean.isRed) R.drawable.shape_10r_l_ff00bf_ff0084 else R.drawable.shape_10r_r_1359ff_082dff)
        }

    }

    private fun setPkState(selfPoll: Long, otherPoll: Long) {
        tvSelf.text = selfPoll.toString()
        tvOther.text = otherPoll.toString()
    }

    interface OnHandUpListener {
        fun handUp()

    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The result of super is ignored. Returning true keeps the whole gesture, including MOVE
        // and UP, on this view.
        super.onTouchEvent(event)
        /*** raw X of the touch point  */
        val rawX = event.rawX.toInt()
        /*** raw Y of the touch point  */
        val rawY = event.rawY.toInt()
        when (event.action) {
            MotionEvent.ACTION_MOVE -> {
                /*** moving param  */
                val dx = rawX - lastX
                val dy = rawY - lastY
                if (abs(dx) > 0 || abs(dy) > 0) {
                    // The new offset is the current translation plus the finger delta since the
                    // previous event.
                    val l = translationX.toInt() + dx
                    val t = translationY.toInt() + dy
                    if (LayoutUtils.isRtlLayout(AppContextHolder.getContext())) {
                        // With RTL the range is width - screenWidth up to 0. For example, with
                        // screen 1080 and width 300, l = -900 clamps to -780, and any positive l
                        // becomes 0.
                        translationX = (if (l < 0) l.coerceAtLeast(width - screenWidth) else 0).toFloat()
                    } else {
                        // With LTR the range is 0 to screenWidth - width, so the card cannot leave
                        // the screen on either side.
                        translationX = (if (l > 0) l.coerceAtMost(screenWidth - width) else 0).toFloat()
                    }

                    // Vertical offset is kept between 0 and screenHeight - height.
                    translationY = (if (t > 0) t.coerceAtMost(screenHeight - height) else 0).toFloat()
                    hasMove = true
                }
            }
            MotionEvent.ACTION_UP -> {

                // The listener fires only if no move happened since the last release.
                if (!hasMove && onHandUpListener != null) {
                    onHandUpListener!!.handUp()
                }
                hasMove = false
            }
        }
        /*** record given point using for next position computation  */
        lastX = rawX
        lastY = rawY
        return true
    }
}
