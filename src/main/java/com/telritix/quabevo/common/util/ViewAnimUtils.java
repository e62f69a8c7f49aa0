/*
 * Makes a view visible and fades it in from fully transparent to opaque over three seconds at a
 * constant rate.
 */
package com.telritix.quabevo.common.util;

import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;

public class ViewAnimUtils {

    public static void fadeIn(View view){
        Log.i("TAG", "visibleAlphaAnimation: hhh");
        // Visibility is set first because an animation started on a hidden view is not drawn.
        view.setVisibility(View.VISIBLE);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(3000);
        alphaAnimation.setInterpolator(new LinearInterpolator());
        view.startAnimation(alphaAnimation);

    }


}
