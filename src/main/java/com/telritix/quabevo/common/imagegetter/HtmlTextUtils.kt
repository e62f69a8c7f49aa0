/*
 * Renders text containing img tags into a TextView, replacing each tag with a GlideImageSpan that
 * loads the tag's src, aligned to center at 24dp.
 */
package com.telritix.quabevo.common.imagegetter

import android.widget.TextView
import com.telritix.quabevo.common.imagegetter.span.GlideImageSpan
import com.telritix.quabevo.common.imagegetter.span.replaceSpan
import com.telritix.quabevo.common.util.DisplayUtils

/**
 * @Description    解析动态Gif工具类
 */
class HtmlTextUtils {

    companion object {
        const val IMG_TAG_REGEX = "<(img|IMG)(.*?)(/>|></img>|>)"
        const val IMG_TAG_PATTERN = IMG_TAG_REGEX
        /**
         * Captures a double-quoted, single-quoted or unquoted src value up to a quote, whitespace
         * or '>'. For example, src='a.gif' yields a.gif.
         */
        private val IMG_SRC = Regex("src\\s*=\\s*[\"']?([^\"'\\s>]+)")

        fun setText(textView: TextView, content: String?) {
            // Null content leaves the TextView's current text unchanged.
            content ?: return
            textView.text = replaceSpan(content, Regex(IMG_TAG_PATTERN)) { match ->
                GlideImageSpan(textView, IMG_SRC.find(match.value)?.groupValues?.get(1) ?: "")
                    .setAlign(GlideImageSpan.Align.CENTER)
                    .setDrawableSize(DisplayUtils.dpToPx(24))
            }
        }
    }

}
