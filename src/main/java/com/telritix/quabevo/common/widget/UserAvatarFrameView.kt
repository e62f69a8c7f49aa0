/*
 * A square avatar widget that layers an avatar image under an optional decorative frame. onMeasure
 * takes the smaller of the two spec sizes as the side length. resizeAvatar then sizes the
 * container to that side, stretches both frame views to fill it and shrinks the inner avatar to
 * about 69% of it. setUserFrame shows only one of the two frame views, chosen by URL suffix: SVGA
 * goes through GiftPlayer and anything else through ImageLoader. curFrame records the URL on
 * screen so a repeated call is skipped, and a null or empty URL hides both views and clears it.
 */
package com.telritix.quabevo.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.telritix.quabevo.common.R
import com.telritix.quabevo.common.binding.AvatarFrameBinding
import com.telritix.quabevo.common.ext.ViewUtils
import com.telritix.quabevo.common.gift.GiftPlayer
import com.telritix.quabevo.common.util.DisplayUtils
import com.telritix.quabevo.common.gift.ImageLoader

class UserAvatarFrameView @JvmOverloads constructor(
        val mContext: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(mContext, attrs, defStyleAttr) {

    private val binding: AvatarFrameBinding = AvatarFrameBinding.inflate(LayoutInflater.from(mContext), this, true)
    /**
     * Default side of 72dp, used until a measure pass with non-zero width and height replaces it.
     */
    private var mSize: Int = DisplayUtils.dp2px(72)
    /**
     * URL of the frame on screen; null means no frame is shown, so the next non-empty URL always
     * loads.
     */
    private var curFrame: String? = null
    private fun frameGone() {
        ViewUtils.gone(binding.userAvatarSvga)
        ViewUtils.gone(binding.userAvatarWebp)
        curFrame = null
    }

    private fun resizeAvatar() {
        val avatarLayoutParams = binding.avatarContainer.layoutParams as LayoutParams
        avatarLayoutParams.width = mSize
        avatarLayoutParams.height = mSize
        binding.avatarContainer.layoutParams = avatarLayoutParams

        val frameLayoutParams = binding.userAvatarWebp.layoutParams as LayoutParams
        frameLayoutParams.width = LayoutParams.MATCH_PARENT
        frameLayoutParams.height = LayoutParams.MATCH_PARENT
        frameLayoutParams.gravity = Gravity.CENTER
        binding.userAvatarWebp.layoutParams = frameLayoutParams

        val frameLayoutParamsSvga = binding.userAvatarSvga.layoutParams as LayoutParams
        frameLayoutParamsSvga.width = LayoutParams.MATCH_PARENT
        frameLayoutParamsSvga.height = LayoutParams.MATCH_PARENT
        frameLayoutParamsSvga.gravity = Gravity.CENTER
        binding.userAvatarSvga.layoutParams = frameLayoutParamsSvga
        // The result truncates, so with mSize 216 px the avatar becomes 149 px and the frame keeps
        // the outer ring.
        val microSize = (mSize * 0.6944444f).toInt()
        val mircoFrameLayoutParams = binding.userAvatar.layoutParams as LayoutParams
        mircoFrameLayoutParams.width = microSize
        mircoFrameLayoutParams.height = microSize
        binding.userAvatar.layoutParams = mircoFrameLayoutParams
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The side comes from the spec sizes rather than the measured dimensions, and a zero in
        // either one keeps the previous mSize.
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        if (widthSize != 0 && heightSize != 0) {
            // For example, a 200 x 120 spec gives a 120 px side, so the avatar stays square within
            // the narrower dimension.
            val squareDimension = Math.min(widthSize, heightSize)
            mSize = squareDimension
            resizeAvatar()
        }
    }

    fun setUserAvatar(icUrl: String?) {
        // A null URL is passed on as an empty string.
        ImageLoader.load(binding.userAvatar, icUrl ?: "")
    }

    /**
     * The id is used as a drawable resource drawn over the micro background; null leaves the
     * avatar unchanged.
     */
    fun setUserAvatarWithMicro(micId: Int?) {
        micId?.let {
            binding.userAvatar.setImageResource(micId)
            binding.userAvatar.setBackgroundResource(com.telritix.quabevo.common.R.drawable.haya_room_micro_item_bg)
        }
    }


    fun setUserFrame(frameUrl: String?) {
        if (frameUrl.isNullOrEmpty()) {
            frameGone()
        } else {
            // A URL equal to the one shown returns here, so the frame is not reloaded.
            if (curFrame == frameUrl) return
            curFrame = frameUrl
            // The suffix test is case-sensitive, so only a lowercase ".svga" goes to GiftPlayer.
            if (frameUrl.endsWith(".svga")) {
                ViewUtils.gone(binding.userAvatarWebp)
                ViewUtils.visible(binding.userAvatarSvga)
                GiftPlayer.loadGift(mContext, frameUrl, binding.userAvatarSvga)
            } else {
                ViewUtils.gone(binding.userAvatarSvga)
                ViewUtils.visible(binding.userAvatarWebp)
                ImageLoader.loadUrlUnbounded(mContext, frameUrl, binding.userAvatarWebp)
            }
        }
    }

    fun setAvatarCLickListener(listener: View.OnClickListener) {
        // Only the inner avatar image receives clicks, not the frame or the whole view.
        ViewUtils.setClickListener(binding.userAvatar) { listener.onClick(it) }
    }
}
