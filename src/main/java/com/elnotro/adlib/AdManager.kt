/*
 * Single app-wide entry point for AdMob full-screen ads: init starts the SDK, and the show methods
 * pass the caller's activity and listener to a shared interstitial or rewarded controller, then
 * ask it to show.
 */
package com.elnotro.adlib

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.MobileAds
import com.telritix.quabevo.common.user.AppConfig

class AdManager private constructor() {

    // Lazy-initialized controllers
    private val insertAdController by lazy { InsertAdController() }
    private val rewardAdController by lazy { RewardAdController() }

    // Singleton instance
    companion object {
        val instance: AdManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AdManager() }
    }
    fun init(application: Context) {
        MobileAds.initialize(application) {
            AdEnableChecker.SetAdsInitialized(true)
        }
    }

    private fun resetAds() {
        // check is open ad
        insertAdController?.let {
            if (AppConfig.isInsertAdOpen()) {
                insertAdController.loadInsertAd(false)
            }
        }
        rewardAdController?.loadRewardedAd(false)
    }

    fun showInsertAd(activity: Activity, showListener: AdCallback?) {
        // When the interstitial switch in AppConfig is off, the listener gets false at once and no
        // ad is loaded.
        if (AppConfig.isInsertAdOpen()) {
            insertAdController.activity = activity
            insertAdController.showListener = showListener
            insertAdController.showInsertAd()
        } else {
            showListener?.go(false)
        }
    }

    fun showRewardAd(activity: Activity, showListener: AdRewardShowListener?){
        rewardAdController.showListener = showListener
        rewardAdController.activity = activity
        rewardAdController?.showRewardedVideo()
    }

    enum class AdType {
        INSERT, EXCITATION
    }
}
