package com.elnotro.adlib

/**
 * Ads may be requested only once the ads SDK has finished initialising.
 */
object AdEnableChecker {
    @Volatile
    private var initialized = false

    @JvmStatic
    fun SetAdsInitialized(initialized: Boolean) {
        this.initialized = initialized
    }

    @JvmStatic
    fun isAdEnabled(): Boolean = initialized
}
