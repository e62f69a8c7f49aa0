/*
 * Loads and shows one AdMob interstitial for a caller-supplied activity and reports the outcome
 * once to a listener. showInsertAd shows a cached ad if there is one. If there is none, it starts
 * a load with a wait dialog, and the load callback calls showInsertAd again so the ad appears once
 * it is ready. activity and showListener must be set before showing, and every reported result
 * clears both.
 */
package com.elnotro.adlib

import android.app.Activity
import android.util.Log
import com.dynamicload.framework.context.AppContextHolder
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.telritix.quabevo.common.base.BaseActivity

class InsertAdController : AdmobAdController() {
    /**
     * Stops showInsertAd from starting a second load while one it started is still pending.
     */
    private var mAdIsLoading = false

    var showListener: AdCallback? = null
    var activity: Activity? = null

    private var mInterstitialAd: InterstitialAd? = null
    val TAG = "InsertAdController"

    /**
     * 请求插屏广告
     */
    fun loadInsertAd(showLoading: Boolean) {
        // When ads are not enabled, nothing is requested and the listener is not called.
        if (!AdEnableChecker.isAdEnabled()) {
            Log.i(TAG, "loadInsertAd: false return")
            mAdIsLoading = false
            return
        }
        showLoading(showLoading)
        // Create a new ad request.
        val adRequest = AdRequest.Builder().build()

        // Load an ad with the ad request.
        InterstitialAd.load(
            AppContextHolder.getContext(),
            AdUnitIds.getInsertAuthId(), adRequest, object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    Log.d(TAG, "Ad was loaded.")
                    dismissLoading()
                    mInterstitialAd = interstitialAd
                    mAdIsLoading = false
                    // Showing straight from the load callback completes a pending show request;
                    // with no activity set, the ad only stays cached.
                    showInsertAd()
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    Log.d(TAG, adError.message + "，code = " + adError.getCode() + ",info = " + adError.getResponseInfo())
                    dismissLoading()
                    mInterstitialAd = null
                    mAdIsLoading = false
                    // A load failure ends the request with false and clears the listener and
                    // activity.
                    rewardCallBack(false)
                }
            })
    }


    private fun showLoading(showLoading: Boolean) {
        if (showLoading) {
            if (activity is BaseActivity) {
                (activity as BaseActivity).showWaitLoading()
            }
        }
    }

    private fun dismissLoading() {
        if (activity is BaseActivity) {
            (activity as BaseActivity).disMissWaitLoading()
        }
    }

    fun showInsertAd() {
        mInterstitialAd?.let {
            it.setFullScreenContentCallback(object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    Log.d(TAG, "Ad was dismissed.")
                    mInterstitialAd = null
                    // Preloads the next ad right away. rewardCallBack then clears activity, so
                    // when that load finishes the ad is kept for the next show instead of being
                    // shown.
                    loadInsertAd(false)
                    rewardCallBack(true)
                }

                override fun onAdFailedToShowFullScreenContent(p0: AdError?) {
                    p0?.let {
                        Log.d(TAG, "Ad failed to show. = " + it.code + ",--" + it.message)
                    }
                    // No reload here: the next showInsertAd call finds no ad and starts a load.
                    mInterstitialAd = null
                    rewardCallBack(false)
                }

                override fun onAdShowedFullScreenContent() {
                    Log.d(TAG, "Ad showed fullscreen content.")
                }

            })
            activity?.let {
                it.let { it1 -> mInterstitialAd!!.show(it1) }
            }
        }

        if (mInterstitialAd == null) {
            if (!mAdIsLoading && mInterstitialAd == null) {
                mAdIsLoading = true
                loadInsertAd(true)
            }
            return
        }
    }

    /**
     * Reports one result only: the listener and activity are dropped after the first call, so
     * later callbacks notify nobody until new ones are set.
     */
    private fun rewardCallBack(go: Boolean) {
        showListener?.go(go)
        showListener = null
        activity = null
    }
}
