/*
 * Toggles view visibility directly or with a 200 ms alpha fade, reads colors and drawables from a
 * possibly null Context, throttles repeat clicks and readies views for removal. Every clickN
 * listener shares the last view hash and click time kept in ClickGuard.
 */
package com.telritix.quabevo.common.extensions

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat

/**
 * Setting false always gives VISIBLE, so it also shows a GONE view.
 */
inline var View.isInVisible: Boolean
    get() = visibility == View.INVISIBLE
    set(value) {
        visibility = if (value) View.INVISIBLE else View.VISIBLE
    }

inline var View.isVisible: Boolean
    get() = visibility == View.VISIBLE
    set(value) {
        visibility = if (value) View.VISIBLE else View.INVISIBLE
    }

inline var View.isGone: Boolean
    get() = visibility == View.GONE
    set(value) {
        visibility = if (value) View.GONE else View.VISIBLE
    }

inline fun View.visible() {
    visibility = View.VISIBLE
}

inline fun View.gone() {
    visibility = View.GONE
}

inline fun View.goneAnim() {
    // Already-gone views are skipped; an INVISIBLE one still gets the fade.
    if (isGone) {
        return
    } else {
        visibility = View.GONE
        val alphaAnimation = AlphaAnimation(1f, 0f)
        alphaAnimation.duration = 200
        startAnimation(alphaAnimation)
    }
}

inline fun View.visibleAnim() {
    // Only fully visible views are skipped, so both INVISIBLE and GONE views fade in.
    if (isVisible) {
        return
    } else {
        visibility = View.VISIBLE
        val alphaAnimation = AlphaAnimation(0f, 1f)
        alphaAnimation.duration = 200
        startAnimation(alphaAnimation)
    }
}

inline fun View.inVisible() {
    visibility = View.INVISIBLE
}

// 设置颜色
fun Context?.color(color: Int): Int {
    if (this == null) return Color.BLACK
    return ContextCompat.getColor(this, color)
}

fun Context?.drawable(drawableId: Int): Drawable? {
    if (this == null) return ColorDrawable()
    return ContextCompat.getDrawable(this, drawableId)
}

// 替换 ClickListener，同一 View 在点击间隔内的重复点击会被忽略
fun View.clickN(action: (View) -> Unit) {
    this.setOnClickListener {
        // A click on a different view than the last one always runs; the same view runs again only
        // after more than clickInterval ms since its last run, and ignored clicks don't move that
        // time. With an interval of 500, same-view clicks at 0, 300 and 600 ms run at 0 and 600.
        if (this.hashCode() != ClickGuard.lastViewHash) {
            ClickGuard.lastViewHash = this.hashCode()
            ClickGuard.lastClickTime = System.currentTimeMillis()
            action(it)
        } else {
            if ((System.currentTimeMillis() - ClickGuard.lastClickTime) > ClickGuard.clickInterval) {
                ClickGuard.lastClickTime = System.currentTimeMillis()
                action(it)
            }
        }
    }
}

object ViewExtensions {
    /**
     * Gets a view ready to be taken off the screen: stops its animation, closes the soft keyboard it
     * holds and drops its focus.
     */
    @JvmStatic
    fun releaseView(view: View?) {
        view ?: return
        view.clearAnimation()
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
        view.clearFocus()
    }
}
