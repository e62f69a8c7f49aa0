/*
 * Reads the current display width in pixels from the context's resources.
 */
package io.rong.imkit.util;

import android.content.Context;

public class XYScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
