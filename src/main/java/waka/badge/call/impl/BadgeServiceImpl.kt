/*
 * Implements IBadgeService for the badge module by caching the current user's badges, queueing
 * badge reward dialogs and opening BadgeActivity. The class keeps no fields, so each method works
 * on its own.
 */
package waka.badge.call.impl

import android.content.Context
import com.telritix.quabevo.common.user.AppConfig
import com.telritix.quabevo.common.user.UserSession
import com.telritix.service.badge.IBadgeService
import com.vidstatus.mobile.common.service.RetrofitCallback
import com.alibaba.android.arouter.facade.annotation.Route
import com.quabevo.activitylib.priority.ActivityPopManager
import com.telritix.quabevo.common.ActivityTracker
import com.telritix.quabevo.common.JsonUtils
import java.io.Serializable

/**
 * The ARouter annotation registers the service under this path, so other code can look it up by
 * the path.
 */
@Route(path = "/badge/BadgeServiceIml")
class BadgeServiceImpl : IBadgeService, Serializable{

    override fun init(context: Context?) {
    }

    /**
     * Requests the current user's own badge wall and saves its badges as JSON in UserSession. Only
     * success is handled, so a failed request leaves the saved value untouched.
     */
    override fun initUserBadgeInfo() {
        val ao = BadgeAo()
        ao.userId = UserSession.getUserId()
        ao.targetUserId = UserSession.getUserId()
        ao.targetAppId = AppConfig.getAppId()
        BadgeApi.getUserBadgeWall(ao, object : RetrofitCallback<UserBadgeWallBean>(){
            override fun onSuccess(response: UserBadgeWallBean?) {
                response?.let {
                    UserSession.setBadges(JsonUtils.toJson(it.badges))
                }

            }
        })

    }

    override fun showBadgeReward(info: String) {
        var top = ActivityTracker.getInstance().topActivity
        // Nothing is shown unless a live top activity exists and info is not empty. The dialog is
        // queued at priority 5 before show is called.
        if (top != null && !top.isFinishing && !top.isDestroyed) {
            if (info.isEmpty()){
                return
            }
            ActivityPopManager.getInstance().enqueue(
                ActivityPopManager.PopEntry.PopEntryBuilder()
                    .listener(BadgeRewardDialog(top, info))
                    .priority(5)
                    .build()
            )
            ActivityPopManager.getInstance().show()
        }
    }

    override fun openBadgeActivity(context: Context, targetUserId: String, targetAppId: String) {
        BadgeActivity.start(context, targetUserId, targetAppId)
    }

}
