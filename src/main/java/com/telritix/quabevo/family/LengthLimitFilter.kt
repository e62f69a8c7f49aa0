/*
 * Input filter that caps text by width rather than character count: characters encoding to more
 * than one UTF-8 byte count 2, others 1, and inserted text is cut to fit the room left under
 * maxEn.
 */
package com.telritix.quabevo.family

import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils

class LengthLimitFilter(val maxEn:Int) :InputFilter{

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence {
        // Empty source is a deletion; returning it unchanged lets the removal through.
        if(TextUtils.isEmpty(source)){
            return ""
        }
        // Text between dstart and dend is being replaced, so its width is freed before measuring.
        val destWidth: Int = measureWidth(dest.toString().removeRange(dstart, dend))
        if(destWidth >= maxEn){
            return ""
        }
        //需要添加的字符串程度小于还可以添加的长度则允许完整添加
        return if (measureWidth(source.toString()) + destWidth > maxEn) {
            // E.g. maxEn 10 and remaining text "abcdef" (width 6): inserting "你好啊" (width 6) would
            // exceed 10, so only width 4, "你好", is kept.
            truncateToWidth(source.toString(), maxEn - destWidth)
        } else source
        //只添加要截断的那一部分字符
    }

    /**
     * 指定最大宽度截取字符串
     * @param input    要截取的字符串
     * @param maxWidth 最大宽度
     */
    private fun truncateToWidth(input: String, maxWidth: Int): String {
        var current = 0
        var result: String = ""
        for (`val` in input.toCharArray()) {
            if (current + charWidth(`val`) <= maxWidth) {
                current += charWidth(`val`)
                result += `val`
            } else {
                break
            }
        }
        return result
    }

    /**
     * 测量字符的宽度 汉字为2，英文字符为1
     */
    private fun charWidth(c: Char): Int {
        return if (c.toString().toByteArray(charset("UTF-8")).size > 1) {
            2
        } else {
            1
        }
    }

    /**
     * 测量字符串的宽度
     */
    private fun measureWidth(s: String?): Int {
        if (TextUtils.isEmpty(s)) {
            return 0
        }
        var width = 0
        for (`val` in s!!.toCharArray()) {
            width += charWidth(`val`)
        }
        return width
    }

}
