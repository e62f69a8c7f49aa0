/*
 * Shows a badge reward popup built from a JSON string. The string supplies the badge image, and
 * its category picks which BadgeActivity page the check button opens. Through PopupDisplay, a
 * popup queue can show this dialog, dismiss it to make room for another, and learn through the
 * dismiss callback whether it was replaced.
 */
package waka.badge.call.impl

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import org.json.JSONObject

import com.telritix.quabevo.common.gift.ImageLoader
import com.telritix.quabevo.common.user.AppConfig
import com.telritix.quabevo.common.user.UserSession
import com.quabevo.activitylib.priority.OnDismissCallback
import com.quabevo.activitylib.priority.OnShowCallback
import com.quabevo.activitylib.priority.PopupDisplay
import com.telritix.quabevo.common.widget.BaseDialog
import waka.badge.call.R

class BadgeRewardDialog(context: Context, val info: String) : BaseDialog(context, false), PopupDisplay {
    // true while another queued popup replaces this one (ActivityPopManager)
    private var replaced = false

    val badgeCover by lazy { findViewById<ImageView>(R.id.badge_avatar) }
    val badgeClose by lazy { findViewById<ImageView>(R.id.badge_reward_close) }
    val tvGoCheck by lazy { findViewById<TextView>(R.id.badge_reward_check) }

    override fun getLayoutId(): Int {
        return R.layout.dialog_badge_reward
    }

    override fun afterInject() {
        // JSONObject throws JSONException if info is not valid JSON, so a bad string fails here
        // during setup.
        val jsonObject = JSONObject(info)
        val iconUrl = jsonObject.optString("imgUrl", "")
        ImageLoader.loadImage(badgeCover, iconUrl)
        badgeClose.setOnClickListener { dismiss() }
        tvGoCheck.setOnClickListener {
            val category = jsonObject.optInt("category", 0)
            val userId = UserSession.getUserId()
            val appId = AppConfig.getAppId()
            // A category of 0, or one missing from the JSON, opens page 0. Any other value, for
            // example 3, opens page 1.
            BadgeActivity.startAtPage(mContext, userId, appId, if (category == 0) 0 else 1)
            dismiss()
        }
    }

    override fun canShow(): Boolean = true

    /**
     * replaced is set before dismiss() so that the dismiss listener registered below reports the
     * right flag.
     */
    override fun dismissReplaced(replaced: Boolean) {
        this.replaced = replaced
        dismiss()
    }

    override fun setOnDismissCallback(callback: OnDismissCallback?) {
        // Dialog keeps only one dismiss listener, so this replaces any listener set earlier. A
        // null callback means nothing is reported.
        setOnDismissListener { callback?.onDismiss(replaced) }
    }

    override fun setOnShowCallback(callback: OnShowCallback?) {
        setOnShowListener { callback?.onShow() }
    }
}
