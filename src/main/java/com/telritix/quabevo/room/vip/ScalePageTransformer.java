/*
 * Scales ViewPager pages down as they move away from the center, so the pages beside the selected
 * one look smaller and sit slightly closer to it.
 */
package com.telritix.quabevo.room.vip;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ScalePageTransformer implements ViewPager.PageTransformer{

    private static final float MIN_SCALE = 0.85f;
    private static final float MAX_OFFSET = 1.0f;

    @Override
    public void transformPage(View page, float position) {

        float scaleValue;

        //position的值域为[-1 ~ 1]，当左滑至下一页时，当前view的position从0到-1，负方向增长，
        if (Math.abs(position) <= MAX_OFFSET) {
            // Scale falls linearly from 1 at position 0 to MIN_SCALE at ±1; at position 0.5 it is
            // 0.85 + 0.5 × 0.15 = 0.925.
            scaleValue = MIN_SCALE + (1 - Math.abs(position)) * (1 - MIN_SCALE);
            page.setScaleX(scaleValue);
            if(position > 0) {
                // Pulls side pages toward the center by twice the scale in pixels, for example
                // -1.85 at position 0.5.
                page.setTranslationX(-scaleValue * 2);
            }else if(position < 0){
                page.setTranslationX(scaleValue * 2);
            }
            page.setScaleY(scaleValue);
        } else {
            // Pages more than one page away on either side are held at the minimum scale.
            page.setScaleX(MIN_SCALE);
            page.setScaleY(MIN_SCALE);
        }
    }
}
