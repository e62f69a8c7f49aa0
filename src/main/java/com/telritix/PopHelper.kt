/*
 * Returns an [x, y] screen position in pixels for a popup beside an anchor view: x keeps the popup
 * marginW dp from the screen's right edge, and y places it under the anchor, or above it when too
 * little room is left below.
 */
package com.telritix

import android.view.View
import com.blankj.utilcode.util.ScreenUtils
import com.telritix.quabevo.common.util.DisplayUtils

object PopHelper {
    /**
     * 计算弹窗位置
     * @param anchorView 锚点 View
     * @param contentView 弹窗内容 View
     * @param marginW 右侧边距，单位 dp
     */
    fun calculatePopWindowPos(
        anchorView: View,
        contentView: View,
        marginW: Int
    ): IntArray {
        val outPosition = IntArray(2)
        val anchorPos = IntArray(2)

        // 获取锚点位置
        anchorView.getLocationOnScreen(anchorPos)

        // 锚点尺寸
        val anchorHeight = anchorView.height

        // 先测量弹窗内容尺寸
        contentView.measure(0, 0)

        // 判断下方剩余空间是否足够
        outPosition[0] = ScreenUtils.getScreenWidth() - contentView.measuredWidth - DisplayUtils.dpToPx(marginW)
        val spaceBelow = ScreenUtils.getScreenHeight() - anchorPos[1] - anchorHeight
        // E.g. a 2000 px screen with the anchor's top at 1700 and a height of 100 leaves 200 px
        // below, so a 300 px popup gets y = 1400.
        if (spaceBelow < contentView.measuredHeight) {
            // 显示在上方
            outPosition[1] = anchorPos[1] - contentView.measuredHeight
        } else {
            // 显示在下方
            outPosition[1] = anchorPos[1] + anchorHeight
        }

        return outPosition
    }
}
