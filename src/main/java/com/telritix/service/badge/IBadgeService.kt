package com.telritix.service.badge

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider

/**
 * ARouter provider for the badges: loads the user's badge wall, shows a badge reward, opens a
 * user's badges. Get it through ServiceLocator.getService.
 */
interface IBadgeService : IProvider {
    fun initUserBadgeInfo()

    fun showBadgeReward(info: String)

    fun openBadgeActivity(context: Context, userId: String, appId: String)
}
