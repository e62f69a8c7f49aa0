/*
 * Lists chat rewards with a get, countdown or received state per row and keeps a reference to the
 * button of the row that matches currentAward. The host drives that row from outside. refreshTime
 * supplies the live seconds for binding, timeChanged rewrites the countdown text, and timeFinish
 * switches the button to get styling and starts the pulse. All pulses run on one shared
 * AnimatorSet, which destroy cancels.
 */
package com.telritix.quabevo.room.room.chat_rewards

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.TextView
import com.telritix.quabevo.common.extensions.color
import com.telritix.quabevo.common.extensions.gone
import com.telritix.quabevo.common.extensions.visible
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.noober.background.drawable.DrawableCreator
import com.telritix.quabevo.room.R
import com.telritix.quabevo.common.util.DisplayUtils
import com.telritix.quabevo.common.gift.ImageLoader

class ChatRewardsAdapter(
    val context: Context,
    val currentAward: ChatRewardsBean?
) :
    BaseQuickAdapter<ChatRewardsBean, BaseViewHolder>(R.layout.haya_room_chat_rewards_item) {

    /**
     * The drawables are built once per adapter and shared by every row. The 8dp ones go on the
     * button, the 6dp ones on the count label, and the second of each pair uses the other color
     * resource.
     */
    private var drawableD8: Drawable = DrawableCreator.Builder().setCornersRadius(DisplayUtils.dp2px(8).toFloat()).setSolidColor(
        context.color(R.color.color_00D8D1)
    ).build()
    private var drawableD8Haf: Drawable =
        DrawableCreator.Builder().setCornersRadius(DisplayUtils.dp2px(8).toFloat()).setSolidColor(
            context.color(R.color.color_8000D8D1)
        ).build()
    private var drawableD6: Drawable = DrawableCreator.Builder().setCornersRadius(DisplayUtils.dp2px(6).toFloat()).setSolidColor(
        context.color(R.color.color_00D8D1)
    ).build()
    private var drawableD6Haf: Drawable =
        DrawableCreator.Builder().setCornersRadius(DisplayUtils.dp2px(6).toFloat()).setSolidColor(
            context.color(R.color.color_8000D8D1)
        ).build()

    /**
     * Points at the get button of the row that matches currentAward. convert sets it, and clears
     * it when a recycled button is rebound to another item.
     */
    private var countDownView: TextView? = null
    /**
     * Supplies the seconds shown when the current row is bound in status 1. The default shows 0.
     */
    var currentTime: () -> Int = { 0 }
    private val set = AnimatorSet()
    override fun convert(holder: BaseViewHolder, item: ChatRewardsBean) {
        val iv_item_rewards = holder.getView<ImageView>(R.id.iv_item_rewards)
        val tv_item_reward_num = holder.getView<TextView>(R.id.tv_item_reward_num)
        val tv_reward_get = holder.getView<TextView>(R.id.tv_reward_get)
        val tv_reward_received = holder.getView<TextView>(R.id.tv_reward_received)
        ImageLoader.loadGiftImage(iv_item_rewards, item.goodsUrl)
        tv_item_reward_num.text =
            tv_item_reward_num.resources.getString(R.string.str_x1, item.goodsNum)
        // With a null currentAward, this is true only for items whose userRecAwardId is also null.
        val current = item.userRecAwardId == currentAward?.userRecAwardId
        if (current) {
            countDownView = tv_reward_get
        } else if (countDownView === tv_reward_get) {
            countDownView = null
        }
        // The text color and count background are reset on every bind because recycled views may
        // carry another status's styling.
        tv_reward_get.setTextColor(context.color(R.color.white))
        tv_item_reward_num.background = drawableD6
        when (item.recStatus) {
            0 -> {
                tv_reward_get.visible()
                tv_reward_received.gone()
                tv_reward_get.text = context.resources.getString(R.string.str_get)
                tv_reward_get.background = drawableD8
                // This pulses this row's own button.
                startAnimation(tv_reward_get)
            }
            1 -> {
                tv_reward_get.visible()
                tv_reward_received.gone()
                // The current row reads live time from the supplier, while the other rows show
                // their own static recCountDown.
                if (current) {
                    tv_reward_get.setTextColor(context.color(R.color.white))
                    tv_reward_get.background = drawableD8Haf
                    tv_reward_get.text = context.resources.getString(R.string.str_count_down, currentTime())
                } else {
                    tv_reward_get.setTextColor(context.color(R.color.color_00D8D1))
                    tv_reward_get.background = null
                    tv_reward_get.text =
                        context.resources.getString(R.string.str_count_down, item.recCountDown)

                }
            }
            // Status 2 dims the count label and swaps the button for the received label. Any other
            // status leaves both views as they were last bound.
            2 -> {
                tv_item_reward_num.background = drawableD6Haf
                tv_reward_get.gone()
                tv_reward_received.visible()
            }
        }
    }

    fun destroy() {
        set.cancel()
    }

    /**
     * Pulses the current row's button; does nothing when no row matches currentAward.
     */
    fun startAnimation() {
        startAnimation(countDownView)
    }

    private fun startAnimation(view: TextView?) {
        view?.let { View ->
            val scaleX = ObjectAnimator.ofFloat(View, "scaleX", 1.0f, 1.25f, 1.0f).apply {
                duration = 1000
                repeatCount = ObjectAnimator.INFINITE
            }
            val scaleY = ObjectAnimator.ofFloat(View, "scaleY", 1.0f, 1.25f, 1.0f).apply {
                duration = 1000
                repeatCount = ObjectAnimator.INFINITE
            }
            set.playTogether(scaleX, scaleY)
            set.start()
        }
    }

    /**
     * The new supplier is read only when rows are next bound; the visible text does not change.
     */
    fun refreshTime(currentTime: () -> Int) {
        this.currentTime = currentTime
    }

    /**
     * Writes the text straight into the current button without notifying the adapter, so it is
     * lost if that row is rebound.
     */
    fun timeChanged(it: Int) {
        countDownView?.let { View ->
            val text = View.resources?.getString(R.string.str_count_down, it)
            View.text = text
        }
    }

    /**
     * Turns the current button into the get state and pulses it.
     */
    fun timeFinish() {
        countDownView?.let {
            it.background = drawableD8
        }
        countDownView?.let { View ->
            val text = View.resources?.getString(R.string.str_get)
            View.text = text
        }
        startAnimation()
    }
}
