package com.telritix.quabevo.common.extensions

/**
 * State of [clickN]: the last clicked view and when, and how long a repeat on it is ignored (ms).
 */
object ClickGuard {
    var lastViewHash = 0
    var lastClickTime = 0L
    var clickInterval = 500L
}
