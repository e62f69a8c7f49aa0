/*
 * Configures a new KtxTextWatcher with the given block, then attaches it to the TextView.
 */
package com.telritix.quabevo.common.extensions

import android.widget.TextView

// 文本监听
fun TextView.textWatcher(watcher: KtxTextWatcher.() -> Unit) {
    val textWatcher = KtxTextWatcher()
    textWatcher.watcher()
    addTextChangedListener(textWatcher)
}
