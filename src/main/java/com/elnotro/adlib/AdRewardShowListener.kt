package com.elnotro.adlib

/**
 * Told once how a rewarded ad ended: whether it paid, the reward type (or why not) and the amount.
 */
interface AdRewardShowListener {
    fun onShowResult(isSuccessed: Boolean, msg: String, coinNum: Int)
}
