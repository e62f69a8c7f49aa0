package waka.badge.call.impl

import android.content.Context
import com.telritix.quabevo.common.user.AppConfig
import com.telritix.quabevo.common.user.UserManager
import com.telritix.service.badge.IBadgeService
import com.vidstatus.mobile.common.service.RetrofitCallback
import api.BadgeRepository
import r2.d_2
import util.ActivityStack
import util.JsonUtils
import popup.PopupManager
import java.io.Serializable

@d_2(path = "/badge/BadgeServiceIml")
class BadgeServiceImpl : IBadgeService, Serializable{

    override fun init(context: Context?) {
    }

    override fun initUserBadgeInfo() {
        val ao = BadgeAo()
        ao.userId = UserManager.userId
        ao.targetUserId = UserManager.userId
        ao.targetAppId = AppConfig.getAppId()
        BadgeRepository.fetchUserBadgeWall(ao, object : RetrofitCallback<UserBadgeWallBean>(){
            override fun onSuccess(response: UserBadgeWallBean?) {
                // A null response leaves the stored badges as they were. Otherwise the badge list
                // is stored as a JSON string.
                response?.let {
                    UserManager.setBadges(JsonUtils.toJson(it.badges))
                }

            }
        })

    }

    override fun showBadgeReward(info: String) {
        var top = ActivityStack.getInstance().topActivity
        // With no live top activity, the reward is dropped rather than queued for later.
        if (top != null && !top.isFinishing && !top.isDestroyed) {
            // Empty info shows nothing, and is checked only once an activity is available.
            if (info.isEmpty()){
                return
            }
            // The dialog is built on the top activity, so it belongs to whichever screen is in
            // front.
            PopupManager.getInstance().enqueue(
                PopupManager.Request.Builder()
                    .setDialog(BadgeRewardDialog(top, info))
                    .setPriority(5)
                    .build()
            )
            PopupManager.getInstance().show()
        }
    }

    override fun openBadgeActivity(context: Context, targetUserId: String, targetAppId: String) {
        BadgeActivity.start(context, targetUserId, targetAppId)
    }

}
