/*
 * Base class for the ad controllers that starts the MobileAds SDK and records in AdEnableChecker
 * that it has been initialized.
 */
package com.elnotro.adlib

import android.content.Context
import com.dynamicload.framework.context.AppContextHolder
import com.google.android.gms.ads.MobileAds

open class AdmobAdController {
    companion object {
        fun init(application: Context) {
            MobileAds.initialize(application) {
                // 标记广告SDK已初始化
                AdEnableChecker.SetAdsInitialized(true)
            }
        }
    }

    /**
     * Runs the task at once when ads are reported enabled; otherwise it runs the task only from
     * the MobileAds initialization callback, after setting the flag.
     */
    open fun checkInitAdmob(runnable: Runnable) {
        if (AdEnableChecker.isAdEnabled()) {
            runnable.run()
            return
        }

        MobileAds.initialize(AppContextHolder.getContext()) {
            AdEnableChecker.SetAdsInitialized(true)
            runnable.run()
        }
    }
}
