/*
 * A compact view that shows a badge count and a row of badge icons for a user. It starts hidden
 * and becomes visible only when setBadgeInfo gets a nonzero count and a non-empty list. Tapping it
 * opens BadgeActivity for the target user and app.
 */
package waka.badge.call.impl

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.telritix.quabevo.common.ext.ViewUtils
import com.telritix.quabevo.common.gift.ImageLoader
import com.telritix.quabevo.common.util.DisplayUtils
import waka.badge.call.R

class BadgeMemberInfoLayout @JvmOverloads constructor(
        val mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(mContext, attrs, defStyleAttr) {
    private val badgeNum: TextView
    private val badgeLayout: LinearLayout

    init {
        val mContentView =
            LayoutInflater.from(mContext)
                .inflate(R.layout.badge_memeber_info_layout, null)
        addView(mContentView)
        badgeNum = mContentView.findViewById(R.id.badge_nums)
        badgeLayout = mContentView.findViewById(R.id.badge_container)
        // The view stays hidden until setBadgeInfo supplies data.
        ViewUtils.gone(this)
    }

    fun setBadgeInfo(count: Int, list: List<BadgeListBean>?, targetAppId: String, targetUserId: String) {
        // A count of 0, or a null or empty list, hides the whole view, even if the other value is
        // present.
        if (count != 0 && !list.isNullOrEmpty()) {
            ViewUtils.visible(this)
            badgeNum.text = "($count)"
            // Clearing first keeps repeated calls from stacking icons from earlier lists.
            badgeLayout.removeAllViews()
            for (bean in list) {
                val view = ImageView(mContext)
                view.scaleType = ImageView.ScaleType.CENTER_CROP
                badgeLayout.addView(view)
                // The layout params exist only after addView, and because badgeLayout is a
                // LinearLayout they are LinearLayout.LayoutParams, so the cast holds.
                val params = view.layoutParams as LinearLayout.LayoutParams
                params.width = DisplayUtils.dp2px(32)
                params.height = DisplayUtils.dp2px(32)
                view.layoutParams = params
                ImageLoader.loadImage(view, bean.imgUrl)
            }
            // Each call sets a new listener. Note the argument order here: user id first, then app
            // id.
            setOnClickListener { BadgeActivity.start(mContext, targetUserId, targetAppId) }
        } else {
            ViewUtils.gone(this)
        }
    }
}
