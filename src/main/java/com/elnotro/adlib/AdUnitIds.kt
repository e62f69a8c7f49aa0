package com.elnotro.adlib

import com.telritix.quabevo.common.user.AppConfig

object AdUnitIds {
    // QA Environment Test IDs
    const val ADMOB_INSERT_QA = "ca-app-pub-3940256099942544/1033173712"
    const val ADMOB_REWARD_QA = "ca-app-pub-3940256099942544/5224354917"
    
    // Production Environment Real IDs
    const val ADMOB_INSERT_PRO = "YOUR_ADMOB_INSERT_UNIT_ID"
    const val ADMOB_REWARD_PRO = "YOUR_ADMOB_REWARD_UNIT_ID"
    // Ad Type Constants
    const val AD_TYPE_ADMOB_INSERT: Int = 1
    const val AD_TYPE_ADMOB_EXCITATION: Int = 2

    @JvmStatic
    fun getInsertAuthId(): String {
        // QA builds always use the fixed test unit IDs, regardless of config.
        return if (AppConfig.isQaEnv()) {
            ADMOB_INSERT_QA
        } else {
            // Get from config or use default pro ID
            AppConfig.getAdmobInsertAdId().takeIf { it.isNotEmpty() } ?: ADMOB_INSERT_PRO
        }
    }

    @JvmStatic
    fun getRewardAuthId(): String {
        return if (AppConfig.isQaEnv()) {
            ADMOB_REWARD_QA
        } else {
            // Get from config or use default pro ID
            AppConfig.getAdmobRewardId().takeIf { it.isNotEmpty() } ?: ADMOB_REWARD_PRO
        }
    }
}
