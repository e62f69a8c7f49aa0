/*
 * Builds a foreground text color span from a packed ARGB int, a color string or a color resource,
 * each of which ends in the int constructor.
 */
package com.obnotro.freecall.common.util.drake.spannable.span

import android.content.Context
import android.graphics.Color
import android.text.style.ForegroundColorSpan
import androidx.annotation.ColorRes

class ColorSpan : ForegroundColorSpan {
    constructor(color: Int) : super(color)
    /**
     * Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException for a
     * string it cannot parse.
     */
    constructor(color: String) : this(Color.parseColor(color))
    constructor(context: Context, @ColorRes colorRes: Int) : this(context.resources.getColor(colorRes))
}
