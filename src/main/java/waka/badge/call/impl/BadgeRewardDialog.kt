package waka.badge.call.impl

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import org.json.JSONObject

import dialog.PasswordDialog
import waka.badge.call.R
import utils.ImageLoader
import com.telritix.quabevo.common.user.AppConfig
import com.telritix.quabevo.common.user.UserManager

class BadgeRewardDialog(context: Context, val info: String) : PasswordDialog(context, false) {
    val badgeCover by lazy { findViewById<ImageView>(R.id.badge_avatar) }
    val badgeClose by lazy { findViewById<ImageView>(R.id.badge_reward_close) }
    val tvGoCheck by lazy { findViewById<TextView>(R.id.badge_reward_check) }

    override fun getLayoutId(): Int {
        return R.layout.dialog_badge_reward
    }

    override fun afterInject() {
        // info must be a JSON object string, otherwise JSONObject throws JSONException here.
        val jsonObject = JSONObject(info)
        val iconUrl = jsonObject.optString("imgUrl", "")
        ImageLoader.loadImage(badgeCover, iconUrl)
        badgeClose.setOnClickListener { dismiss() }
        tvGoCheck.setOnClickListener {
            val category = jsonObject.optInt("category", 0)
            val userId = UserManager.getUserId()
            val appId = AppConfig.getAppId()
            // A missing or zero category opens page 0, and any other value opens page 1.
            BadgeActivity.startAtPage(mContext, userId, appId, if (category == 0) 0 else 1)
            dismiss()
        }
    }
}
