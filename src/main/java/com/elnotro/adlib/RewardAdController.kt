/*
 * Loads and shows one AdMob rewarded ad for the activity that is currently set, and reports a
 * single result through showListener. Callers set activity and showListener, then call
 * showRewardedVideo. If no ad is held, that call starts a load, and a successful load calls
 * showRewardedVideo again to display the ad. The earned reward is kept in rewardItem and reported
 * when the ad is dismissed. rewardCallBack then clears the listener, activity and reward, which
 * ends the cycle.
 */
package com.elnotro.adlib

import android.app.Activity
import android.util.Log
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.dynamicload.framework.context.AppContextHolder
import com.telritix.quabevo.common.base.BaseActivity

class RewardAdController : AdmobAdController() {
    private val TAG = "RewardAdController"

    private var rewardedAd: RewardedAd? = null

    /**
     * Set while a load request is in flight; showRewardedVideo checks it so it does not start a
     * second load, but loadRewardedAd itself does not check it.
     */
    private var isLoading = false

    /**
     * Filled only by the show callback when the user earns the reward; whether it is set on
     * dismissal decides between a success result and a "no reward" result.
     */
    private var rewardItem : RewardItem? = null

    var showListener : AdRewardShowListener? = null

    var activity: Activity? = null

    /**
     * Does nothing when ads are disabled or an ad is already held; showWait only controls the wait
     * dialog, which appears only when the activity is a BaseActivity.
     */
    fun loadRewardedAd(showWait: Boolean) {
        if (!AdEnableChecker.isAdEnabled()){
            Log.i(TAG, "loadInsertAd: false return")
            return
        }

        if (rewardedAd == null) {
            isLoading = true // started loading

            showLoading(showWait)

            val adRequest: AdRequest = AdRequest.Builder().build()

            RewardedAd.load(
                AppContextHolder.getContext(),
                AdUnitIds.getRewardAuthId(),
                adRequest,
                object : RewardedAdLoadCallback() {
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        // Handle the error.
                        Log.d(
                            TAG,
                            adError.message + "，code = " + adError.code + ",info = " + adError.responseInfo
                        )

                        dismissLoading()

                        isLoading = false // done loading
                        rewardedAd = null

                        rewardCallBack(false,"no ad",0)
                    }

                    override fun onAdLoaded(rewardedAd: RewardedAd) {
                        dismissLoading()

                        this@RewardAdController.rewardedAd = rewardedAd
                        isLoading = false // done loading
                        // Shows the ad at once only if an activity is still set; for the preload
                        // started on dismissal, the activity has usually been cleared by then, so
                        // the ad is kept for the next showRewardedVideo call.
                        showRewardedVideo()
                    }
                })
        }
    }

    private fun showLoading(show:Boolean){
        if(show&&activity is BaseActivity){
            (activity as BaseActivity).showWaitLoading()
        }
    }

    private fun dismissLoading(){
        if(activity is BaseActivity){
            (activity as BaseActivity).disMissWaitLoading()
        }
    }

    fun showRewardedVideo() {
        if (rewardedAd != null) {
            rewardedAd!!.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    Log.d(TAG, "Ad was dismissed.")
                    rewardedAd = null
                    // Preloads the next ad right after this one closes; the comment in Chinese
                    // notes this.
                    loadRewardedAd(false) // 播放完预加载下一个

                    rewardItem?.run {
                        rewardCallBack(true,type,amount)
                    }

                    if(rewardItem==null){
                        rewardCallBack(false,"no reward",0)
                    }
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    // Called when fullscreen content failed to show.
                    Log.d(TAG, "Ad failed to show.")
                    rewardedAd = null

                    rewardCallBack(false,"show error",0)
                }

                override fun onAdShowedFullScreenContent() {
                    // Called when fullscreen content is shown.
                    Log.d(TAG, "Ad showed fullscreen content.")
                }
            }

            // With no activity the ad stays loaded and is not shown.
            activity?.let {
                rewardedAd!!.show(it) { item ->
                    // 用户观看完广告，获得奖励
                    rewardItem = item
                }
            }
        }
        // 没有广告，则预下载一个；如果正在下载中，不会重复加载
        if (rewardedAd == null) {
            // Reached when no ad was held at entry; this load shows the wait dialog.
            if (!isLoading) {
                loadRewardedAd(true)
            }
        }
    }

    /**
     * Delivers at most one result per listener: it nulls the listener, activity and reward, so the
     * caller must set them again before the next show.
     */
    private fun rewardCallBack(isSuccessed: Boolean, msg: String, coinNum: Int){
        showListener?.onShowResult(isSuccessed,msg,coinNum)

        //解除监听&activity引用
        showListener = null
        activity = null
        rewardItem = null
    }
}
