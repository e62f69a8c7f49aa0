package com.telritix.quabevo.common.ext

import android.view.View
import com.telritix.quabevo.common.extensions.clickN

/**
 * Show, hide and click helpers for views (null views are ignored); clicks repeated on the same
 * view within a short time are dropped (as [clickN]).
 */
object ViewUtils {

    @JvmStatic
    fun visible(view: View?) {
        view?.visibility = View.VISIBLE
    }

    @JvmStatic
    fun gone(view: View?) {
        view?.visibility = View.GONE
    }

    @JvmStatic
    fun show(view: View?) = visible(view)

    @JvmStatic
    fun hide(view: View?) = gone(view)

    @JvmStatic
    fun setClickListener(view: View?, action: (View) -> Unit) {
        view?.clickN(action)
    }
}
