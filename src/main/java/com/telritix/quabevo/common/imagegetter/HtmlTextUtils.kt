package com.telritix.quabevo.common.imagegetter

import android.widget.TextView
import com.telritix.quabevo.common.imagegetter.span.GlideImageSpan
import we.dp

/**
 * @Description    解析动态Gif工具类
 */
class HtmlTextUtils {

    companion object {
        /**
         * Matches only "img" or "IMG", lazily, up to the first "/>", "></img>" or ">".
         */
        const val IMG_TAG_REGEX = "<(img|IMG)(.*?)(/>|></img>|>)"
        const val IMG_TAG_PATTERN = IMG_TAG_REGEX

        fun setText(textView: TextView, content: String?) {
            // Null content leaves the TextView unchanged.
            content ?: return
            replaceSpan(content, Regex(IMG_TAG_PATTERN), true) { match ->
                GlideImageSpan(textView, match)
                    .setAlign(GlideImageSpan.Align.CENTER)
                    .setDrawableSize(24.dp)
            }
        }
    }

}
