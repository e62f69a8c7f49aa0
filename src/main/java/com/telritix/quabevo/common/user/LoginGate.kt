package com.telritix.quabevo.common.user

import android.app.Activity
import android.content.Context
import android.content.Intent

/**
 * Runs [block] when a user is signed in; otherwise opens the app's start screen, which leads to
 * sign-in.
 */
fun runWhenLoggedIn(context: Context?, block: () -> Unit) {
    if (context == null) return
    if (AppConfig.isLogin()) {
        block()
        return
    }
    val intent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
    if (context !is Activity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    context.startActivity(intent)
}

/** [runWhenLoggedIn] from the given screen (nothing happens without one). */
fun runWhenLoggedInOn(activity: Activity?, block: () -> Unit) {
    runWhenLoggedIn(activity, block)
}
