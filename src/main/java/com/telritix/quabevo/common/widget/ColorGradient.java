/*
 * Blends two colors linearly, one channel at a time, between a start color and an end color. The
 * red, green and blue parts are cached whenever either color changes, so interpolate only does
 * arithmetic. Alpha is dropped, because the result is built with Color.rgb and is therefore fully
 * opaque.
 */
package com.telritix.quabevo.common.widget;

import android.graphics.Color;

public class ColorGradient {
    private int startColor;// 开始颜色
    private int endColor;// 结束颜色
    // 开始颜色的RGB数据
    private int startRed;
    private int startBlue;
    private int startGreen;
    // 结束颜色的RGB数据
    private int endRed;
    private int endBlue;
    private int endGreen;

    // 初始化
    public ColorGradient(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        this.updateColorComponents();
    }

    // 设置开始颜色
    public void setStartColor(int startColor) {
        this.startColor = startColor;
        this.updateColorComponents();
    }

    // 设置结束颜色
    public void setEndColor(int endColor) {
        this.endColor = endColor;
        this.updateColorComponents();
    }

    // 根据颜色值更新RGB数据
    private void updateColorComponents() {
        this.startRed = Color.red(this.startColor);
        this.startBlue = Color.blue(this.startColor);
        this.startGreen = Color.green(this.startColor);
        this.endRed = Color.red(this.endColor);
        this.endBlue = Color.blue(this.endColor);
        this.endGreen = Color.green(this.endColor);
    }

    /**
     * 根据百分比返回渐变色
     *
     * @param index
     *            颜色值 0 为开始颜色 1 为结束颜色
     * @return 从开始颜色到结束颜色之间的渐变颜色
     */
    public int interpolate(float index) {
        // The code adds 0.5 before truncating, which rounds to the nearest integer. For example,
        // red 0 to 255 at 0.5 gives 0 + 127.5 + 0.5 = 128, and red 200 to 100 at 0.5 gives 200 -
        // 50 + 0.5 = 150.5, which truncates to 150. The index is not clamped, so values outside
        // 0..1 extrapolate past the endpoints.
        return Color.rgb((int)(startRed + ((endRed - startRed) * index + 0.5)), (int)(startGreen + ((endGreen - startGreen)
                * index + 0.5)), (int)(startBlue + ((endBlue - startBlue) * index + 0.5)));
    }
}
